package hec.io;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads back into an object what AsciiSerializer wrote: lines before "Object=" are skipped, each
 * field line sets the field of that name, nested objects, lists, maps and arrays are made anew. Fields
 * the object no longer has are passed over; class names can be mapped to the classes that took
 * their place. An object is made with its no-argument constructor, or else its shortest one. Fields of an AsciiSerializable object are set through its setFieldObject.
 */
public class AsciiDeserializer
{
	private BufferedReader _in;
	private Map<String, String> _classMap = new HashMap<String, String>();
	private boolean _ok;

	public AsciiDeserializer(BufferedReader in)
	{
		_in = in;
	}

	public void addClassMapping(String oldName, String newName)
	{
		_classMap.put(oldName, newName);
	}

	/**
	 * @return false when the file holds no object or a value could not be read
	 */
	public boolean deserializeObject(Object obj) throws IOException
	{
		_ok = true;
		String line;
		while ((line = _in.readLine()) != null)
		{
			if (line.startsWith("Object="))
			{
				readFields(obj, "End=");
				return _ok;
			}
		}
		return false;
	}

	/** Reads field lines into obj until the closing line. */
	private void readFields(Object obj, String close) throws IOException
	{
		String line;
		while ((line = _in.readLine()) != null && !line.startsWith(close))
		{
			int eq = line.indexOf('=');
			if (eq < 0)
			{
				continue;
			}
			String name = line.substring(0, eq);
			String text = line.substring(eq + 1);
			Field f = obj == null ? null : findField(obj.getClass(), name);
			boolean ok = _ok;
			Object value = readValue(text, f == null ? null : f.getType());
			if (f != null)
			{
				setField(obj, f, typedItems(value, f));
			}
			else
			{
				// passed over, even when its value (of a field no longer kept) can't be made
				_ok = ok;
			}
		}
	}

