/*
 * Finds the first argument ending in .py, ignoring case, and may reset the interpreter's argv to
 * that argument and those after it. It then runs the file in a fresh PythonInterpreter and maps
 * the outcome to a status of 0 or -1.
 */
package hec.hecmath;

import org.python.core.PyException;
import org.python.core.PyString;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;

/**
 * Runs a Jython script (the first argument ending ".py"); the script reaches the program's
 * classes by importing them.
 */
public class ScriptLauncher
{
	protected boolean _argvSet;
	protected String[] _args;

	/**
	 * @param argvSet true when the interpreter was initialized with the script's arguments; false
	 * to give the script the arguments from the .py one on
	 * @param args the arguments, the script among them
	 */
	public ScriptLauncher(boolean argvSet, String[] args)
	{
		_argvSet = argvSet;
		_args = args;
	}

	/**
	 * @return 0 when the script ran to its end, -1 when it failed or there is none
	 */
	public int execute()
	{
		int first = 0;
		// Arguments before the script are skipped, so other options may come ahead of it; when
		// several .py arguments are given, only the first runs.
		while (first < _args.length && !_args[first].toLowerCase().endsWith(".py"))
		{
			first++;
		}
		if (first == _args.length)
		{
			System.out.println("No script given");
			return -1;
		}
		PySystemState state = new PySystemState();
		if (!_argvSet)
		{
			// argv is emptied first so the script sees only itself, as argv[0], and its own
			// arguments.
			state.argv.clear();
			for (int i = first; i < _args.length; i++)
			{
				state.argv.append(new PyString(_args[i]));
			}
		}
		// try-with-resources closes the interpreter whether the script ends normally or throws.
		try (PythonInterpreter interpreter = new PythonInterpreter(null, state))
		{
			interpreter.execfile(_args[first]);
			return 0;
		}
		catch (PyException e)
		{
			// Only PyException is caught; any other exception from running the file propagates to
			// the caller.
			System.out.println("Script " + _args[first] + " failed:\n" + e);
			return -1;
		}
	}
}
