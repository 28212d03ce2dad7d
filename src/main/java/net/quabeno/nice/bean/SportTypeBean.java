/*
 * Describes a sport type with two image paths, a name, sport and group ids, and int heat and time
 * values. Accessor names differ from the fields: getBigImagePath backs big_img and
 * getSmallImagePath backs small_pic.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class SportTypeBean implements Serializable{
	private static final long serialVersionUID = -3966492845277645893L;

	private String big_img;
	private String small_pic;
	private String sport_name;
	private String sport_id;
	private String group_id;
	/**
	 * Heat and time are ints, unlike the string heat of SportRecordBean, and read as 0 when never
	 * set.
	 */
	private int heat;
	private int time;

	public String getBigImagePath() {
		return big_img;
	}

	public void setBigImagePath(String bigImagePath) {
		this.big_img = bigImagePath;
	}

	public String getSmallImagePath() {
		return small_pic;
	}

	public void setSmallImagePath(String smallImagePath) {
		this.small_pic = smallImagePath;
	}

	public String getSportName() {
		return sport_name;
	}

	public void setSportName(String sportName) {
		this.sport_name = sportName;
	}

	/**
	 * These accessors use a capital Id suffix, while the fields are sport_id and group_id.
	 */
	public String getSport_Id() {
		return sport_id;
	}

	public void setSport_Id(String id) {
		this.sport_id = id;
	}

	public String getGroup_Id() {
		return group_id;
	}

	public void setGroup_Id(String id) {
		this.group_id = id;
	}

	public int getHeat() {
		return heat;
	}

	public void setHeat(int heat) {
		this.heat = heat;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
	
}
