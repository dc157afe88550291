/*
 * Presents a watershed location as a shortcut: the inherited name serves as an optional alias and
 * the description as the path. Without an alias, getName and getDisplayName fall back to the path;
 * with one, the display name is bracketed, e.g. "[Home]".
 */
package hec.client;

import hec.model.WatershedLocation;

class Shortcut extends WatershedLocation{
	public Shortcut(String alias, String path, String color, boolean isDirectory){
		super(alias, path, color, isDirectory);
	}
	public boolean hasAlias(){
		return (super.getName().length() > 0);
	}
	public String getAlias(){
		return super.getName();
	}
	public void setAlias(String newAlias){
		this.setName(newAlias);
	}
	public String getPath(){
		return this.getDescription();
	}
	public String getName(){
		if (this.hasAlias())
			return super.getName();
		else
			return this.getDescription();
	}
	public String getDisplayName(){
		if (this.hasAlias())
			return '[' + this.getName() + ']';
		else
			return this.getDescription();
	}
	public String toString(){
		return "[" + super.getName() + "," + this.getDescription() 
		+ "," + this.getColorString() + "," + this.isDirectory() +"]";
	}
}
