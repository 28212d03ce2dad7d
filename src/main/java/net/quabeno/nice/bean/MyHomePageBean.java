/*
 * Holds one message for display: the message id and the user's id, the user's nickname and head
 * picture, and the message time, content and two picture strings. Setters assign to the fields
 * without this. That works because each parameter is capitalised and so does not shadow its field.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class MyHomePageBean implements Serializable{
	
	private static final long serialVersionUID = 3885645424567677781L;

	/**
	 * Both ids are ints and read as 0 if never set.
	 */
	private int message_id;
	private int uid;
	
	private String nickname;
	private String head_pic;
	
	/**
	 * Time is kept as text, so ordering messages by it depends on the string format the caller
	 * supplies.
	 */
	private String message_time;
	private String message_content;
	private String big_pic;
	private String small_pic;
	
	public void setUid(int Uid){
		uid = Uid;
	}
	public int getUid(){
		return uid;
	}
	
	public void setMessage_id(int Message_id){
		message_id = Message_id;
	}
	public int getMessage_id(){
		return message_id;
	}
	
	public void setNickname(String Nickname){
		nickname = Nickname;
	}
	public String getNickname(){
		return nickname;
	}
	
	/**
	 * Accessor names drop the field's underscore, so getHeadPic and setHeadPic back head_pic.
	 */
	public void setHeadPic(String HeadPic){
		head_pic = HeadPic;
	}
	public String getHeadPic(){
		return head_pic;
	}
	
	public void setMessageTime(String MessageTime){
		message_time = MessageTime;
	}
	public String getMessageTime(){
		return message_time;
	}
	
	public void setMessageContent(String MessageContent){
		message_content = MessageContent;
	}
	public String getMessageContent(){
		return message_content;
	}
	
	public void setBigPic(String BigPic){
		big_pic = BigPic;
	}
	public String getBigPic(){
		return big_pic;
	}
	
	public void setSmallPic(String SmallPic){
		small_pic = SmallPic;
	}
	public String getSmallPic(){
		return small_pic;
	}
}
