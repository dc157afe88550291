/*
 * Starts the DSS viewer in one of three ways: as an interactive window, as a batch run of a
 * command file, or as a Python script. setupDssVue sets global DSS and display state, reads the
 * command line into the fields and sets the look and feel. It then either hands the arguments to a
 * ScriptLauncher or calls process. process opens a ListSelection window and only shows it when
 * there is no input file or the input is a directory. Otherwise it reads command lines from the
 * file and runs them against that window until fi or the end of the file, waits for every window
 * to close, and then exits the JVM.
 */
package hec.dssgui;

import hec.gfx2d.G2dData;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.util.HecTime;
import hec.hecmath.ScriptLauncher;
import hec.io.Console;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.python.util.PythonInterpreter;

import rma.util.ConfigurationManager;
import rma.util.RMAIO;

/**
 * Startup class for HEC-DSSVue.
 */
public class HecDssVue implements Serializable
{
	String inputFileName = null;
	String dssFileName = null;
	boolean runScript = false;
	boolean setLookAndFeel = true;
	/**
	 * Set by readFileLine when the stream has run out; the command loop reads it to turn the final
	 * empty line into fi.
	 */
	private boolean fileAtEnd = false;
	
	public static void main (String[] args)
	{
		new HecDssVue (args);
	}
	
	//========================================================================
	// constructors
	//========================================================================	
	public HecDssVue() {
		// Skips setupDssVue, so the look and feel and the DSS settings made there are not applied;
		// it opens an empty interactive window.
		process (null, null);
	}
	public HecDssVue(String[] args)
	{
		setupDssVue(args);
		}
		
	public static ListSelection getMainWindow() {
		return (ListSelection.getMainWindow());
	}
	
	protected void setupDssVue(String[] args) {
		RMAIO.getVersionStamp();

		G2dData.setUseDisplayUnits(false);
		ListSelection.setIsInteractive(false, true);
		HecDSSFileAccess.zset("PROG", "DssVue", 0);
	    HecDSSFileAccess.catchSevereErrors();
		String dssurl = System.getProperty("dssurl");
		HecDataManagerRemote.setDSSManagerUrl(dssurl);
		
		// Arguments are sorted by suffix or prefix. The last .dss or plain argument wins; for
		// example, "a.dss cmds.txt" opens a.dss and runs cmds.txt.
		if (args.length > 0) {
			for (int i=0; i<args.length; ++i) {
				String temp = args[i].toLowerCase();
				if (temp.endsWith(".dss")) {
					dssFileName = args[i];
				}
				else if (temp.equalsIgnoreCase("-laf")) {
					setLookAndFeel = false;
				}
				else if (temp.endsWith(".py")) {
					runScript = true;
				} else if (temp.startsWith("-d")){
					int numb = 10;
					if (args.length > i+1) {
						try {
							numb = Integer.parseInt(args[i+1]);
							++i;
						}
						catch (Exception e) {	}
						if (numb < 0) {
							numb = 10;
						}
					}
					HecDSSFileAccess.setMessageLevel(numb);
				}
				else {
					inputFileName = args[i];
				}
			}
		}

		try {
			String osName = System.getProperty("os.name");
			// The system look and feel is used only on Windows and only when -laf is absent; a
			// failure is printed and startup goes on.
			if (setLookAndFeel && osName.toLowerCase().startsWith("windows")) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		  
		} catch (Exception e) {
			System.out.println("Error setting look and feel " + e);
		  
		}
		if (runScript) {
			// pass the script name and everything after it to the interpreter
			Vector argsVec = new Vector();
			for (int i=0; i<args.length; ++i) {
				String temp = args[i].toLowerCase();
				if (temp.endsWith(".py")) {
					for (int j=i; j<args.length; ++j) {
						argsVec.add(args[j]);
					}			
					break;
				}
			}
			// Only the arguments from the first .py onward reach the interpreter, but
			// ScriptLauncher receives the full argument list. Script mode returns without calling
			// process.
			String[] scriptArgs = new String[argsVec.size()];
			for (int i=0; i<scriptArgs.length; ++i) {
				scriptArgs[i] = (String)argsVec.get(i);
			}
			PythonInterpreter.initialize(System.getProperties(), null, scriptArgs);
			ScriptLauncher sl = new ScriptLauncher(true, args);
			sl.execute();
		    return;
		}

		process (inputFileName, dssFileName);
	}
	
