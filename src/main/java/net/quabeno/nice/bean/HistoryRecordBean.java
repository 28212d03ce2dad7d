/*
 * Holds one progress entry: id, weight, intake heat, deplete heat, time and bmr as strings, plus
 * an int result. Each value is stored as given.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class HistoryRecordBean implements Serializable{

	private static final long serialVersionUID = -272535533278379743L;

	/**
	 * Every value except result is text, so any arithmetic on them needs parsing by the caller.
	 */
	private String progress_id;
	private String weight;
	private String intake_heat;
	private String deplete_heat;
	private String time;
	private String bmr;
	/**
	 * Defaults to 0 when never set; nothing here limits its range.
	 */
	private int result;
	
	public String getProgress_id() {
		return progress_id;
	}
	public void setProgress_id(String Progress_id) {
		this.progress_id = Progress_id;
	}
	
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	
	public String getIntake_heat() {
		return intake_heat;
	}
	
	public void setIntake_heat(String intake_heat) {
		this.intake_heat = intake_heat;
	}
	
	public String getDeplete_heat() {
		return deplete_heat;
	}
	public void setDeplete_heat(String deplete_heat) {
		this.deplete_heat = deplete_heat;
	}
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public String getBmr() {
		return bmr;
	}
	public void setBmr(String bmr) {
		this.bmr = bmr;
	}
	
	/**
	 * Returns the stored int directly, unlike the other getters, which return strings.
	 */
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}
