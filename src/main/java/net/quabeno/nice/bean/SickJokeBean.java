/*
 * Holds one joke entry: user and joke ids, view and comment counts, content, summary, nickname,
 * head picture, digg count and time as strings, plus an int digg status. Only the status is
 * numeric. The counts are kept as text, so a caller that increments one must parse and reformat
 * it.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class SickJokeBean implements Serializable{

	private static final long serialVersionUID = -8382296414401667048L;
	
	/**
	 * An int status rather than a boolean. The setter names its parameter isDigg, but it stores
	 * any int unchanged; the default is 0.
	 */
	private int diggStatus;
	
	public int getDiggStatus() {
		return diggStatus;
	}

	public void setDiggStatus(int isDigg) {
		this.diggStatus = isDigg;
	}

	/**
	 * Unlike the digg status above, the digg count among these fields is a String.
	 */
	private String User_id;
	private String Joke_id;
	private String View_num;
	private String Comment_num;
	private String Content;
	private String Summary;
	private String Nickname;
	private String headPic;
	private String diggNum;
	private String time;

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

	public void setView_num(String view_num) {
		this.View_num = view_num;
	}

	public String getView_num() {
		return View_num;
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

	public void setSummary(String summary) {
		this.Summary = summary;
	}

	public String getSummary() {
		return Summary;
	}
	
	public void setNickname(String nickname) {
		this.Nickname = nickname;
	}

	public String getNickname() {
		return Nickname;
	}
	
	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getDiggNum() {
		return diggNum;
	}

	/**
	 * Stores the count as text. It is independent of diggStatus, so changing one leaves the other
	 * as it was.
	 */
	public void setDiggNum(String diggNum) {
		this.diggNum = diggNum;
	}

	public void setTime(String time){
		this.time = time;
	}
	
	public String getTime(){
		return time;
	}
}
