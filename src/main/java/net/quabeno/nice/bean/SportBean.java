/*
 * Holds one sport category of the sport library as four strings, and it is Serializable so a row
 * can be passed whole.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

/**
 * 运动分类(运动库的一行)：yes/getSportGroupLists 的 group_id、small_img、big_img、group_name
 */
public class SportBean implements Serializable {

	private static final long serialVersionUID = 4527362519867323917L;

	private String id;
	/**
	 * Accessor names differ from the field names. setSmallImagePath writes small_img,
	 * get/setBigImagePath use big_img, and get/setSportName use sport_name.
	 */
	private String small_img;
	private String big_img;
	private String sport_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSmallImagePath(String smallImagePath) {
		this.small_img = smallImagePath;
	}

	public String getBigImagePath() {
		return big_img;
	}

	public void setBigImagePath(String bigImagePath) {
		this.big_img = bigImagePath;
	}

	public String getSportName() {
		return sport_name;
	}

	public void setSportName(String sportName) {
		this.sport_name = sportName;
	}
}
