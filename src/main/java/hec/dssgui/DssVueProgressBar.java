package hec.dssgui;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecDouble;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 ProgressDisplay class for use with dssVueGUI.
 */
public class DssVueProgressBar extends JDialog implements ActionListener {
    /*
     ProgressDisplay code

     Displays a popup Dialog with progress bars and a cancel button when
     doing an operation that may take a long time.  
     
     Methods in this class are called to update the information in the dialog.
     Cancel and Skip Task notify the ListSelection client of the cancellation.
     */

    protected JProgressBar	_taskProgressBar;
    protected JProgressBar	_overallProgressBar;
    protected JLabel		filenameText;
    protected JLabel		stepText;
    protected JLabel		statusText;
    protected JLabel		timeLeftText;
    protected JLabel		taskTimeText;
    protected JLabel		totalTimeText;
    protected JLabel		errorText;
    protected JButton		cancelButton;
    protected JButton		skipButton;
    protected Timer			timer;
    protected int			totalNumber;
    protected boolean		firstDoneMessage = false;
    protected long			startTime;
    protected long			taskStart;
    protected int			count;
    protected int			_taskNumber;			// Stage of process, if multiple, up to _numberTasks
    protected int			_numberTasks;
    protected int			_operation;				// Operation code
    protected String		_taskName = "";			// Name of process task
	/**
	 * Single-element arrays act as out-parameters for the status calls in getProgress.
	 */
	protected int[]			numberRecs = new int[1];
	protected int[]			currentRec = new int[1];
	protected int			_numberErrors = 0;
	protected int			_taskErrors = 0;
	/**
	 * Error count at which the integrity-check message switches to the "more than" wording.
	 */
	protected int			_maximumErrors = 99999;
	protected boolean		_done;
    protected ListSelection	_listSelection;		// ListSelection - client

    /**
     Creates dialog, made visible by default
     */

    public DssVueProgressBar(ListSelection listSelection, int operation, int numberTasks, String title) {
        this(listSelection, operation, numberTasks, title, true);
    }

    /**
     Creates dialog with an explicit make visible parameter

     @param numberTasks  -  number of time consuming tasks in the process.  If more than 1
     an overall progress bar is also displayed.
     @param title  -  title of popup window
     @param makeVisible -  true if popup widget is visible   
     */

