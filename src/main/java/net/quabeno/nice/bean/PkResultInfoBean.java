/*
 * Collects one user's result: identity fields, a score, heat figures with matching efficiency
 * values, weight-loss figures, starting and current weight, food weight and day counts for food,
 * sport and weight records. Most figures are strings, but the three efficiency values are doubles,
 * so related quantities mix text and numbers. No method computes anything. Each efficiency must be
 * supplied alongside its figure, and nothing here keeps the pairs consistent.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class PkResultInfoBean implements Serializable{
	
	private static final long serialVersionUID = -1282578919669806304L;

	/**
	 * 0 until setUid is called.
	 */
	private int uid;
	private String head_pic;
	private String nickname;
	
	/**
	 * The score is text, not a number.
	 */
	private String score;
	/**
	 * Each heat string pairs with a double efficiency that has its own setter.
	 */
	private String deplete_heat;
	/**
	 * A primitive double, so an unset value reads as 0.0 rather than null.
	 */
	private double deplete_heat_eff;
	private String intake_heat;
	private double intake_heat_eff;
	
	/**
	 * Weight-loss efficiency as a double, beside a day count held as a string.
	 */
	private double lose_weight_eff;
	private String lose_weight_days;
	//起始体重
	private String orrgin_weight;
	//当前体重
	private String current_weight;
	
	/**
	 * Food weight and the three record day counts are strings stored as given.
	 */
	private String food_weight;
	private String record_food_days;
	private String record_sport_days;
	private String record_weight_days;
	
	
	/**
	 * The Orrgin_weight spelling carries through to the accessor names, so callers must use it as
	 * it stands.
	 */
	public void setOrrgin_weight(String orrgin_weight) {
		this.orrgin_weight = orrgin_weight;
	}
	public String getOrrgin_weight() {
		return orrgin_weight;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getUid() {
		return uid;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}
	public String getHead_pic() {
		return head_pic;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setFood_weight(String food_weight) {
		this.food_weight = food_weight;
	}
	public String getFood_weight() {
		return food_weight;
	}
	public void setDeplete_heat_eff(double deplete_heat_eff) {
		this.deplete_heat_eff = deplete_heat_eff;
	}
	public double getDeplete_heat_eff() {
		return deplete_heat_eff;
	}
	public void setDeplete_heat(String deplete_heat) {
		this.deplete_heat = deplete_heat;
	}
	public String getDeplete_heat() {
		return deplete_heat;
	}
	public void setIntake_heat_eff(double intake_heat_eff) {
		this.intake_heat_eff = intake_heat_eff;
	}
	public double getIntake_heat_eff() {
		return intake_heat_eff;
	}
	public void setIntake_heat(String intake_heat) {
		this.intake_heat = intake_heat;
	}
	public String getIntake_heat() {
		return intake_heat;
	}
	public void setRecord_food_days(String record_food_days) {
		this.record_food_days = record_food_days;
	}
	public String getRecord_food_days() {
		return record_food_days;
	}
	public void setRecord_sport_days(String record_sport_days) {
		this.record_sport_days = record_sport_days;
	}
	public String getRecord_sport_days() {
		return record_sport_days;
	}
	public void setRecord_weight_days(String record_weight_days) {
		this.record_weight_days = record_weight_days;
	}
	public String getRecord_weight_days() {
		return record_weight_days;
	}
	public void setLose_weight_eff(double lose_weight_eff) {
		this.lose_weight_eff = lose_weight_eff;
	}
	public double getLose_weight_eff() {
		return lose_weight_eff;
	}
	public void setLose_weight_days(String lose_weight_days) {
		this.lose_weight_days = lose_weight_days;
	}
	public String getLose_weight_days() {
		return lose_weight_days;
	}
	public void setCurrent_weight(String current_weight) {
		this.current_weight = current_weight;
	}
	public String getCurrent_weight() {
		return current_weight;
	}
	
	
}