	public HecDssVue(String inputFileName, String DssFileName) {
		process (inputFileName, DssFileName);
	}
	
	/**
	 * Protected, so a subclass can supply its own ListSelection subclass; process creates the
	 * window only through this method.
	 */
	protected ListSelection createListSelection(String titleName, int mode, boolean exitOnClose, boolean clientServer) {
		ListSelection listSelection = new ListSelection(titleName, mode, true, exitOnClose, clientServer);
		return listSelection;
	}

	protected void process (String inputFileName, String DssFileName)
	{
		FileInputStream inputStream = null;
		ListSelection selection = null;
  		boolean allowRemote = false;
		String remote = System.getProperty("remoteDss", "false");
		if (remote.equalsIgnoreCase("true")) {
			allowRemote = true;
		}

		String debug = System.getProperty("debug", "false");
		// Any value of debug other than "false", including "true" or "1", turns on
		// ListSelection.debug.
		if (!debug.equalsIgnoreCase("false")) {
			ListSelection.debug = true;
		}

		// An existing console is reused; a new one gets a log file name from the LOGFILE property.
		Console console = Console.getConsole();
		if (console == null) {
			String consoleLog = System.getProperty("LOGFILE");
			consoleLog = ListSelection.getLogFileName("Console", consoleLog);
	    	console = new Console();
	    	console.setLogFile(consoleLog);
		}

	    String logFile = System.getProperty("DSSLOGFILE");
	    
		boolean isDir = false;
		if (inputFileName != null && (new File(inputFileName)).isDirectory()) {
			isDir = true;
		}
		
		// Interactive mode closes the program with its window and skips the DSS log when
		// DSSLOGFILE is "nolog"; a directory argument becomes the window's starting directory.
		if (inputFileName == null || isDir) {
			new SplashWindowVue("HEC-DSSVue", null, 5000, "Images/HecDssVueMed.png", null, 580, 380);
			ConfigurationManager.initialize("hec/dssgui/", "DssVue.properties", "DssVueHelp.xml");
			selection = createListSelection("", 2, true, allowRemote);
			if (!"nolog".equalsIgnoreCase(logFile) ) {
				selection.setDssLogFile(logFile);
		  		selection.setConsole(console);
			}
			if (isDir) {
				selection.setDirectory(inputFileName);
			}
			selection.setVisible(true);
			if (DssFileName != null) {
				selection.openDSSFile (DssFileName);
			}
		}
		else {
			try {
				inputStream = new FileInputStream (inputFileName);
			}
			catch (Exception e) {
				String message = "Unable to access input file: " +
							inputFileName + "\n" + e.toString();
				System.out.println(message);
				// A command file that cannot be opened ends the JVM with status -1 before any
				// window is made.
				System.exit(-1);
			}
			
			// In batch mode closing this window does not end the program, so the loop and the fi
			// command control the exit.
			selection = createListSelection("", 2, false, allowRemote);
	    	selection.setDssLogFile(logFile);
	  		selection.setConsole(console);

			if (DssFileName != null) {
				selection.openDSSFile (DssFileName);
			}
	
			String line;
			// This loop has no exit test; only the fi command ends it, through System.exit.
			// The end of the command file is taken as the fi command.
			while (true) {
				if (inputStream != null) {
					line = readFileLine(inputStream);
					// A last line without a newline still comes back with its text and is run;
					// only the empty read that follows becomes fi.
					if (line.length() == 0 && fileAtEnd) {
						line = "fi";
					}
				}
				else {
					line = readStdInLine();
				}
				
				// The command ends at whichever comes first, the first comma or the first space.
				// For "op,data.dss" the comma is at index 2, so the command is "op" and the
				// parameters are "data.dss"; when there is no comma, the space is used.
				int comma = line.indexOf(",");
				int space = line.indexOf(" ");
				if (comma == -1) {
					comma = space;
				}
				int delim = space;
				if (space == -1 || comma < space) {
					delim = comma;
				}
				
				String command;
				String parameters;
				if (delim == -1) {
					command = line.toLowerCase();
					parameters = "";
				}
				else {
					command = line.substring(0, delim).toLowerCase();
					if (delim < line.length()) {
						parameters = line.substring(delim+1).trim();
					}
					else {
						parameters = "";
					}
				}
				// Commands are matched by prefix, so "open" and "op" both open a file; the checks
				// are ordered so that "pat" and "pau" are told apart.
				if (command.startsWith("op")) {
					selection.openDSSFile (parameters);
					if (inputStream != null) {
						System.out.println("");
					}
				}
				else if (command.startsWith("ti")) {
					// A parameter shorter than two characters clears the time window; otherwise
					// HecDataManager parses the text into start and end times.
					if (parameters.length() < 2) {
						selection.setTimeWindow(new HecTime(), new HecTime(), true);
						System.out.println("Time window cleared.");
					}
					else {
						HecDataManager dataManager = new HecDataManager();
						dataManager.setTimeWindow(parameters);
						selection.setTimeWindow(dataManager.startTime(), dataManager.endTime(), true);
					}
				}
				else if (command.startsWith("pat")) {
					// Pathnames build up in the selection until pl or ta uses them and clears
					// them.
					selection.addToSelection(parameters);
				}
				else if (command.startsWith("pl")) {
					selection.plot();
					selection.clearSelection();
					if (inputStream != null) {
						System.out.println("");
					}
				}
				else if (command.startsWith("ta")) {
					selection.tabulate();
					selection.clearSelection();
					if (inputStream != null) {
						System.out.println("");
					}
				}
				else if (command.startsWith("wa")) {
					try {
						// The parameter is in seconds, so "wa 3" sleeps 3000 ms; a value that is
						// not a number prints the exception and does not wait.
						int mills = Integer.parseInt(parameters) * 1000;
						Thread.sleep(mills);
					}
					catch (Exception e) {
						System.out.println(e.toString());
					}
				}
				else if (command.startsWith("pau")) {
					// With no parameter a dialog blocks the run; with any parameter it waits for
					// Enter on standard input, even when commands come from a file.
					if (parameters.length() == 0) {
						JOptionPane.showMessageDialog(null, "Press OK to continue", "HecDssVue", JOptionPane.INFORMATION_MESSAGE);
					}
					else {
						System.out.println("Press carriage return to continue");
						readStdInLine();
					}
				}
				else if (command.startsWith("#")) {
					// Echoes only the text after the delimiter, so "# hello" prints "hello".
					System.out.println(parameters);
				}
				else if (command.startsWith("*")) {
					// nothing
				}
				else if (command.startsWith("fi")) {
					// Checks once a second until no windows remain open, so plots and tables from
					// the run stay on screen until the user closes them, and then exits with
					// status 0.
					while (true) {
						int number = selection.checkNumberOpenWindows();
						if (number == 0) {
							selection.exitProgram();
							System.exit(0);
						}
						else {
							try {
								// check every second
								Thread.sleep(1000);
							} catch (Exception e) { }
						}
					}

				}
				else if (command.length() == 0) {
					// nothing
				}
				else {
					System.out.println("Unrecognized command: " + line);
				}
			}
		}
	}

