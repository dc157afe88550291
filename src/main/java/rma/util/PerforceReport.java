/*
 * Builds an HTML report of the changes made to a fixed depot path since a date given on the
 * command line, by running the p4.exe client twice. The constructor runs a "changes" command,
 * pulls the change numbers out of its output, runs one "describe -s" over all of them, and prints
 * the result as HTML on standard output. runCommand starts each process and blocks in
 * finishCommand until the single shared ProcessReader thread has read both of its output streams
 * into the shared MessageFormatter. Error lines are always checked before normal output; the
 * process exits with 2 on any error line, 1 on missing arguments and 0 after a report.
 */
package rma.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class PerforceReport
{
	private static final String DEPOT = "//hecjavadev/v2.0/...";
	private boolean _ready;
	private static StringBuffer _output = new StringBuffer("");
	private static boolean _writeOut = true;
	private static Process proc;
	private static ProcessReader _reader = null;
	private final MessageFormatter _format = new MessageFormatter();

	/**
	 * Does all of the work and never returns normally after a valid date, since every path past
	 * the date check ends in System.exit. The date is split on "/", "-" and space, so "01/15/2004"
	 * gives three tokens; with fewer than three, only a message is printed and nothing is run.
	 */
	private PerforceReport(String date)
	{
		java.util.StringTokenizer token = new java.util.StringTokenizer(date, 
			"/- ");
	
		if (token.countTokens() < 3)
		{
			System.out.println("Invalid date " + date);
			return;
		}
	
		// Asks for every change from the given date up to the head revision.
		runCommand("changes -l " + DEPOT + "@" + date + ",#head");
	
		boolean anError = false;
		String msg;
		while ((msg = _format.getNextErrorMessage()) != null)
		{
	    	System.out.println("ERROR:" + msg);
	    	anError = true;
		}
		if (anError)
		{
			_reader.stopReader();
			System.exit(2);
		}
	
		// The capacity counts every output line, but only lines starting with "Change" are kept.
		java.util.Vector changeList = 
	    		new java.util.Vector(_format.getNumMessages());
		while ((msg = _format.getNextMessage()) != null)
		{
	    	if (! msg.startsWith("Change"))
	    		continue;
	    	changeList.add(getChangeNumber(msg));  //chng number
		}
	
		// The starting capacity is only an estimate; the StringBuffer grows as needed.
		StringBuffer buf = new StringBuffer(changeList.size() * 3 + 20);
		buf.append("describe -s ");
		for (int i = 0; i < changeList.size(); i++)
		{
	    	buf.append(changeList.get(i));
	    	buf.append(" ");
		}
		anError = false;
		// The reader clears the formatter when it starts this command, so the first command's
		// output is gone from here on.
		runCommand(buf.toString());
		while ((msg = _format.getNextErrorMessage()) != null)
		{
			System.out.println("ERROR:" + msg);
			anError = true;
		}
		if (anError)
		{
			_reader.stopReader();
			System.exit(2);
		}
	
	
		String title = "Depot:  " + DEPOT + "<br>Changes Since " + date;
		System.out.println("<HTML><HEAD><TITLE> " + title + "</TITLE></HEAD>");
		System.out.println("<DIV ALIGN=CENTER>"); 
		System.out.println("<h2><font size=+2>" + title + "</font></h2></DIV>");
	
		// Every output line is echoed, followed by "<br>"; lines starting with "Change" become
		// large underlined headings and lines starting with "..." are shown in blue.
		while ((msg = _format.getNextMessage()) != null)
		{
			if (msg.startsWith("Change"))
			{
				System.out.println("<P>");
				System.out.println("<Font Size=+1><U>");
				System.out.println(msg);
				System.out.println("</U></Font>");
			} 
	    	else if (msg.startsWith("..."))
	    	{
				System.out.println("<Font size=+0 Color=blue>");
				System.out.println(msg);
				System.out.println("</Font>");
			} 
			else
				System.out.println(msg);
	
			System.out.println("<br>");
	
		}
	
		System.out.println("</HTML>");
		_reader.stopReader();
		// Exiting is what ends the reader thread, whose loop would otherwise keep the JVM running.
		System.exit(0);
	
	}
	
	
	/**
	 * Returns the text between the first and second spaces, trimmed; "Change 1234 on 2004/01/15 by
	 * x" gives "1234". With no second space, substring gets -1 and throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getChangeNumber(String msg)
	{
		int idx = msg.indexOf(" ");
	
		int endidx = msg.indexOf(" ", idx + 1);
		String changeNumber = msg.substring(idx, endidx).trim();
		return changeNumber;
	}

	
	/**
	 * Reads the fourth space-separated field as year/month/day, so "Change 1234 on 2004/01/15 by
	 * x" gives 2004, 1 and 15.
	 */
	private boolean messageAfter(String msg, int year, int month, int day)
	{
		int idx = msg.indexOf(" ");
		idx = msg.indexOf(" ", idx + 1);
		idx = msg.indexOf(" ", idx + 1);
		int endidx = msg.indexOf(" ", idx + 1);
	
		String msgDate = msg.substring(idx, endidx).trim();
		java.util.StringTokenizer token = new java.util.StringTokenizer(msgDate, 
				"/");
		int msgyear = Integer.parseInt(token.nextToken());
		int msgmonth = Integer.parseInt(token.nextToken());
		int msgday = Integer.parseInt(token.nextToken());
	
		if (msgyear >= year)
		{
			if (msgyear > year)
				msgmonth += 12;
	
			// Month and day are each compared on their own; a later year adds 12 to the month so
			// that the month test passes.
			if (msgmonth >= month && msgday >= day)
				return true;
		}
	
		return false;
	}

  	/**
  	 * Runtime.exec splits the command line on whitespace, so each change number becomes its own
  	 * argument. The result is false only when the process can't be started; otherwise it is
  	 * finishCommand's result.
  	 */
  	public boolean runCommand(String command)
  	{
    	_ready = false;

    		String commandLine = ( "p4.exe " + command);

    	try
    	{
    		proc = Runtime.getRuntime().exec(commandLine);
			_ready = true;

			return finishCommand();
    		
      	}
      	catch (java.io.IOException ioe)
      	{
        	System.out.println("[CommandTool] (runCommand)\n" + ioe.toString());
        	return false;
      	}
    }



  	/**
  	 * The first call creates the reader, whose constructor starts the thread; later calls point
  	 * the same reader at the new process.
  	 */
  	public boolean finishCommand()
  	{
    	try
    	{
      		// A single reader thread is reused for every command
      		if (_reader == null)
        		_reader = new ProcessReader(proc);
      		else
      		{
        		_reader.setProcess(proc);
        		// The interrupt wakes the reader from its ten-minute sleep so that it picks up the
        		// new process at once.
        		_reader.interrupt();
      		}
      		proc.waitFor();
      		// Spins until the reader sets its volatile finished flag, so that all output is in the
      		// formatter before the caller reads it.
      		while (!_reader.isFinished())
      		{
      		}
      		proc.destroy();
      		System.gc();
      		return true;
    	}
    	catch (InterruptedException ie)
    	{ 
    		System.out.println("[CommandTool] (finishCommand)" +
    			System.getProperty("line.separator") + ie.toString());
    		return false;
    	}
  	}
	
    /**
     * Needs exactly one argument, the start date; anything after it is ignored.
     */
    static public void main(String[] args)
    {
		if (args.length == 0)
		{
	    	System.out.println("Usage: PerforceReport mm/dd/ccyy");
	    	System.exit(1);
		}
	
		new PerforceReport(args[0]);
    }
    
	/**
	 * A single thread reused for every command. It reads the process's standard output, one line
	 * per message, into _format, and its error output into _format's error messages.
	 */
	public final class ProcessReader extends Thread
	{
	
  		private BufferedReader _in = null;
  		/**
  		 * Volatile because finishCommand polls it from another thread.
  		 */
  		private volatile boolean _finished = false;
		private Process _proc = null;
  		private boolean _running = false;
  		private boolean _ready = false;
  		ProcessReader(Process proc)
  		{
			_running = true;
    		setProcess(proc);
    		start();
  		}

  		/**
  		 * Must run before the thread is woken, because run reads _proc and _in once _ready is set.
  		 */
  		private void setProcess( Process proc)
  		{
    		_proc = proc;
    		_finished = false;
    		_ready = true;
    		_in =
      		new BufferedReader(
        	new InputStreamReader(_proc.getInputStream()));
  		}
  		
  		public boolean isFinished()
  		{
    		return _finished;
  		}

  		/**
  		 * Acts on the static shared reader, not necessarily this object; the loop ends after its
  		 * current pass or sleep.
  		 */
  		public void stopReader()
  		{
    		if (_reader != null)
    		{
      			_reader._running = false;
      			_reader.interrupt();
    		}
  		}
  public void run()
  {
    while (_running)
    {
      if (_ready)
      {
        String line = "";
        // Clearing here means each command's output replaces the previous one's.
        _format.clearMessages();

        // The error stream is drained on its own thread so that neither pipe can fill up and
        // block the process while the other one is being read.
        final BufferedReader err =
          new BufferedReader(new InputStreamReader(_proc.getErrorStream()));
        // Error lines are gathered in a local list and copied only after the join, so the
        // formatter is only written by this thread.
        final ArrayList errLines = new ArrayList();
        Thread errThread = new Thread()
        {
          public void run()
          {
            try
            {
              String errLine;
              while ((errLine = err.readLine()) != null)
                errLines.add(errLine);
            }
            catch (java.io.IOException ioe)
            {
              System.out.println("[ProcessReader] (run) Error reading errors from process!"
                         + System.getProperty("line.separator")
                         + ioe.toString());
            }
          }
        };
        errThread.start();

        try
        {
            while ((line = _in.readLine()) != null)
            {
              	_format.addMessage(line);
            }
            // Standard output has reached its end here; the join waits for the error stream to end
            // as well.
            errThread.join();
            for (int i = 0; i < errLines.size(); i++)
              _format.addErrorMessage((String) errLines.get(i));
        }
        catch (InterruptedException ie)
        {
          // stopped while waiting for the error output
        }
        catch (java.io.IOException ioe)
        {
        System.out.println("[ProcessReader] (run) Error reading data from process!"
                   + System.getProperty("line.separator")
                   + ioe.toString());
        }
        finally
        {
          // Runs even after a read failure, so finishCommand's wait on the finished flag always
          // ends.
          _proc = null;
          _finished = true;
          _ready = false;
        }
      }
      else
      {
        // Not doing anything, so sleep for 10 minutes.
        try
        {
          sleep(600000);
        }
        catch (InterruptedException ie)
        {
          // woken up for a new process
        }
      }
    }
  }
	}
	/**
	 * Keeps output and error lines in two lists, each with its own read cursor; the getNext
	 * methods return null once a list is used up, until clearMessages resets both.
	 */
	public final class MessageFormatter
  		{
    
    		private ArrayList m_messages = new ArrayList(10);
    		private ArrayList m_errorMessages = new ArrayList(10);

    		private int m_position = 0;
    		private int m_errorPosition = 0;
    
    // Constructor
    		MessageFormatter()
    		{
    		}

    		public void addMessage(String message)
    		{
      			m_messages.add(message);
    		}

    		public void addErrorMessage(String message)
    		{
      			m_errorMessages.add(message);
    		}

    		public void clearMessages()
    		{
      			m_messages.clear();
      			m_position = 0;
      			m_errorMessages.clear();
      			m_errorPosition = 0;
    		}

    		public String getNextMessage()
    		{
      			if (m_position >= m_messages.size())
        			return null;
      			m_position++;
      			return (String) m_messages.get(m_position - 1);
    		}
    
    		/**
    		 * Counts every stored line, including lines already read.
    		 */
    		public int getNumMessages()
    		{
    			return m_messages.size();
    		}

    		public String getNextErrorMessage()
    		{
      			if (m_errorPosition >= m_errorMessages.size())
        			return null;
      			m_errorPosition++;
      			return (String) m_errorMessages.get(m_errorPosition - 1);
    		}
    	}
}
