/*
 * Holds one sport record: record and sport ids, sport time, sport name and heat. All are strings,
 * with no parsing.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class SportRecordBean implements Serializable{
	
	private static final long serialVersionUID = 8729976530683625906L;

	private String record_id;
	private String sport_id;
	/**
	 * Time and heat are separate strings; nothing here derives one from the other.
	 */
	private String sport_time;
	private String sport_name;
	private String heat;
	
	public String getRecord_id() {
		return record_id;
	}

	public void setRecord_id(String Record_id) {
		this.record_id = Record_id;
	}

	public String getSport_id() {
		return sport_id;
	}

	public void setSport_id(String Sport_id) {
		this.sport_id = Sport_id;
	}
	
	public String getSport_time() {
		return sport_time;
	}
	
	public void setSport_time(String Sport_time) {
		this.sport_time = Sport_time;
	}
	
	public String getSport_name() {
		return sport_name;
	}

	public void setSport_name(String Sport_name) {
		this.sport_name = Sport_name;
	}

	public String getHeat() {
		return heat;
	}

	/**
	 * Stores the heat text as given, including null or empty.
	 */
	public void setHeat(String Heat) {
		this.heat = Heat;
	}
	
}
