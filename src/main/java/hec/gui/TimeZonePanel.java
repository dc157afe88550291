package hec.gui;

import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.event.ReflectListener;

/**
 * Base TimezonePanel class.
 * 
 */
public class TimeZonePanel extends AbstractEditorPanel 
{

    private final String               USE_DLS         = "Time Zone DOES Use Daylight Savings";
    private final String               NOUSE_DLS       = "Time Zone DOES NOT Use Daylight Savings";
    private final String               TAB_NAME        = "Time Zone";

    private static final int           SCROLL_LEFT     = 0;
    private static final int           SCROLL_RIGHT    = 1;
    /**
     * This value is shared by every instance and overwritten by each constructor from the globe
     * image width, so the last panel built sets it for all.
     */
    private static int                 NUM_PIXELS_PER_TIME_ZONE = 100;

    String[] m_timeZoneIds = null;
    String[] m_timeZones = null;
     
    /**
     * Index-aligned with m_usGmtOffsets: entry i is labelled here and its hour offset is
     * m_usGmtOffsets[i], so both arrays must keep the same length and order.
     */
    String[] m_usTimeZones =
    {
        "(GMT -10:00) Hawaii"           ,
        "(GMT -09:00) Alaska"           ,

        "(GMT -08:00) Pacific Time"     ,
        "(GMT -07:00) Mountain Time"   ,
        "(GMT -06:00) Central Time"     ,
        "(GMT -05:00) Eastern Time"     ,
        "(GMT -04:00) Atlantic Time"    ,
        "(GMT -00:00) Greenwich Mean Time"
    };

    int[] m_usGmtOffsets = new int[]{-10, -9, -8, -7, -6, -5, -4, 0};
    private int m_defaultTimeZoneIndex = -1;
    private int m_selectedTimeZoneIndex = -1;
    
    /**
     * Hour offset the globe was last rotated toward. It starts at 0 and is replaced on every combo
     * action, before the animation finishes.
     */
    private int _oldHoursOffset;

    /**
     * Identifies the newest globe animation; frames from older animations are not drawn.
     */
    private int _animationId;

    /**
     * Class constructor
     */
    public TimeZonePanel()
    {
        super();
        // Field initializers, including the controls declared below, run after super() and before
        // this call, so buildControls finds them already built.
        buildControls();
    }

    // Controls
    protected RmaJComboBox timeZoneCombo = new RmaJComboBox();
    
    
    JLabel useDayLightSavings = new JLabel(USE_DLS);
    
    JLabel globeImageLabel = null;
    ImageIcon m_globeImage = null;
    
