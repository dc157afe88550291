package hec.io;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes an object to an ascii file field by field, one "name=value" line a field: the fields
 * of its class and of its superclasses (those outside the java packages) that are neither static
 * nor transient. An object in a field is written as "name={class" with its own fields and a
 * closing "}"; a list as "name=[class", one "item=" line an element and "]"; an array as
 * "name=(type" with its items and ")"; a map as a list of "key=" and "value=" lines; a time zone,
 * a colour, a date and an enum constant as "name=@TimeZone:id", "name=@Color:rgb",
 * "name=@Date:millis" and "name=@Enum:class:constant". A text that begins like one of these
 * markers is written with a "\" before it. The object's own fields are read through its
 * getFieldObject when it is AsciiSerializable. The whole is enclosed in "Object=class" and "End=".
 */
public class AsciiSerializer
{
	private BufferedWriter _out;

	public AsciiSerializer(BufferedWriter out)
	{
		_out = out;
	}

	public void serializeObject(Object obj) throws IOException
	{
		line("Object", obj.getClass().getName());
		writeFields(obj);
		line("End", "");
	}

	private void writeFields(Object obj) throws IOException
	{
		for (Class c = obj.getClass(); c != null && !isJavaClass(c); c = c.getSuperclass())
		{
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic())
				{
					continue;
				}
				writeValue(f.getName(), fieldValue(obj, f));
			}
		}
	}

	static boolean isJavaClass(Class c)
	{
		return c.getName().startsWith("java.") || c.getName().startsWith("javax.");
	}

	static Object fieldValue(Object obj, Field f)
	{
		if (obj instanceof AsciiSerializable)
		{
			Object v = ((AsciiSerializable) obj).getFieldObject(f);
			if (v != null || !f.trySetAccessible())
			{
				return v;
			}
		}
		try
		{
			f.setAccessible(true);
			return f.get(obj);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private void writeValue(String name, Object v) throws IOException
	{
		if (v == null)
		{
			line(name, "@null");
		}
		else if (v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character)
		{
			line(name, escape(v.toString()));
		}
		else if (v instanceof TimeZone)
		{
			line(name, "@TimeZone:" + ((TimeZone) v).getID());
		}
		else if (v instanceof Color)
		{
			line(name, "@Color:" + ((Color) v).getRGB());
		}
		else if (v instanceof Date)
		{
			line(name, "@Date:" + ((Date) v).getTime());
		}
		else if (v instanceof Enum)
		{
			line(name, "@Enum:" + ((Enum) v).getDeclaringClass().getName() + ":" + ((Enum) v).name());
		}
		else if (v instanceof Map)
		{
			line(name, "[" + v.getClass().getName());
			Iterator it = ((Map) v).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry) it.next();
				writeValue("key", entry.getKey());
				writeValue("value", entry.getValue());
			}
			_out.write("]");
			_out.newLine();
		}
		else if (v instanceof Collection)
		{
			line(name, "[" + v.getClass().getName());
			Iterator it = ((Collection) v).iterator();
			while (it.hasNext())
			{
				writeValue("item", it.next());
			}
			_out.write("]");
			_out.newLine();
		}
		else if (v.getClass().isArray())
		{
			line(name, "(" + v.getClass().getComponentType().getName());
			int n = Array.getLength(v);
			for (int i = 0; i < n; i++)
			{
				writeValue("item", Array.get(v, i));
			}
			_out.write(")");
			_out.newLine();
		}
		else
		{
			line(name, "{" + v.getClass().getName());
			writeFields(v);
			_out.write("}");
			_out.newLine();
		}
	}

	private void line(String name, String value) throws IOException
	{
		_out.write(name + "=" + value);
		_out.newLine();
	}

	static String escape(String s)
	{
		s = s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
		return s.length() > 0 && "{[(@".indexOf(s.charAt(0)) >= 0 ? "\\" + s : s;
	}
}
