/*
 * Drives ShapeImportTableModel through a small subclass over the point shapefile. fillModel groups
 * shapes into import rows by a chosen field. A name that already exists becomes an error until
 * replacement is allowed. Selecting a row highlights its shapes on the map, and importing walks
 * the rows that are still ticked while reporting progress. The glyph and the name field must be
 * set before fillModel is called.
 */
package hec.map.aishape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.Test;

import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

public class ShapeImportTableModelTest {

	/** imports groups of points; a group named "2" exists already */
	static class PointImportModel extends ShapeImportTableModel {
		ShapeImportProgressIndicator _progress;
		/**
		 * Counts the shapes of every imported row; the test reads it after importShapes.
		 */
		int _imported = 0;

		PointImportModel(RmaJTable table, ShapeImportProgressIndicator progress) {
			super(table);
			_progress = progress;
		}

		/**
		 * Every row gets a ShapeImport that never fails validation, so only the exists error
		 * decides whether a row is imported.
		 */
		public ShapeImport buildShapeImport(String name) {
			return new ShapeImport(name) {
				public int getShapeGraphicType() {
					return ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE;
				}

				public boolean validate() {
					return true;
				}

				// The message is added and removed by the same text, so both methods must build it
				// the same way.
				public void addExistsError() {
					addError(getName() + " exists");
				}

				public void removeExistsError() {
					removeError(getName() + " exists");
				}
			};
		}

		/**
		 * Called for each row; only "2" is flagged.
		 */
		public void checkExistance(ShapeImport shapeImport) {
			if ("2".equals(shapeImport.getName())) {
				shapeImport.addExistsError();
			}
		}

		public boolean importShapes() {
			// The bar's maximum counts every row, ticked or not, but the bar only advances once
			// per imported row.
			_progress.setMax(getRowCount());
			for (int i = 0; i < getRowCount(); i++) {
				ShapeImport si = getShapeImport(i);
				if (si.getImportShapes()) {
					_imported += si.getShapeCount();
					_progress.incrementProgress("Imported " + si.getName());
				}
			}
			return true;
		}
	}

	@Test
	public void shapesGroupHighlightAndImportWithProgress() throws Exception {
		MapPanel panel = new MapPanel();
		panel.setSize(200, 200);
		panel.doLayout();
		AiShapeGlyph glyph = (AiShapeGlyph) panel.addMap(new MapIdentifier(AiShapeGlyphTest.writePoints().getPath()));
		panel.setExtents(new WorldRect(0, 0, 100, 100));
		RMAJDialog owner = new RMAJDialog();
		ShapeImportProgressIndicator progress = new ShapeImportProgressIndicator(owner);
		final PointImportModel model = new PointImportModel(new RmaJTable(), progress);
		model.setShapeGlyph(glyph);
		// Field 1 is CLASS, so the points group into "1" (points 1 and 3) and "2" (points 2 and
		// 4).
		model.setNameFieldIndex(1);
		model.fillModel();

		// grouped by CLASS; "2" exists and is not imported until existing ones are replaced
		assertEquals(Arrays.asList("1", "2"), model.getShapeImportNames());
		assertEquals("CLASS", model.getColumnName(0));
		assertEquals(2, model.getShapeImport(0).getShapeCount());
		// Row "2" starts unticked because checkExistance flagged it.
		assertFalse(model.getShapeImport(1).getImportShapes());
		assertEquals("2 exists", model.getToolTip(0, 1));
		// Allowing replacement ticks the flagged row.
		model.setReplaceExisting(true);
		assertTrue(model.getShapeImport(1).getImportShapes());

		// selecting row "1" highlights points 1 and 3 on the map
		model.rowSelected(new int[] {0});
		// After selecting row "1", the paint shows point 1 at (20, 180) in the highlight colour
		// while point 2 at (100, 100) keeps the default.
		AiShapeGlyphDataRecord rec = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		panel.viewport().paint(img.getGraphics());
		assertEquals(rec.getHighlightColor(), new Color(img.getRGB(20, 180)));
		assertEquals(rec.getDefaultColor(), new Color(img.getRGB(100, 100)));

		// Unticking row "1" leaves only row "2" to import.
		model.setValueAt(Boolean.FALSE, 0, ShapeImportTableModel.IMPORT_COLUMN);
		// Runs on the event thread, where the progress indicator's Swing components are updated,
		// and waits so the counts are final before the checks.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				model.importShapes();
			}
		});
		// Two shapes from row "2", one progress step, and the label left showing that row's
		// message.
		assertEquals(2, model._imported);
		assertEquals(1, progress.countProgressBar.getValue());
		assertEquals("Imported 2", progress._label.getText());
		// The owner dialog is disposed so no window outlives the test.
		owner.dispose();
	}
}