	/**
	 * Reads one byte at a time up to '\n', drops '\r' and turns each byte into one char; end of
	 * input or an IOException ends the line, so an empty string can mean end of input.
	 */
	public static String readStdInLine() {
		StringBuffer line = new StringBuffer("");
		char ch;
		boolean done = false;
		while (!done) {
			try {
				int v = System.in.read();
				if (v < 0) {
					done = true;
				}
				else {
					ch = (char) v;
					if (ch == '\n') {
						done = true;
					} else if (ch != '\r') {
						line.append(ch);
					}
				}
			
			} catch (IOException e) {
				done = true;
			}
		}
		return line.toString();
	}
	
	/**
	 * Same line rules as readStdInLine. At end of file every call returns an empty line, which the
	 * command loop treats as the fi command.
	 */
	public String readFileLine(FileInputStream inputStream) {
		StringBuffer line = new StringBuffer("");
		char ch;
		boolean done = false;
		while (!done) {
			try {
				int v = inputStream.read();
				if (v < 0) {
					done = true;
					fileAtEnd = true;
				}
				else {
					ch = (char) v;
					if (ch == '\n') {
						done = true;
					} else if (ch != '\r') {
						line.append(ch);
					}
				}
			} catch (IOException e) {
				done = true;
			}
		}
		return line.toString();
	}
}
