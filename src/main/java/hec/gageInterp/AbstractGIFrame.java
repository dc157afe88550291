/*
 * Base editor frame that keeps one GIGrid and shares it with every tab panel. setGrid fills all
 * panels from the grid, and save first has each panel write its edits back before the grid is
 * written. open and save go through the abstract reader, writer and file-picker methods, so
 * subclasses decide where files live. Both update the remembered filename and the title only on
 * success. The constructor must build the tabs before the menus and the first empty grid, because
 * setGrid walks the panel list.
 */
package hec.gageInterp;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import rma.util.RMAIO;

/**
 * The gage interpolation editor: a grid shown in the Controls, Adjustments and Output tabs,
 * read from and written to a gage interpolation file. Subclasses say where files come from.
 */
@SuppressWarnings("serial")
public abstract class AbstractGIFrame extends JFrame
{
	private JTabbedPane _tabbedPane;
	/**
	 * Kept in the order the tabs were added; setGrid and save both walk it in this order.
	 */
	private List<GageInterpPanel> _panels = new ArrayList<GageInterpPanel>();
	protected GIGrid _grid;
	protected String _filename;
	private String _title;

	/**
	 * The order of the three calls matters: setGrid fills the panels, so they must already exist.
	 */
	public AbstractGIFrame(String title)
	{
		super(title);
		_title = title;
		buildControls();
		buildMenus();
		setGrid(new GIGrid());
	}

	protected void buildControls()
	{
		_tabbedPane = new JTabbedPane();
		addPanel(new GIControlsPanel(this));
		addPanel(new GIAdjustmentsPanel(this));
		addPanel(new GIPropsPanel(this));
		getContentPane().add(_tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * The panel list and the tab pane stay in step, so every tab is also filled and saved.
	 */
	protected void addPanel(GageInterpPanel panel)
	{
		_panels.add(panel);
		_tabbedPane.addTab(panel.getTabname(), panel);
	}

	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		menuBar.add(fileMenu);

		JMenuItem item = new JMenuItem("Open...");
		item.setMnemonic('O');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A null extension lets the picker show all files.
				File f = getFile(null);
				if (f != null)
					open(f.getAbsolutePath());
			}
		});
		fileMenu.add(item);

		item = new JMenuItem("Save");
		item.setMnemonic('S');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Until a file has been opened or saved there is no name, so Save falls back to
				// asking for one.
				if (_filename != null)
					save(_filename);
				else
					saveAs();
			}
		});
		fileMenu.add(item);

		item = new JMenuItem("Save As...");
		item.setMnemonic('A');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveAs();
			}
		});
		fileMenu.add(item);
		fileMenu.addSeparator();

		item = new JMenuItem("Exit");
		item.setMnemonic('x');
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		fileMenu.add(item);
		setJMenuBar(menuBar);
	}

	/**
	 * Shows the grid in every tab; the tabs save their edits into it.
	 */
	public void setGrid(GIGrid grid)
	{
		// The tabs are handed the grid object itself, not a copy.
		_grid = grid;
		for (int i = 0; i < _panels.size(); i++)
			_panels.get(i).fillPanel(grid);
	}

	/**
	 * Reads a gage interpolation file and shows it.
	 * @return false, after telling the user, when it could not be read
	 */
	public boolean open(String path)
	{
		// Left null both when the reader returns no grid and when reading throws, so the single
		// null check below covers both failures.
		GIGrid grid = null;
		try
		{
			BufferedReader in = getBufferedReader(path);
			grid = GageInterpReader.read(in);
			in.close();
		}
		catch (IOException e)
		{
			System.out.println("open:IOException " + e);
		}
		if (grid == null)
		{
			RMAIO.postError(this, "Failed to read gage file " + path);
			return false;
		}
		// The filename and title change only here, after a successful read, so a failed open keeps
		// the previous file and grid.
		_filename = path;
		setTitle(_title + " - " + path);
		setGrid(grid);
		return true;
	}

	/**
	 * Saves the tabs into the grid and writes it to path.
	 * @return false when a tab refused its values or the file could not be written
	 */
	public boolean save(String path)
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			// Panels already saved have written into _grid when a later one refuses; the file is
			// not touched and no message is posted here.
			if (!_panels.get(i).savePanel(_grid))
				return false;
		}
		boolean ok = false;
		try
		{
			BufferedWriter out = getBufferedWriter(path);
			ok = GageInterpWriter.write(out, _grid);
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("save:IOException " + e);
			// Reset because the writer may have returned true before close threw.
			ok = false;
		}
		if (!ok)
		{
			RMAIO.postError(this, "Failed to write gage file " + path);
			return false;
		}
		// A successful save makes path the target of later plain Saves.
		_filename = path;
		setTitle(_title + " - " + path);
		return true;
	}

	protected void saveAs()
	{
		// A cancelled picker leaves the file and title unchanged.
		File f = getSaveFile();
		if (f != null)
			save(f.getAbsolutePath());
	}

	/**
	 * Lets the user pick a file to read.
	 * @param extension the file extension to show, or null for all files
	 * @return the file, or null when the user cancelled
	 */
	public abstract File getFile(String extension);

	/**
	 * Lets the user pick the file to write to.
	 * @return the file, or null when the user cancelled
	 */
	public abstract File getSaveFile();

	public abstract BufferedReader getBufferedReader(String path) throws IOException;

	public abstract BufferedWriter getBufferedWriter(String path) throws IOException;
}
