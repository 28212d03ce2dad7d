/*
 * Carries a menu id and a menu name as strings. The accessors use the Menu_ID and Menu_Name
 * spelling while the fields are lowercase.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class DishesTypeBean implements Serializable{

	private static final long serialVersionUID = -1385458138065874527L;
	private String menu_id;
	private String menu_name;
	/**
	 * Stores the value unchanged, including null.
	 */
	public void setMenu_ID(String menu_id) {
		
		this.menu_id = menu_id;
	}

	public String getMenu_ID() {
		return menu_id;
	}

	public void setMenu_Name(String menu_name) {
		this.menu_name = menu_name;
	}

	public String getMenu_Name() {
		return menu_name;
	}
	
}