	private Field findField(Class c, String name)
	{
		for (; c != null && !AsciiSerializer.isJavaClass(c); c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()))
				{
					return f;
				}
			}
			catch (NoSuchFieldException e)
			{
				continue;
			}
		}
		return null;
	}

	private void setField(Object obj, Field f, Object value)
	{
		if (value == null && f.getType().isPrimitive())
		{
			return;
		}
		if (obj instanceof AsciiSerializable && ((AsciiSerializable) obj).setFieldObject(f, value))
		{
			return;
		}
		try
		{
			f.setAccessible(true);
			f.set(obj, value);
		}
		catch (Exception e)
		{
			_ok = false;
		}
	}

	/**
	 * Gives the text items of a collection field the element type the field declares, and the
	 * text keys and values of a map field their declared types.
	 */
	private Object typedItems(Object value, Field f)
	{
		if (!(value instanceof Collection || value instanceof Map) || !(f.getGenericType() instanceof ParameterizedType))
		{
			return value;
		}
		Type[] args = ((ParameterizedType) f.getGenericType()).getActualTypeArguments();
		if (value instanceof Map && args.length == 2)
		{
			Map m = (Map) value;
			List entries = new ArrayList(m.entrySet());
			m.clear();
			for (int i = 0; i < entries.size(); i++)
			{
				Map.Entry e = (Map.Entry) entries.get(i);
				m.put(typed(e.getKey(), args[0]), typed(e.getValue(), args[1]));
			}
			return value;
		}
		if (!(value instanceof Collection) || args.length != 1 || !(args[0] instanceof Class))
		{
			return value;
		}
		Collection c = (Collection) value;
		List items = new ArrayList();
		for (Object item : c)
		{
			items.add(typed(item, args[0]));
		}
		c.clear();
		c.addAll(items);
		return value;
	}

	private Object typed(Object item, Type type)
	{
		return item instanceof String && type instanceof Class ? scalar((String) item, (Class) type) : item;
	}

	/** The value of one line's text; nested values read their following lines. */
	private Object readValue(String text, Class type) throws IOException
	{
		if (text.equals("@null"))
		{
			return null;
		}
		if (text.startsWith("@TimeZone:"))
		{
			return TimeZone.getTimeZone(text.substring(10));
		}
		if (text.startsWith("@Color:"))
		{
			return new Color(Integer.parseInt(text.substring(7)), true);
		}
		if (text.startsWith("@Date:"))
		{
			return new Date(Long.parseLong(text.substring(6)));
		}
		if (text.startsWith("@Enum:"))
		{
			int colon = text.lastIndexOf(':');
			Class ec = classFor(text.substring(6, colon));
			try
			{
				return ec == null ? null : Enum.valueOf(ec, text.substring(colon + 1));
			}
			catch (IllegalArgumentException e)
			{
				_ok = false;
				return null;
			}
		}
		if (text.startsWith("{"))
		{
			Object v = newInstance(text.substring(1));
			readFields(v, "}");
			return v;
		}
		if (text.startsWith("["))
		{
			Object made = newInstance(text.substring(1));
			Collection c = made instanceof Collection ? (Collection) made : new ArrayList();
			List items = readItems("]");
			c.addAll(items);
			for (int i = 0; made instanceof Map && i + 1 < items.size(); i += 2)
			{
				((Map) made).put(items.get(i), items.get(i + 1));
			}
			return made instanceof Collection || made instanceof Map ? made : null;
		}
		if (text.startsWith("("))
		{
			Class ct = primitive(text.substring(1));
			if (ct == null)
			{
				ct = classFor(text.substring(1));
			}
			List items = readItems(")");
			if (ct == null)
			{
				return null;
			}
			Object array = Array.newInstance(ct, items.size());
			for (int i = 0; i < items.size(); i++)
			{
				Object item = items.get(i);
				Array.set(array, i, ct.isPrimitive() || item instanceof String ? scalar(item.toString(), ct) : item);
			}
			return array;
		}
		return scalar(unescape(text), type);
	}

	/** The items of a list or array up to its closing line, as strings or objects. */
	private List readItems(String close) throws IOException
	{
		List items = new ArrayList();
		String line;
		while ((line = _in.readLine()) != null && !line.equals(close))
		{
			int eq = line.indexOf('=');
			if (eq >= 0)
			{
				items.add(readValue(line.substring(eq + 1), null));
			}
		}
		return items;
	}

	private Object scalar(String s, Class type)
	{
		try
		{
			if (type == null || type == String.class || type == Object.class)
			{
				return s;
			}
			if (type == int.class || type == Integer.class)
			{
				return Integer.valueOf(s);
			}
			if (type == long.class || type == Long.class)
			{
				return Long.valueOf(s);
			}
			if (type == double.class || type == Double.class)
			{
				return Double.valueOf(s);
			}
			if (type == float.class || type == Float.class)
			{
				return Float.valueOf(s);
			}
			if (type == boolean.class || type == Boolean.class)
			{
				return Boolean.valueOf(s);
			}
			if (type == short.class || type == Short.class)
			{
				return Short.valueOf(s);
			}
			if (type == byte.class || type == Byte.class)
			{
				return Byte.valueOf(s);
			}
			if (type == char.class || type == Character.class)
			{
				return s.length() > 0 ? s.charAt(0) : null;
			}
		}
		catch (NumberFormatException e)
		{
			_ok = false;
			return null;
		}
		return s;
	}

	private Class classFor(String name)
	{
		String mapped = _classMap.get(name);
		try
		{
			return Class.forName(mapped == null ? name : mapped);
		}
		catch (ClassNotFoundException e)
		{
			_ok = false;
			return null;
		}
	}

	private Object newInstance(String className)
	{
		Class c = classFor(className);
		if (c == null)
		{
			return null;
		}
		try
		{
			Constructor ctor = c.getDeclaredConstructors()[0];
			for (Constructor k : c.getDeclaredConstructors())
			{
				if (k.getParameterTypes().length < ctor.getParameterTypes().length)
				{
					ctor = k;
				}
			}
			// Without a no-argument constructor the shortest one is given zeros and nulls; the
			// fields read next replace them.
			Class[] params = ctor.getParameterTypes();
			Object[] args = new Object[params.length];
			for (int i = 0; i < params.length; i++)
			{
				args[i] = params[i] == boolean.class ? Boolean.FALSE : params[i] == char.class ? Character.valueOf('\0')
						: params[i].isPrimitive() ? scalar("0", params[i]) : null;
			}
			ctor.setAccessible(true);
			return ctor.newInstance(args);
		}
		catch (Exception e)
		{
			_ok = false;
			return null;
		}
	}

	private static Class primitive(String name)
	{
		Class[] p = {int.class, long.class, double.class, float.class, boolean.class, short.class, byte.class, char.class};
		for (int i = 0; i < p.length; i++)
		{
			if (p[i].getName().equals(name))
			{
				return p[i];
			}
		}
		return null;
	}

	private static String unescape(String s)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
			{
				char n = s.charAt(++i);
				b.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			}
			else
			{
				b.append(c);
			}
		}
		return b.toString();
	}
}
