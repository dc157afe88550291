/*
 * Runs everything for the watershed study kept in the workspace's study directory. resetWorkspace
 * opens that study and puts a study glyph and a stream glyph on the mode's map. The menu items
 * then act on the open study through those glyphs and through the editors and dialogs they open.
 * Changes are written through saveStudy, which the levee editor and project table dialog also use.
 * The menu stays disabled until a study is open, so no item runs without one.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.data.Units;
import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.stream.ShapeStreamAlignmentDialog;
import hec.map.aishape.stream.StreamAlignmentToShapefile;
import hec.map.streamAlignment.StreamAlignmentDrawPropDialog;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.map.streamAlignment.StreamEditor;
import hec.model.StreamElement;
import hec.watershed.map.impactArea.ShapeImpactAreaDialog;
import hec.watershed.model.Study;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * The watershed mode's menu: it opens the study of the open workspace (kept in the workspace's
 * "study" directory) on the mode's map and opens the editors of its streams, levees and impact
 * areas.
 */
public class WatershedMenu extends JMenu
{
	public static final String STUDY_DIRECTORY = "study";

	private ClientMode _mode;
	private StreamAlignmentGlyph _streamGlyph;
	private StudySystemMapGlyph _studyGlyph;

	public WatershedMenu(ClientMode mode)
	{
		super("Watershed");
		setMnemonic('W');
		_mode = mode;
		addItem("Import Streams...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importStreams().setVisible(true);
			}
		});
		addItem("Stream Editor...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Without reaches there is nothing to choose from, so the user is told to import
				// first. The chooser returns null on cancel, and nothing opens then.
				Object[] reaches = Study.getOpenStudy().getStreamAlignment().getElementVector().toArray();
				if (reaches.length == 0)
				{
					JOptionPane.showMessageDialog(getFrame(), "The study has no streams yet: import them first.");
					return;
				}
				Object reach = JOptionPane.showInputDialog(getFrame(), "Stream:", "Stream Editor",
					JOptionPane.QUESTION_MESSAGE, null, reaches, reaches[0]);
				if (reach != null)
				{
					openStreamEditor((StreamElement)reach).setVisible(true);
				}
			}
		});
		addItem("Stream Drawing Properties...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				new StreamAlignmentDrawPropDialog(getFrame(), true).setVisible(true);
			}
		});
		addItem("Export Streams to Shapefile...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportStreams();
			}
		});
		addSeparator();
		addItem("Levee Editor...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openLeveeEditor().setVisible(true);
			}
		});
		addItem("Levee Table...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				openLeveeTable().setVisible(true);
			}
		});
		addSeparator();
		addItem("Import Impact Areas...", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShapeImpactAreaDialog dialog = importImpactAreas();
				if (dialog == null)
				{
					JOptionPane.showMessageDialog(getFrame(), "No polygon shapefile is shown on the map: add one with File > Add Map.");
					return;
				}
				// A snapshot of the list taken before the dialog lets the study be saved only if
				// the list's contents differ once setVisible returns.
				Object[] before = Study.getOpenStudy().getImpactAreaList().getObjectArray();
				dialog.setLocationRelativeTo(getFrame());
				dialog.setVisible(true);
				if (!Arrays.equals(before, Study.getOpenStudy().getImpactAreaList().getObjectArray()))
				{
					saveStudy(getFrame(), Study.getOpenStudy());
				}
			}
		});
		// The menu starts disabled; resetWorkspace enables it once a study opens.
		setEnabled(false);
	}

	/**
	 * Saves the study; a failure is told to the user.
	 * @return true when saved
	 */
	static boolean saveStudy(Component parent, Study study)
	{
		// An IOException becomes a warning and a false result, so callers can keep their dialog
		// open. Other exceptions are not caught here.
		try
		{
			study.save();
			return true;
		}
		catch (IOException e)
		{
			RMAIO.postWarning(parent, "Cannot save the study: " + e.getMessage());
			return false;
		}
	}

	private void addItem(String text, ActionListener l)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(l);
		add(item);
	}

	private Frame getFrame()
	{
		// The frame is the window holding the mode, so dialogs are owned by the main window.
		return (Frame)SwingUtilities.getWindowAncestor(_mode);
	}

	public StreamAlignmentGlyph getStreamGlyph()
	{
		return _streamGlyph;
	}

	public StudySystemMapGlyph getStudyGlyph()
	{
		return _studyGlyph;
	}

	/**
	 * Opens the study of the workspace open now on the mode's map (after the mode has shown the
	 * workspace's maps); without a workspace the study is closed and the menu disabled.
	 */
	public void resetWorkspace()
	{
		MapPanel map = _mode.getMapPanel();
		ClientWorkspace workspace = ClientApp.Workspace();
		Study study = null;
		try
		{
			// With no workspace a null path is passed, and a null study disables the menu.
			study = Study.open(workspace == null ? null
				: new File(workspace.getWorkspacePath(), STUDY_DIRECTORY).getPath());
		}
		catch (IOException e)
		{
			// A read failure is printed and leaves the study null, which disables the menu below.
			System.out.println("WatershedMenu: cannot read the study of " + workspace.getName() + ": " + e);
		}
		setEnabled(study != null);
		if (study == null)
		{
			// The old glyphs are dropped so the import dialogs are never handed glyphs of a closed
			// study.
			_streamGlyph = null;
			_studyGlyph = null;
			return;
		}
		_studyGlyph = new StudySystemMapGlyph(map, study);
		_streamGlyph = new StreamAlignmentGlyph(map, study.getStreamAlignment());
		map.addGlyph(_studyGlyph);
		map.addGlyph(_streamGlyph);
		// The extents are updated after both glyphs are added, so the map's extents take in the
		// new study before it is repainted.
		map.updateExtents();
		map.paintMap();
	}

	/**
	 * The impact area import on the first polygon shapefile shown on the map, or null when none
	 * is shown.
	 */
	public ShapeImpactAreaDialog importImpactAreas()
	{
		// The first glyph in map-list order that is a shown polygon shapefile is used; hidden or
		// line shapefiles are skipped.
		List glyphs = _mode.getMapPanel().glyphList();
		for (int i = 0; i < glyphs.size(); i++)
		{
			MapGlyph glyph = (MapGlyph)glyphs.get(i);
			if (glyph instanceof AiShapeGlyph && glyph.isShown() && ((AiShapeGlyph)glyph).getMapType() == AiShapeConst.SHAPE_POLYGON)
			{
				return new ShapeImpactAreaDialog((JFrame)getFrame(), Study.getOpenStudy().getImpactAreaList(),
					(AiShapeGlyph)glyph, _studyGlyph, _streamGlyph);
			}
		}
		return null;
	}

	public ShapeStreamAlignmentDialog importStreams()
	{
		return new ShapeStreamAlignmentDialog(getFrame(), _streamGlyph);
	}

	/**
	 * The stream editor on the reach, in the workspace's units; when it closes, an edited reach
	 * is saved with the study's streams and redrawn.
	 */
	public StreamEditor openStreamEditor(final StreamElement reach)
	{
		final StreamEditor editor = new StreamEditor(getFrame(), false);
		// The station label shows metres for an SI workspace and feet otherwise.
		editor.setStationText("Downstream Station ("
			+ (ClientApp.Workspace().getUnitSystem() == Units.SI_ID ? "m" : "ft") + "):");
		editor.fillForm(reach);
		editor.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				// windowClosed runs after the editor is disposed. An unchanged reach causes no
				// save, and the reach's modified flag is cleared only when the save succeeds, so
				// after a failure the reach stays marked as changed.
				if (!reach.isModified())
				{
					return;
				}
				if (saveStudy(getFrame(), Study.getOpenStudy()))
				{
					reach.setModified(false);
				}
				// The map is repainted whether or not the save succeeded, since the reach in
				// memory has changed either way.
				_mode.getMapPanel().paintMap();
			}
		});
		return editor;
	}

	public LeveeEditor openLeveeEditor()
	{
		return new LeveeEditor(getFrame(), Study.getOpenStudy(), _mode.getMapPanel());
	}

	public ProjectTableDialog openLeveeTable()
	{
		return new ProjectTableDialog(getFrame(), new LeveeTablePanel(), Study.getOpenStudy(), _mode.getMapPanel());
	}

	/**
	 * Writes the reaches to a line shapefile the user names.
	 */
	private void exportStreams()
	{
		JFileChooser chooser = new JFileChooser(Study.getOpenStudy().getDirectory());
		if (chooser.showSaveDialog(getFrame()) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}
		String path = chooser.getSelectedFile().getPath();
		// The extension check ignores case, so "rivers" becomes "rivers.shp" while "R.SHP" is left
		// unchanged.
		if (!path.toLowerCase().endsWith(".shp"))
		{
			path += ".shp";
		}
		// The reaches written are those of the stream glyph's alignment, which resetWorkspace
		// built from the open study.
		StreamAlignmentToShapefile.exportToShapefile(_streamGlyph.getStreamAlignment(), new Identifier(path));
		JOptionPane.showMessageDialog(getFrame(), "The streams were written to " + path);
	}
}
