/*
 * Holds one search result's food name, picture, energy and id as strings, set and read without
 * checks.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class SearchBean implements Serializable{

	private static final long serialVersionUID = 8202032164104567632L;
	
	private String food_name;
	private String food_pic;
	private String food_energy;
	/**
	 * Kept as a String, matching FoodRecordBean rather than the int id of FoodItemBean.
	 */
	private String food_id;
	
	public void setFood_pic(String Food_pic){
		food_pic = Food_pic;
	}
	public String getFood_pic(){
		return food_pic;
	}
	
	public void setFood_name(String Food_name){
		food_name = Food_name;
	}
	public String getFood_name(){
		return food_name;
	}
	
	/**
	 * Only this setter writes through this; the others assign to the lowercase field directly.
	 */
	public void setFood_id(String Food_id){
		this.food_id = Food_id;
	}
	public String getFood_id(){
		return food_id;
	}
	
	public void setFood_energy(String Food_energy){
		food_energy = Food_energy;
	}
	public String getFood_energy(){
		return food_energy;
	}
	
	
}
