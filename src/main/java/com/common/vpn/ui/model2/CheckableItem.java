/*
 * Holds a display name that is fixed at construction and a checked flag that can be changed later.
 */
package com.common.vpn.ui.model2;

public class CheckableItem {
	private String name = "";
	private boolean isChecked = false;

	public CheckableItem(String name , boolean isChecked)
	{
		this.name = name;
		this.isChecked = isChecked;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setChecked(boolean isChecked)
	{
		this.isChecked = isChecked;
	}
	
	public boolean isChecked()
	{
		return isChecked;
	}

}
