/*
 * Holds the settings of one glyph button: off and on icon names, a glyph class and element, a
 * tooltip, a selected flag, a border flag and an attribute set name. A new instance starts as
 * selected, with no border and every string null. paramString() prints each field on its own line,
 * and null values show as "null".
 */
package rma.awt;

public class RMAGlyphButtonInfo {
	private String _mapGlyphClass=null;
	private String _glyphElement=null;
	private String _offIcon=null;
	private String _onIcon=null;
	private String _toolTip=null;
	private boolean _buttonSwitch=true;
	private boolean _needsBorder = false;
	private String _attributeSetName=null;
	
	public RMAGlyphButtonInfo(String offIcn,String onIcn) {
		_offIcon=offIcn;
		_onIcon=onIcn;
	}
	
	public RMAGlyphButtonInfo(String offIcn,String onIcn, String glyphClass, String glyphElement, String tip) {
		// Lets the two-argument constructor set the icons, then fills in the remaining fields.
		this(offIcn,onIcn);
		_toolTip=tip;
		_mapGlyphClass=glyphClass;
		_glyphElement=glyphElement;
	}
	
	public String getOffIcon() {
		return _offIcon;
	}
	
	public String getOnIcon() {
		return _onIcon;
	}
	
	public void setMapGlyphClass(String mgc) {
		_mapGlyphClass=mgc;
	}
	
	public String getMapGlyphClass() {
		return _mapGlyphClass;
	}
	
	public void setGlyphElement(String ge) {
		_glyphElement=ge;
	}
	
	public String getGlyphElement() {
		return _glyphElement;
	}
	
	public void setToolTip(String tip) {
		_toolTip=tip;
	}
	
	public String getToolTip() {
		return _toolTip;
	}
	
	public void setSelected(boolean pressed) {
		_buttonSwitch=pressed;
	}
	
	public boolean isSelected() {
		return _buttonSwitch;
	}
	
	public void setNeedsBorder(boolean b) {
		_needsBorder = b;
	}
	
	public boolean needsBorder() {
		return _needsBorder;
	}

	public void setAttributeSetName(String s) {
		_attributeSetName = s;
	}
	
	public String getAttributeSetName() {
		return _attributeSetName;
	}
	
	
	/**
	 * Joins the fields with newlines and leaves no newline after the last one.
	 */
	public String paramString() {
		return 
			"MapGlyphClass=" + _mapGlyphClass + "\n" +
			"GlyphElement=" + _glyphElement + "\n" +
			"OffIcon=" + _offIcon + "\n" +
			"OnIcon=" + _onIcon + "\n" +
			"ToolTip=" + _toolTip + "\n" +
			"ButtonSwitch=" + _buttonSwitch + "\n" +
			"NeedsBorder=" + _needsBorder + "\n" +
			"AttributeSetName=" + _attributeSetName;
	}
	
	
}
