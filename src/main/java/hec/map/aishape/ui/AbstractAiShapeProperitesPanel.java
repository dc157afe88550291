package hec.map.aishape.ui;

import javax.swing.JPanel;

/**
 * Base of the panels of the shapefile properties dialog.
 */
public abstract class AbstractAiShapeProperitesPanel extends JPanel implements AiShapePropertiesPanel {
}
