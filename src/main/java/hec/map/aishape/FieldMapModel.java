/*
 * Built once from the attribute-to-field-name map and the shapefile's descriptors; afterwards it
 * only answers lookups. Each attribute is resolved to the first descriptor whose toString matches
 * the wanted name, ignoring case. Attributes with a null name or no match get no entry, so
 * getFieldDescriptor returns null for them.
 */
package hec.map.aishape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Which field of a shapefile's attribute table holds each attribute of the objects an import
 * makes (e.g. the "Color" of an "Impact Area" in the field COLOR). An attribute whose field is
 * not in the shapefile is not mapped.
 */
public class FieldMapModel {
	private Vector _objectAttrNames;
	private String _objectTypeName;
	/** object attribute name to AiShapeFieldDescriptor */
	private Map _attrToField = new HashMap();

	/**
	 * @param objectAttrNames names of the object attributes that can be set
	 * @param fieldDescriptors the AiShapeFieldDescriptors of the shapefile
	 * @param attrToFieldName object attribute name to the name of its field (any case)
	 * @param objectTypeName name of the objects the import makes
	 */
	public FieldMapModel(Vector objectAttrNames, Vector fieldDescriptors, Map attrToFieldName, String objectTypeName) {
		_objectAttrNames = objectAttrNames;
		_objectTypeName = objectTypeName;
		Iterator i = attrToFieldName.keySet().iterator();
		while(i.hasNext()) {
			Object attrName = i.next();
			Object fieldName = attrToFieldName.get(attrName);
			// The null check on fieldName skips the scan entirely. The break keeps the first match
			// when two descriptors differ only in case. Example: "color" matches a descriptor that
			// prints as "COLOR".
			for(int ii=0; fieldName != null && ii<fieldDescriptors.size(); ++ii) {
				AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor)fieldDescriptors.get(ii);
				if(fd.toString().equalsIgnoreCase(fieldName.toString())) {
					_attrToField.put(attrName, fd);
					break;
				}
			}
		}
	}

	/** the names of the object attributes that can be mapped, in their order */
	public Vector getObjectAttributeNames() {
		return _objectAttrNames;
	}

	/** the name of the objects the import makes */
	public String getObjectTypeName() {
		return _objectTypeName;
	}

	/** @return the field that holds the attribute, or null when it is not mapped */
	public AiShapeFieldDescriptor getFieldDescriptor(Object attrName) {
		return (AiShapeFieldDescriptor)_attrToField.get(attrName);
	}
}
