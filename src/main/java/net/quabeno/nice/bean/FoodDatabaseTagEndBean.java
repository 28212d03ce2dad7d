/*
 * Holds one food's name, picture, appraise text, a hot value, a set of nutrient strings and a
 * favourite flag. Every nutrient value is a String, so any unit handling or numeric parsing is
 * left to callers; nothing here validates or converts. Accessor spelling is mixed: the early
 * fields use names such as getfood_name and sethot, the later ones capitalised names such as
 * getVa. Reflection-based callers must match each spelling exactly.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class FoodDatabaseTagEndBean implements Serializable{
	
	/**
	 * A fixed serialization id. Adding fields stays compatible with older streams as long as this
	 * value is unchanged; changing it rejects them.
	 */
	private static final long serialVersionUID = 5539654355325336081L;

	private String food_name;
	private String food_pic;
	private String appraise;
	private String hot;
	private String carbohydrate;
	private String fat;
	private String protein;
	/**
	 * Like the other nutrient fields, stored as the raw string passed to its setter.
	 */
	private String df;
	private String nutrition;
	private String va;
	private String vc;
	private String ve;
	private String carotene;
	private String las;
	private String hhs;
	
	private String acid;
	private String cho;
	
	private String mg;
	private String ca;
	private String fe;
	private String zn;
	private String cu;
	private String mn;
	private String k;
	private String p;
	private String na;
	private String se;
	
	/**
	 * Defaults to false; its getter uses the get prefix rather than is.
	 */
	private boolean favourite;
	
	/**
	 * Overwrites the flag. Each setter from here through setdf takes its value as a parameter
	 * named data.
	 */
	public void setFavourite(boolean data) {
		
		this.favourite = data;
	}

	public boolean getFavourite() {
		return favourite;
	}

	/**
	 * A separate free-text value, not built from the individual nutrient fields.
	 */
	public void setNutrition(String data) {
		
		this.nutrition = data;
	}

	public String getNutrition() {
		return nutrition;
	}
	
	public void setfood_pic(String data) {
		
		this.food_pic = data;
	}

	public String getfood_pic() {
		return food_pic;
	}
	
	public void setfood_name(String data) {
		
		this.food_name = data;
	}

	public String getfood_name() {
		return food_name;
	}
	
	public void setappraise(String data) {
		
		this.appraise = data;
	}

	public String getappraise() {
		return appraise;
	}
	
	/**
	 * Kept as text, so numeric comparisons need the caller to parse it first.
	 */
	public void sethot(String data) {
		
		this.hot = data;
	}

	public String gethot() {
		return hot;
	}
	
	public void setcarbohydrate(String data) {
		
		this.carbohydrate = data;
	}

	public String getcarbohydrate() {
		return carbohydrate;
	}
	
	public void setfat(String data) {
		
		this.fat = data;
	}
	public String getfat() {
		return fat;
	}
	
	public void setprotein(String data) {
		
		this.protein = data;
	}
	public String getprotein() {
		return protein;
	}
	
	public void setdf(String data) {
		
		this.df = data;
	}
	public String getdf() {
		return df;
	}
	/**
	 * From here on, accessors use the capitalised form and name the parameter after the field.
	 */
	public String getVa() {
		return va;
	}
	public void setVa(String va) {
		this.va = va;
	}
	public String getVc() {
		return vc;
	}
	public void setVc(String vc) {
		this.vc = vc;
	}
	public String getVe() {
		return ve;
	}
	public void setVe(String ve) {
		this.ve = ve;
	}
	public String getCarotene() {
		return carotene;
	}
	public void setCarotene(String carotene) {
		this.carotene = carotene;
	}
	public String getLas() {
		return las;
	}
	public void setLas(String las) {
		this.las = las;
	}
	public String getHhs() {
		return hhs;
	}
	public void setHhs(String hhs) {
		this.hhs = hhs;
	}
	public String getAcid() {
		return acid;
	}
	public void setAcid(String acid) {
		this.acid = acid;
	}
	public String getCho() {
		return cho;
	}
	public void setCho(String cho) {
		this.cho = cho;
	}
	public String getMg() {
		return mg;
	}
	public void setMg(String mg) {
		this.mg = mg;
	}
	public String getCa() {
		return ca;
	}
	public void setCa(String ca) {
		this.ca = ca;
	}
	public String getFe() {
		return fe;
	}
	public void setFe(String fe) {
		this.fe = fe;
	}
	public String getZn() {
		return zn;
	}
	public void setZn(String zn) {
		this.zn = zn;
	}
	public String getCu() {
		return cu;
	}
	public void setCu(String cu) {
		this.cu = cu;
	}
	public String getMn() {
		return mn;
	}
	public void setMn(String mn) {
		this.mn = mn;
	}
	public String getK() {
		return k;
	}
	public void setK(String k) {
		this.k = k;
	}
	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}
	public String getSe() {
		return se;
	}
	public void setSe(String se) {
		this.se = se;
	}
}
