/*
 * Describes a food entry by an int id plus name, picture and energy strings, all set and read
 * through plain accessors.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class FoodItemBean implements Serializable{
	
	private static final long serialVersionUID = 2088090691200753457L;

	/**
	 * An int here, while FoodRecordBean and SearchBean keep food_id as a String, so moving ids
	 * between them needs a conversion.
	 */
	private int food_id;
	
	private String food_name;
	
	private String food_pic;
	
	/**
	 * Energy is text; nothing converts or checks it.
	 */
	private String food_energy;

	public int getFood_id() {
		return food_id;
	}

	public void setFood_id(int Food_id) {
		this.food_id = Food_id;
	}

	public String getFood_name() {
		return food_name;
	}

	public void setFood_name(String Food_name) {
		this.food_name = Food_name;
	}
	
	public String getFood_pic() {
		return food_pic;
	}

	public void setFood_pic(String Food_pic) {
		this.food_pic = Food_pic;
	}
	
	public String getFood_energy() {
		return food_energy;
	}

	public void setFood_energy(String Food_energy) {
		this.food_energy = Food_energy;
	}

	

}