    protected JRadioButton _usTzRadio = new RmaJRadioButton("U.S. Time Zones", true);
    protected JRadioButton _intTzRadio = new RmaJRadioButton("International Time Zones");
    /**
     * Setup GUI
     */
    private void buildControls()
    {
        // build timezone arrays
        buildTimeZoneList();

        setLayout(new GridBagLayout());
        
        JPanel settingPanel = new JPanel(new GridBagLayout());
        settingPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 0, 5), 0, 0);
        // The same constraints object is reused below; GridBagLayout copies constraints when a
        // component is added, so later edits do not move settingPanel.
        add(settingPanel, gbc);
        
        
        settingPanel.add(_usTzRadio, gbc);
        gbc.gridx = 1;
        settingPanel.add(_intTzRadio, gbc);
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
        // The U.S. list is the starting model because the U.S. radio is constructed selected.
        timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_usTimeZones));
        settingPanel.add(timeZoneCombo, gbc);
        
        m_globeImage = RmaImage.getImageIcon("Images/globe.gif");  // 24 sections
        // The globe is treated as 24 one-hour strips. Integer division drops any remainder, e.g. a
        // 2400-pixel-wide image gives 100 pixels per hour.
        NUM_PIXELS_PER_TIME_ZONE = (m_globeImage.getIconWidth() / 24);
        JPanel imagePanel = new JPanel(new GridBagLayout());
        globeImageLabel = new JLabel(m_globeImage);
        imagePanel.add(globeImageLabel, 
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.insets(0, 0, 0, 0), 0, 0));
        
        add(imagePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.insets(5, 5, 0, 5), 0, 0));

        add(useDayLightSavings, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, 
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.insets(5, 5, 5, 5), 0, 0));

        imagePanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        
        // position combo to reflect current setting
        m_defaultTimeZoneIndex = m_usGmtOffsets.length - 1;
        if(m_defaultTimeZoneIndex != -1)
        {
            m_selectedTimeZoneIndex = m_defaultTimeZoneIndex;
            // Index 7 is the last U.S. entry, GMT, whose offset is 0.
            timeZoneCombo.setSelectedIndex(m_defaultTimeZoneIndex);
            TimeZone.getTimeZone("GMT");
            // The default index is a U.S. entry, so the globe turns to that entry's offset.
            rotateGlobeImage(m_usGmtOffsets[m_defaultTimeZoneIndex]);
        }
        
        // switch the combo contents between U.S. and international zones
        ButtonGroup bg = new ButtonGroup();
        bg.add(_intTzRadio);
        bg.add(_usTzRadio);
        ActionListener buttonAL = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A DefaultComboBoxModel built from an array starts with its first entry selected,
                // so switching lists also moves the selection to index 0; the call below then
                // refreshes the label and globe for it.
                if(e.getSource() == _intTzRadio)
                    timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_timeZones));
                else if (e.getSource() == _usTzRadio)
                    timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_usTimeZones));
                timeZoneComboAction();
            }
        };
        _intTzRadio.addActionListener(buttonAL);
        _usTzRadio.addActionListener(buttonAL);
        _intTzRadio.setMnemonic('I');
        _usTzRadio.setMnemonic('U');
        
        // install listeners
        timeZoneCombo.addActionListener(new ReflectListener(this, "timeZoneComboAction"));
        timeZoneCombo.setModifiable(true);
        
        // default the combo daylight savings label
        timeZoneComboAction();
    }

    /**
     * Build display names for available time zones
     */
    private void buildTimeZoneList()
    {
        // m_timeZones is built index-aligned with m_timeZoneIds, so an index in the international
        // combo is used directly as an index into m_timeZoneIds.
        m_timeZoneIds = TimeZone.getAvailableIDs();

        m_timeZones = new String[m_timeZoneIds.length];
        
        TimeZone tz = null;
        TimeZone defaultTz = TimeZone.getDefault();
        
        int hrOffset;
        for (int i = 0; i < m_timeZoneIds.length; i++) 
        {
            tz = TimeZone.getTimeZone(m_timeZoneIds[i]);
            // Whole hours only, truncated toward zero: a +5:30 zone shows as "+5:00" and a -3:30
            // zone as "-3:00".
            hrOffset = tz.getRawOffset()/3600000;
            
            // get current timezone
            if(defaultTz.getID().equals(m_timeZoneIds[i]))
                m_defaultTimeZoneIndex = i;
            // create combo text
            m_timeZones[i] = "(GMT "+ hrOffset+ ") " + m_timeZoneIds[i];
            // Negative values carry their own minus sign; zero and positive ones get an explicit
            // plus, e.g. "(GMT +0:00) UTC".
            if (hrOffset < 0)
                m_timeZones[i] = "(GMT "+ hrOffset+ ":00) " + m_timeZoneIds[i];        
            else
                m_timeZones[i] = "(GMT +"+ hrOffset+ ":00) " + m_timeZoneIds[i];         
        }
        
    }

    /**
     * Updates the daylight savings label for the selected combo entry and
     * rotates the globe image to its GMT offset
     */
    public void timeZoneComboAction()
    {
    	
    	// Reads the selected index against whichever array the active radio selects, so a
    	// selection must exist. The globe only rotates when the whole-hour offset changes.
    	int index,newHoursOffset,oldHoursOffset;
    	if (_intTzRadio.isSelected())
    	{
    		index = timeZoneCombo.getSelectedIndex();
    		if(TimeZone.getTimeZone(m_timeZoneIds[index]).useDaylightTime())
    			useDayLightSavings.setText(USE_DLS);
    		else
    			useDayLightSavings.setText(NOUSE_DLS);
    		newHoursOffset = TimeZone.getTimeZone(m_timeZoneIds[index]).getRawOffset()/3600000;
    		oldHoursOffset = _oldHoursOffset;
    		
    	}
    	else
    	{
    	    index = timeZoneCombo.getSelectedIndex();
    	    // U.S. entries are always reported as not using daylight savings.
    	    useDayLightSavings.setText(NOUSE_DLS);
    	    newHoursOffset = m_usGmtOffsets[index];
    	    oldHoursOffset = _oldHoursOffset;
    		
    	}
        useDayLightSavings.repaint();
        // Stored before the animation starts, so the next call measures its rotation from this
        // target even while drawing is still in progress.
        _oldHoursOffset = newHoursOffset;
        int oldTimeZoneIndex = m_selectedTimeZoneIndex;
        m_selectedTimeZoneIndex = index;
        final int diff = newHoursOffset - oldHoursOffset;
        // Zones that share a whole-hour offset, e.g. two GMT-5 entries, need no redraw.
        if(diff == 0)
            return;
        final int finalNewHoursOffset = newHoursOffset;
        final int finalOldHoursOffset = oldHoursOffset;
        final int animationId = ++_animationId;
        // Rotation is paced off the event thread and each frame is drawn on it, one frame per hour
        // step with a 25 ms pause. The loop
        // bounds include both ends: moving from 0 to -5 draws 0, -1, ..., -5, which is six frames.
        Runnable drawThread = new Runnable()
        {
            public void run()
            {
                if(diff < 0) // new timezone is to the left
                {
                    // rotate old timezone (with graphics)
                    for(int x = finalOldHoursOffset;x != (finalNewHoursOffset - 1);  x--)
                    {
                        drawFrame(x, animationId);
                    try
                    {
                       // An interrupt only shortens this pause; the animation continues.
                       Thread.sleep(25);
                    }
                    catch(Exception ex)
                    {
                        
                    }
                    }
                }
                else
                {
                    for(int x = finalOldHoursOffset;x != (finalNewHoursOffset + 1);  x++)
                    {
                        drawFrame(x, animationId);
                    try
                    {
                       Thread.sleep(25);
                    }
                    catch(Exception ex)
                    {
                        
                    }
                    }
                }
            }
        };
        // A new worker is started for every offset change.
        Thread worker = new Thread(drawThread, "Globe Drawing Thread");
        worker.start();
    }

    /**
     * Draws one globe frame on the event thread if its animation is still the newest.
     */
    private void drawFrame(final int numHours, final int animationId)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (animationId == _animationId)
                    rotateGlobeImage(numHours);
            }
        });
    }
    
    /**
     * Method that needs to get the panels data from an object to render the panel.
     * 
     * @param le
     * The data to fill the panel with.
     */
    @Override
    public void fillPanel(NamedType le)
    {
    }

    /**
     * Return the name to display on the tab that the panel is rendered on.
     * 
     * @return the name to display on the tab
     */
    @Override
    public String getTabname()
    {
        return TAB_NAME;
    }

    /**
     * Return true for success and false when there's a problem with the save.
     * 
     * @param tree
     * The object to save
     */
    @Override
    public boolean savePanel(NamedType tree)
    {
        return true;
    }
    
    public void fillPanel() 
    {        
    }
    
    /**
     * returns selected time zone from combo box
     * @return selected time zone or null if there is no valid selection
     */
    public TimeZone getSelectedTimeZone()
    {
        // The index is checked against the array behind the active list; -1 means nothing is
        // selected.
        int index = timeZoneCombo.getSelectedIndex();
        if (_intTzRadio.isSelected())
        {
        	if(index < 0 || index >= m_timeZoneIds.length)
        		return null; // no selection / invalid selection
        	return TimeZone.getTimeZone(m_timeZoneIds[index]);
        }
        else
        {
        	if(index < 0 || index >= m_usTimeZones.length)
        		return null; // no selection / invalid selection
        	// Builds a custom ID such as "GMT-5:00", a fixed offset with no daylight rules. Offset
        	// 0 gives "GMT0:00", and TimeZone.getTimeZone returns GMT for IDs it cannot read.
        	String tzs = "GMT" + Integer.toString(m_usGmtOffsets[index]) + ":00";
        	return TimeZone.getTimeZone(tzs);
        }
    }

    /**
     * sets selected time zone in combo box
     */
    public void setSelectedTimeZone(TimeZone tz)
    {
        if(tz == null)
            return;
        int idx = -1;
        // Indices come from m_timeZoneIds, which match combo positions only while the
        // international list is shown.
        for(int i=0;i < m_timeZoneIds.length;++i)
        {
            if(m_timeZoneIds[i].equals(tz.getID()))
                idx = i;
        }
        // An unknown ID leaves the selection unchanged.
        if(idx > -1 && idx < timeZoneCombo.getModel().getSize())
            timeZoneCombo.setSelectedIndex(idx);
    }
    
    /**
     * sets whether International time zones is selected --> default is false
     * set before calling setSelectedTimeZone
     * @param useInternational
     * true will use International time zones and false will use us time zones
     */
    public void setInternationalDefault(boolean useInternational)
    {
        if (useInternational != _intTzRadio.isSelected())
        {
            if (useInternational)
                _intTzRadio.doClick(0);
            else
                _usTzRadio.doClick(0);
        }
    }

    /**
     * reduces panel to international zones only - the zone type choice is not visible
     */
    public void setInternationalOnly()
    {
        // doClick fires the radio's action listeners, unlike setSelected, so the combo switches to
        // the international list before the radios are hidden.
        _intTzRadio.doClick(0);
        _intTzRadio.setVisible(false);
        _usTzRadio.setVisible(false);
        ((JComponent)_usTzRadio.getParent()).setBorder(null);
    }

    
    /**
     * Draws the globe twice, shifted horizontally by whole-hour strips, so the image wraps around.
     * With 100 pixels per hour, numHours 3 places the copies at x = -300 and x = 2100; numHours -3
     * places them at x = -2100 and x = 300.
     */
    private void rotateGlobeImage(int numHours)
    {
        int w = m_globeImage.getIconWidth();
        int h = m_globeImage.getIconHeight();
        // ImageIcon reports -1 for a size it could not determine; nothing is drawn then.
        if (w < 0 || h < 0)
        {
            return;
        }
        
        BufferedImage bImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int offsetLeft = 0, offsetRight = 0;
        if(numHours > 0)
        {
            offsetLeft = -1 * Math.abs(numHours) * NUM_PIXELS_PER_TIME_ZONE;
            offsetRight = (24 - Math.abs(numHours)) * NUM_PIXELS_PER_TIME_ZONE;
        }
        else
        {
            offsetRight = Math.abs(numHours) * NUM_PIXELS_PER_TIME_ZONE;
            offsetLeft = -1 * (24 - Math.abs(numHours)) * NUM_PIXELS_PER_TIME_ZONE;
        }
        Graphics2D g = (Graphics2D) bImage.getGraphics();
        Rectangle rect = new Rectangle(0, 0, m_globeImage.getIconWidth(), m_globeImage.getIconHeight());
        g.setClip(rect.x, rect.y, rect.width, rect.height);
        AffineTransform at = new AffineTransform();
        // Translations accumulate, so the first shift is undone before the second and the second
        // copy lands at offsetRight.
        g.translate(offsetLeft, 0);
        g.drawImage(m_globeImage.getImage(), at, null);
        g.translate(-1 * offsetLeft, 0);
        g.translate(offsetRight, 0);
        g.drawImage(m_globeImage.getImage(), at, null);
        // Only the label's icon is replaced. m_globeImage stays unrotated, so each call starts
        // from the original image instead of compounding earlier shifts.
        globeImageLabel.setIcon(new ImageIcon(bImage, ""));
        globeImageLabel.repaint();
    }
    
    /**
     * returns hours offset for selected time zone
     * @return -11, -10, ...10, 11, etc.
     */
    public int getHoursOffset()
    {
        // With the U.S. list this returns -1 when nothing is selected, a value no U.S. entry uses.
        // With the international list it uses the index last handled by timeZoneComboAction, not
        // the combo directly.
        if (_usTzRadio.isSelected())
        {
        	int idx = timeZoneCombo.getSelectedIndex();
        	if (idx < 0)
        		return -1;
        	return m_usGmtOffsets[idx];
        }
        else
        	return TimeZone.getTimeZone(m_timeZoneIds[m_selectedTimeZoneIndex]).getRawOffset()/3600000;
    }
    
    /**
     * main for testing 
     * @param args
     */
    public static void main(String[] args)
    {
        // A look-and-feel failure is ignored and the default stays in place.
        try
        {
            UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName ());
        }
        catch (Exception e)
        {
        }

        PanelEditor pe = new PanelEditor((Frame)null, true);
        TimeZonePanel tzp = new TimeZonePanel();
        pe.addPanel(tzp);
        pe.setTitle("Select Time Zone");
        pe.pack();
        pe.setVisible(true);
    }
}
