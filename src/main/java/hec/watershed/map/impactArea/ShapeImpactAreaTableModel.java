/*
 * A table model that turns flagged shape-import rows into ImpactArea objects. importShapes can
 * empty the current list first, then creates an area through the study system glyph for each
 * flagged row that has shapes and a region. Optional properties are read from the first shape's
 * attributes through the field map model. checkExistance marks rows whose name is already in the
 * data list, and buildShapeImport supplies the row type the import casts to. The setters must run
 * before importing, since the import dereferences the data list, the study glyph and the field
 * map.
 */
package hec.watershed.map.impactArea;

import hec.appInterface.AppDaddy;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.FieldMapModel;
import hec.map.aishape.ShapeImport;
import hec.map.aishape.ShapeImportProgressIndicator;
import hec.map.aishape.ShapeImportTableModel;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.CommonDataList;
import hec.model.StreamElement;
import hec.watershed.client.StudySystemMapGlyph;
import hec.watershed.model.ImpactArea;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;

import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class ShapeImpactAreaTableModel extends ShapeImportTableModel
{
	StudySystemMapGlyph _studySystemGlyph;
	
	StreamAlignmentGlyph _streamAlignmentGlyph;
	
	CommonDataList _impactAreaDataList;
	
	HashSet _extraImportColumns = new HashSet();
	
	FieldMapModel _fieldMapModel;
	
	public ShapeImpactAreaTableModel(RmaJTable table)
	{
		super(table);
	}
	
	public boolean importShapes()
	{
	    return importShapes(null);
	}
	
	/**
	 * A null progress is allowed and skips every progress call. Only flagged rows add a step, so
	 * with 5 rows, replace on and 3 flagged, the maximum is 6 but only 4 steps are added before
	 * done.
	 */
	public boolean importShapes(ShapeImportProgressIndicator progress)
	{
		clearHighlights(true);
		List shapeImportNames = this.getShapeImportNames();
		int size = shapeImportNames.size();
		if (this.getReplaceExisting())
		{
		    if (progress != null)
		    {
		        progress.setMax(size+1);
		        progress.incrementProgress("Removing current Impact Areas.");
		    }
			_impactAreaDataList.removeAll();
		}
		else
		{
		    if (progress != null)
		        progress.setMax(size);
		}
		for (int ii=0; ii<size; ii++)
		{
			String impactAreaName = (String)shapeImportNames.get(ii);
			// The cast holds only because every row is built by buildShapeImport.
			ImpactAreaShapeImport shapeImport = (ImpactAreaShapeImport) this.getShapeImport(impactAreaName);
			if (shapeImport.getImportShapes())
			{
			    if (progress != null)
	                progress.incrementProgress("Importing Impact Area: "+impactAreaName);
			    
				List shapes = shapeImport.getShapes();
				if (shapes.size() >= 1)
				{
					String name = shapeImport.getName();
					String description = "";
					// Only the first shape's attributes are read; the area's geometry comes from
					// the row's region.
					AiShapePolygon shape = (AiShapePolygon) shapes.get(0);
					Attribute attr = shape.getAttribute();
					Field field = getField("Description", attr);
					if (field != null)
					{
						description = field.toString();
					}
					WorldRegion region = shapeImport.getRegion();
					// A row without a region is skipped, so no area is created for it.
					if (region != null)
					{
						ImpactArea impactArea = _studySystemGlyph.createArea(name, description, region);
						field = getField("Color", attr);
						if (field != null)
						{
							Color color = RMAIO.parseColorString(field.toString());
							if (color != null)
							{
								impactArea.setColor(color);
							}
						}
						field = getField("Beginning stream station", attr);
						if (field != null)
						{
							// Negative infinity marks an unparseable value; a valid number turns
							// off automatic placement and sets the station.
							double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
							if (val != Double.NEGATIVE_INFINITY)
							{
								impactArea.setAutoBeginStation(false);
								impactArea.setBeginStation(val);
							}
						}
						field = getField("Ending stream station", attr);
						if (field != null)
						{
							double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
							if (val != Double.NEGATIVE_INFINITY)
							{
								impactArea.setAutoEndStation(false);
								impactArea.setEndStation(val);
							}
						}
						field = getField("Index stream station", attr);
						if (field != null)
						{
							double val = RMAIO.parseDouble(field.toString(), Double.NEGATIVE_INFINITY);
							if (val != Double.NEGATIVE_INFINITY)
							{
								impactArea.setAutoIndexStation(false);
								impactArea.setIndexStation(val);
							}
						}
						field = getField("Stream bank", attr);
						if (field != null)
						{
							// The bank is set, and automatic bank turned off, whenever the field
							// is mapped, whatever constant the text maps to.
							int val = ImpactArea.getBankConstant(field.toString());
							impactArea.setAutoBank(false);
							impactArea.setBank(val);
						}
						field = getField("Stream Name", attr);
						if (field != null)
						{
							String streamName = field.toString();
							if (_streamAlignmentGlyph != null)
							{
								// An unknown reach name, or no stream alignment glyph, leaves
								// automatic stream selection on.
								StreamElement reach = _streamAlignmentGlyph.findReach(streamName);
								if (reach != null)
								{
									int streamId = reach.getIndex();
									impactArea.setAutoStream(false);
									impactArea.setStreamId(streamId);
								}
							}

						}
					}
				}
			}
		}
		if (progress != null)
		    progress.done();
		if (AppDaddy.getFrame() != null && AppDaddy.getFrame().getMapPanel() != null)
		    AppDaddy.getFrame().getMapPanel().paintMap();
		// Refilling the model afterwards re-runs the existence checks against the updated list.
		fillModel();
		return true;
	}
	
	/**
	 * Maps an attribute name to its shapefile field descriptor, then to that descriptor's position
	 * in the glyph's list, and reads the field at that position; an unmapped name gives null.
	 */
	private Field getField(Object key, Attribute attr)
	{
		AiShapeFieldDescriptor fd = _fieldMapModel.getFieldDescriptor(key);
		if (fd == null) return null;
		int idx = _shapeGlyph.getFieldDescriptors().indexOf(fd);
		Field field = attr.getField(idx);
		return field;
	}
	
	public void setFieldMapModel(FieldMapModel model)
	{
		_fieldMapModel = model;
	}
	
	public FieldMapModel getFieldMapModel()
	{
		return _fieldMapModel;
	}
	
	public ShapeImport buildShapeImport(String shapeName)
	{
		return new ImpactAreaShapeImport(shapeName);
	}
	
	/**
	 * A row whose name is already in the data list gets an exists error; otherwise any such error
	 * is removed.
	 */
	public void checkExistance(ShapeImport shapeImport)
	{
		String impactAreaName = shapeImport.getName();
		ImpactArea ia = (ImpactArea) _impactAreaDataList.getObject(impactAreaName);
		if (ia != null)
		{
			shapeImport.addExistsError();
		}
		else
		{
			shapeImport.removeExistsError();
		}
	}
	
	public void setImpactAreaDataList(CommonDataList impactAreaDataList)
	{
		_impactAreaDataList = impactAreaDataList;
	}
	
	public void setStudySystemGlyph(StudySystemMapGlyph glyph)
	{
		_studySystemGlyph = glyph;
	}
	
	public void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
	{
		_streamAlignmentGlyph = glyph;
	}
}