    public DssVueProgressBar(ListSelection listSelection, int operation, int numberTasks, String title, boolean makeVisible) {
        // Non-modal, so the caller keeps running while the dialog is shown.
        super(listSelection, false);
        _listSelection = listSelection;
        _operation = operation;
        _numberTasks = numberTasks;
        _taskNumber = 1;
        _numberErrors = 0;
        _taskErrors = 0;
        _listSelection._dataManager.clearStatus();
        _done = false;
        setTitle (title);
        // The window's close button does nothing. The dialog ends through Cancel or through
        // done().
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Fills numberRecs and currentRec. The total it sets is replaced just below, and replaced
        // again on every later status poll.
        getProgress();
        
        // Operations 2 and 3 take the total from the data manager's record count,
        // all others start with a total of 1.
        
		if((operation == 2) || (operation == 3)) {
			totalNumber = _listSelection._dataManager.numberRecords();
		}
		else {
			totalNumber = 1;
		}
        
        filenameText = new JLabel();
		filenameText.setFont(new Font("Dialog", Font.PLAIN, 13));
        filenameText.setText("File:                                      ");
        filenameText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        
        stepText = new JLabel();
		stepText.setFont(new Font("Dialog", Font.PLAIN, 13));
        stepText.setText("Proecss:    ");
        stepText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        
		statusText = new JLabel();
		statusText.setFont(new Font("Dialog", Font.PLAIN, 13));
        statusText.setText("Status:        ");
        statusText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		timeLeftText = new JLabel();
		timeLeftText.setFont(new Font("Dialog", Font.PLAIN, 13));
        timeLeftText.setText("Time Left:     ");
        timeLeftText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        
        taskTimeText = new JLabel();
		taskTimeText.setFont(new Font("Dialog", Font.PLAIN, 13));
        taskTimeText.setText("Task Time:     ");
        taskTimeText.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
        
		totalTimeText = new JLabel();
		totalTimeText.setFont(new Font("Dialog", Font.PLAIN, 13));
        totalTimeText.setText("Total Time:     ");
        totalTimeText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        
        errorText = new JLabel();
		errorText.setFont(new Font("Dialog", Font.PLAIN, 13));
        errorText.setText("   ");
        errorText.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
                
        _taskProgressBar = new JProgressBar(0, 100);
        _taskProgressBar.setValue(0);
        if(_numberTasks > 1) 
		  _taskProgressBar.setString("Task");
        _taskProgressBar.setStringPainted(true);
        _taskProgressBar.setPreferredSize(new Dimension(320, 20));
        
		_overallProgressBar = new JProgressBar(0, 100);
        _overallProgressBar.setValue(0);
        _overallProgressBar.setString("Overall");
        _overallProgressBar.setStringPainted(true);
		_overallProgressBar.setPreferredSize(new Dimension(300, 20));
        
        cancelButton = new JButton ("Cancel");
        cancelButton.addActionListener(this);
        
		skipButton = new JButton ("Skip Task");
        skipButton.addActionListener(this);
        
        JPanel contentPane = new JPanel();
		contentPane.setLayout(new GridBagLayout());
		int gridy = 0;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = gridy++;
		gbc.gridwidth = 2;
		gbc.weightx = 1.;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(filenameText, gbc);
		gbc.gridy = gridy++;
		contentPane.add(filenameText, gbc);
		// The step label, task time, overall bar and Skip Task button are only laid out when there
		// is more than one task.
		if(_numberTasks > 1) {
		    gbc.gridy = gridy++;
		    contentPane.add(stepText, gbc);
		}
		gbc.gridy = gridy++;
		contentPane.add(statusText, gbc);
		gbc.gridy = gridy++;
		gbc.gridwidth = 1;
		contentPane.add(timeLeftText, gbc);
		if(_numberTasks > 1) {
		    gbc.gridx = 1;
		    contentPane.add(taskTimeText, gbc);
			gbc.gridx = 0;
		}
		gbc.gridy = gridy++;
		gbc.gridwidth = 2;
		contentPane.add(totalTimeText, gbc);
		gbc.gridy = gridy++;
		contentPane.add(errorText, gbc);
		gbc.insets = new Insets(6,0,0,0);
		gbc.gridy = gridy++;
		contentPane.add(_taskProgressBar, gbc);
		if(_numberTasks > 1) {
		    gbc.gridy = gridy++;
	        contentPane.add(_overallProgressBar, gbc);
		}
		JPanel panel = new JPanel();
		if(_numberTasks > 1) {
  		    panel.add(skipButton);
		}
		gbc.gridx = 1;
		gbc.gridy = gridy++;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(15,0,0,0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(cancelButton);
		contentPane.add(panel, gbc);
		contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		if(_numberTasks > 1) {
		    contentPane.setPreferredSize(new Dimension (600, 320));
		}
		else {
		    contentPane.setPreferredSize(new Dimension (400, 300));
		}
        setContentPane(contentPane);
        
        _taskProgressBar.setValue(0);
        
        // Set labels
        filenameText.setText("File:           " + _listSelection._dataManager.DSSFileName() );
        if(_numberTasks > 1) 
            stepText.setText("Proecss:    " + _taskName);
        statusText.setText("Status:       0  of  " + totalNumber);
        
        pack();
        setLocation(100,100);
        setVisible(makeVisible);
    }
    
    /**
     Sets the task information - task number, number of errors and name of process
	 @param taskNumber - the task number; 1=first, 2=second (number <= _numberTasks set in constructor)
	 @param numberErrors - number of errors
	 @param taskName - name of process
     */

	public void setTask(int taskNumber, int numberErrors, String taskName) {
		// Restarts per-task state. A taskStart of 0 makes the task timer restart at the next
		// progress reading.
		_listSelection.clearStatus();
	    _taskNumber = taskNumber;
	    _taskName = taskName;
	    stepText.setText("Proecss:    " + _taskName);
		count = 0;
		taskStart = 0;
	    _numberErrors = numberErrors;
	    _taskErrors = 0;
		currentRec[0] = 0;
		displayProgress();
	}
		
    /**
     Begins the popup Dialog which runs on a timer.
     */
    public void go() {
		count = 0;
		startTime = 0;
		taskStart = 0;
        // Swing Timer fires every 200 ms on the event thread. Each tick goes to actionPerformed,
        // which polls and redraws.
        timer = new Timer(200, this);
        timer.start();
    }
    
    /**
     Called when operation is done to stop all the timers.
     @param numberErrors - number of errors detected
     */
    public void done(int numberErrors) {
		// done() calls displayProgress, which can call done() again once the count reaches the
		// total. Setting _done first makes that second call return at once.
		if(_done) {
			return;
		}
		_done = true;
        // Removing the listeners and disabling the buttons stops a late click from reporting a
        // cancel after completion.
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
        cancelButton.setEnabled(false);
		skipButton.setEnabled(false);
        if(timer != null) {
            timer.removeActionListener(this);
			timer.stop();
        }
		_numberErrors = numberErrors;
	    // Marking the last task lets the completion test in displayProgress latch
	    // firstDoneMessage.
	    _taskNumber = _numberTasks;
	    _taskErrors = 0;
		if((_operation == 2) 
		|| (_operation == 3)) {
			// For operations 2 and 3 the count is forced to the total so the final display reads
			// complete. Other operations take a last status reading.
			currentRec[0] = totalNumber;
		}
		else {
			getProgress();
		}
				
		// Operation 4 is the integrity check
		if(_operation == 4) {
			if(_numberErrors == 0) {
				errorText.setText("Integrity check complete, no errors detected");
			}
			else if(_numberErrors >= _maximumErrors) {
				errorText.setText("Integrity check complete, mmore than " + _numberErrors + " errors found");
			}
			else {
				errorText.setText("Integrity check complete, " + _numberErrors + " errors found");
			}
		}
		displayProgress();
        _listSelection.setCursorDefault();
    }
    
	/**
	 Gets the total number of values for all tasks.  For example, in 
	 reading a time series record the total number of values could be
	 displayed as 1 of 2400, 240 of 2400, 2400 of 2400
	 @rerturns total number of values
	 */

	public int getTotalValues() {
		return totalNumber;
	}

	/**
	 Gets the current number of values for all tasks.  For example, in 
	 reading a time series record the current number of values could be
	 displayed as 1 of 2400, 240 of 2400, 2400 of 2400
	 @rerturns current number of values
	 */

	public int getCurrentValues() {
		return currentRec[0];
	}

    /**
     Reset when request is canceled.
     */

    public void canceled() {
        cancelButton.removeActionListener(this);
        skipButton.removeActionListener(this);
		timer.removeActionListener(this);
        timer.stop();
    }

    /**
     Gets the progress from the ListSelection client or from
     HecDSSFileAccess.processStatus, depending on the operation.
     */

    protected void getProgress() {
        // Get operation progress
		if(_operation == 5) {
			_listSelection.getWriteStatus(numberRecs, currentRec);
		}
		else if((_operation == 7)
		|| (_operation == 1)
		|| (_operation == 8)) {
			_listSelection.getDataManagerStatus(numberRecs, currentRec);
		}
		else {
    		int nErrors[] = new int[1];
			HecDSSFileAccess.processStatus(numberRecs, currentRec, nErrors);
			_taskErrors = nErrors[0];
		}
		// The total always follows the latest status reading.
		totalNumber = numberRecs[0];
	}
    
    /**
     Update progress by calling getProgress and then displayProgress.
     */
    
    public void updateProgress() {
		getProgress();
		displayProgress();
    }
    
    // Actually updates the progress bars and sets labels.
    
    protected void displayProgress() {
		// Once the last task has reached its total, firstDoneMessage is latched. Later calls only
		// repaint and leave the labels frozen.
		if (!firstDoneMessage) {
            // Reset Timers
            if(currentRec[0] > 0) {
			count++;
			// A zero start time means timing has not begun. Clocks start at the first reading with
			// progress, not when go() runs.
			if (startTime == 0) {
				startTime = new Date().getTime();
			}
			if (taskStart == 0) {
				taskStart = new Date().getTime();
				}
				
            // Reset Time Left Labal
			int timeUsed;
			{
			   timeUsed = (int) (new Date().getTime() - taskStart);
			   // Estimate is elapsed time × (total / done − 1). Example: 10 s for 250 of 1000
			   // gives 10000 × (4 − 1) = 30000 ms. The currentRec[0] > 0 guard above prevents
			   // division by zero.
			   double timeRemaining = (float)timeUsed * ((float)numberRecs[0] / currentRec[0] - 1.0);
			   // Adding 600 ms before truncating to whole seconds rounds up fractions of 0.4 s or
			   // more. Example: 29400 ms becomes 30000 ms, which shows 30 s.
			   timeRemaining += 600.;
			   int secondsLeft = (int)timeRemaining / 1000;
			   StringBuffer timeString = new StringBuffer();
			   formatTime(secondsLeft, timeString);
			   timeLeftText.setText("Time Left:    " + timeString);
				 
			   // Reset Task Time
			   timeString = new StringBuffer();
			   int secondsUsed = timeUsed / 1000;
			   formatTime(secondsUsed, timeString);
			   if(_numberTasks > 0) {
			      taskTimeText.setText("Task Time:  " + timeString);
				}
				
			   // Reset Total Time label
			   timeString = new StringBuffer();
			   timeUsed = (int) (new Date().getTime() - startTime);
			   secondsUsed = timeUsed / 1000;
			   formatTime(secondsUsed, timeString);
			   totalTimeText.setText("Total Time:  " + timeString);
			}
			}	
	
            // Show count and total
            
            if((currentRec[0] == totalNumber) && (_taskNumber == _numberTasks)) {
				firstDoneMessage = true;
            }
			statusText.setText("Status:       " + currentRec[0] + "  of  " + totalNumber);
            
            // Overall progress bar, if more than 1 task
            
            if(_numberTasks > 1) {
				// Assumes each task has the same total. Example: 3 tasks of 200, on task 2 with 50
				// done: (1 × 200 + 50) × 100 / 600 = 41%.
				int progress = ((_taskNumber-1) * totalNumber) + currentRec[0];
				int denom = totalNumber * _numberTasks;
				// Skips the update when the total is 0, avoiding division by zero.
				if(denom > 0) {
				   progress = (100 * progress) / denom;
				   if(progress > 100) {
						progress = 100;
				   }
				   _overallProgressBar.setString(progress + "% Overall");
				   _overallProgressBar.setValue(progress);
				}
            }
        
            // Second progress bar - for current task
            
            if(numberRecs[0] > 0) {
				// Example: 120 of 480 gives 25. Integer division truncates.
				int progress = (currentRec[0] * 100) / numberRecs[0];
				if(_numberTasks > 1) {
				   _taskProgressBar.setString(progress + "% Task");
				 	}
				else {
				   _taskProgressBar.setString(progress + "%");
				 	}
				if(progress > 100) {
					progress = 100;
				}
				_taskProgressBar.setValue(progress);
            }
            
            // Set cursor message
            if(totalNumber > 0) {
				// Percentage for the wait-cursor message is capped at 100.
				double d = ((double)currentRec[0] / (double)totalNumber) * 100.;
				if(d > 100.) d = 100.;
				HecDouble percent = new HecDouble(d, 1);
				String mess = "  " + _taskName + ";  " + currentRec[0] + " of " + totalNumber + ";  Percent complete: " + percent.toString();
			    _listSelection.setCursorWait(mess);
            
				// When progress is done
            
				if ((currentRec[0] >= totalNumber) && (_taskNumber == _numberTasks)) {
					done(_numberErrors);
					setVisible(false);
				}
			}
            
            // Set number of errors
            
		if(_numberErrors > 0 || _taskErrors > 0) {
			int numb = _numberErrors+_taskErrors;
					errorText.setText(numb + " errors detected.");
                }
		}
	repaint();
    }

    /**
     Formats a time in seconds into a time displayed as HH:MM:SS.
     @param timeInSeconds  - time in seconds to be formatted
     @param timeString -   String buffer in which HH:MM:SS will be stored
     */
    public void formatTime(int timeInSeconds, StringBuffer timeString) {
        // Example: 3725 s formats as 01:02:05. Hours are not capped, so 100 hours shows as 100.
        int hours = timeInSeconds / 3600;
		int minutes = (timeInSeconds - hours*3600) / 60;
		int seconds = timeInSeconds - (hours*3600 + minutes*60);
        
		if(hours < 10)
		    timeString.append("0");
		timeString.append(Integer.toString(hours) + ":");
		    
		if(minutes < 10)
		    timeString.append("0");
		timeString.append(Integer.toString(minutes) + ":");
		    
		if(seconds < 10)
		    timeString.append("0");
		timeString.append(Integer.toString(seconds));
    }
    	
    /**
     Handles timers and button action events.  Timer calls updateProgress.
     Cancel and Skip Task notify the ListSelection client.
     @param e - Action event
     */
    public void actionPerformed(ActionEvent e) {
	Object object = e.getSource();
        if (object == cancelButton) {
            canceled();
            // Cancel stops polling before notifying the client with skip = false. Skip Task
            // notifies with skip = true and keeps the timer running.
            _listSelection.operationCanceled(_operation, false, 0);
        } 
        else if (object == skipButton) {
            _listSelection.operationCanceled(_operation, true, 0);
        } 
        else {
            // Any other source is the timer.
            updateProgress();
        }
    }
    
}  // end DssVueProgressBar
