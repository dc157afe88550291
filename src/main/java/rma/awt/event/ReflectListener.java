/*
 * ActionListener that, on every action, looks up a no-argument method by name on its target and
 * calls it through reflection.
 */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An ActionListener that calls a no-argument method of a target object, found by name.
 */
public class ReflectListener implements ActionListener
{
	private final Object _target;
	private final String _methodName;

	public ReflectListener(Object target, String methodName)
	{
		_target = target;
		_methodName = methodName;
	}

	public void actionPerformed(ActionEvent e)
	{
		invoke(_target, _methodName);
	}

	/**
	 * Calls target.methodName() (public, protected, package or private, declared in the class or
	 * a superclass). A missing method is reported on stderr; an exception the method throws is
	 * thrown on.
	 */
	static void invoke(Object target, String methodName)
	{
		// Walks from the runtime class up through superclasses, so a method declared in a subclass
		// is found before one of the same name higher up.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass())
		{
			Method m;
			try
			{
				m = c.getDeclaredMethod(methodName);
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			try
			{
				// Needed so non-public methods can be called.
				m.setAccessible(true);
				m.invoke(target);
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
			catch (InvocationTargetException e)
			{
				// Unwraps the reflection wrapper, so callers see the exception the method itself
				// threw; checked ones are wrapped in IllegalStateException.
				Throwable t = e.getCause();
				if (t instanceof RuntimeException)
					throw (RuntimeException)t;
				if (t instanceof Error)
					throw (Error)t;
				throw new IllegalStateException(t);
			}
			return;
		}
		// Reached only when no class in the chain declares the method; nothing is thrown.
		System.err.println("ReflectListener: no method " + methodName + "() in " + target.getClass().getName());
	}
}
