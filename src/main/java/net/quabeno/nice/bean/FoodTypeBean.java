/*
 * Holds a food category entry: menu and group ids and names, a status, a food name, a type id, an
 * image and a boolean type flag. Every read and write of the flag writes an error-level line to
 * the Android log, so calling these accessors in a loop floods the log.
 */
package net.quabeno.nice.bean;

import android.util.Log;

import java.io.Serializable;

public class FoodTypeBean implements Serializable{
	private static final long serialVersionUID = -4199684107537021538L;
	
	private String menu_id;
	private String menu_name;
	private String group_id;
	private String group_name;
	private String status;
	private String food_name;
	private String foodtype_id;
	private String food_img;
	/**
	 * Defaults to false until setType is called.
	 */
	private boolean type;
	
	/**
	 * Logs the current flag under the tag gettype, then returns it.
	 */
	public boolean getType() {
		Log.e("gettype", type+"");
		return type;
	}

	/**
	 * The log line runs before the assignment, so it shows the value held before this call, not
	 * the new one. For a fresh bean, setType(true) logs false.
	 */
	public void setType(boolean lean) {
		Log.e("settype", type+"");
		this.type = lean;
	}

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String id) {
		this.menu_id = id;
	}

	public String getMenu_name() {
		return menu_name;
	}

	public void setMenu_name(String name) {
		this.menu_name = name;
	}
	
	/**
	 * Group and food accessors use capitalised suffixes such as Group_ID while the menu ones use
	 * Menu_id, so names must be matched exactly.
	 */
	public String getGroup_ID() {
		return group_id;
	}

	public void setGroup_ID(String Group_id) {
		this.group_id = Group_id;
	}

	public String getGroup_Name() {
		return group_name;
	}

	public void setGroup_Name(String Group_name) {
		this.group_name = Group_name;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getFood_Name() {
		return food_name;
	}

	public void setFood_Name(String Food_name) {
		this.food_name = Food_name;
	}

	public String getFoodType_ID() {
		return foodtype_id;
	}

	public void setFoodType_ID(String FoodType_id) {
		this.foodtype_id = FoodType_id;
	}

	public String getFood_Img() {
		return food_img;
	}

	public void setFood_Img(String Food_img) {
		this.food_img = Food_img;
	}
	 
}
