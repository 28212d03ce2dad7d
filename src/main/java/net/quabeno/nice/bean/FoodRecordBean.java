/*
 * Represents one food record: record, user and food ids, weight, heat and food name. All are
 * strings, with no parsing or validation.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class FoodRecordBean implements Serializable{
	
	private static final long serialVersionUID = 4786121801547532682L;

	private String record_id;
	private String user_id;
	/**
	 * A String id, unlike the int food_id of FoodItemBean, so passing ids between the two needs a
	 * conversion.
	 */
	private String food_id;
	/**
	 * Weight and heat are held independently; nothing here derives heat from weight.
	 */
	private String weight;
	private String heat;	
	private String food_name;
	
	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String Record_id) {
		this.record_id = Record_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String User_id) {
		this.user_id = User_id;
	}

	public String getFood_id() {
		return food_id;
	}

	public void setFood_id(String Food_id) {
		this.food_id = Food_id;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String Weight) {
		this.weight = Weight;
	}
	
	/**
	 * The heat getter and setter sit apart, with the food name accessors between them.
	 */
	public String getHeat() {
		return heat;
	}
	
	public void setFood_name(String Food_name) {
		this.food_name = Food_name;
	}

	public String getFood_name() {
		return food_name;
	}

	public void setHeat(String heat) {
		this.heat = heat;
	}
}
