/*
 * Holds one item's user id, joke id, counts, content, nickname, head picture, date and a digg
 * flag, all set and read through plain accessors with no validation. The digg count exists twice,
 * as the Digg_num String and the diggNum int, and nothing here keeps them in step. A caller that
 * updates one must update the other itself.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class EnjoyTagEndBean implements Serializable{
	
	private static final long serialVersionUID = -2008334315562171012L;

	private String User_id;
	private String Joke_id;
	/**
	 * String form of the digg count, separate from the int diggNum below.
	 */
	private String Digg_num;
	private String Comment_num;
	private String Content;
	private String Nickname;
	private String headPic;
	/**
	 * Starts at 0 until setDiggNum is called.
	 */
	private int diggNum;
	private boolean isDigg;
	private String date;
	
	public void setUser_id(String user_id) {
		
		this.User_id = user_id;
	}

	public String getUser_id() {
		return User_id;
	}

	public void setJoke_id(String joke_id) {
		this.Joke_id = joke_id;
	}

	public String getJoke_id() {
		return Joke_id;
	}

	public void setDigg_num(String digg_num) {
		this.Digg_num = digg_num;
	}

	public String getDigg_num() {
		return Digg_num;
	}

	public void setComment_num(String comment_num) {
		this.Comment_num = comment_num;
	}

	public String getComment_num() {
		return Comment_num;
	}
	
	public void setContent(String content) {
		this.Content = content;
	}

	public String getContent() {
		return Content;
	}
	
	public void setNickname(String nickname) {
		this.Nickname = nickname;
	}

	public String getNickname() {
		return Nickname;
	}

	/**
	 * Uses the is prefix for the boolean, so bean introspection sees a property named digg; it
	 * defaults to false.
	 */
	public boolean isDigg() {
		return isDigg;
	}

	public void setDigg(boolean isDigg) {
		this.isDigg = isDigg;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public void setDiggNum(int diggNum) {
		this.diggNum = diggNum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
