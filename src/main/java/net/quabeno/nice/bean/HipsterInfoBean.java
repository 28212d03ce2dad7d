/*
 * Holds a pk id, a count, a member level, a nickname, a picture and a pk status flag. The
 * accessors only assign and return.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

public class HipsterInfoBean implements Serializable{
	
	private static final long serialVersionUID = -4454771094095944463L;
	
	/**
	 * Numeric fields default to 0 and pk_status to false until set.
	 */
	private int pk_id;
	private int count;
	private String memlevel;
	private String nickname;
	private String header_pic;
	private boolean pk_status;
	
	public void setPK_id(int id){
		this.pk_id = id;
	}
	public int getPK_id(){
		return pk_id;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	public int getCount(){
		return count;
	}
	
	public void setMemlevel(String memlevel){
		this.memlevel = memlevel;
	}
	public String getMemlevel(){
		return memlevel;
	}
	
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	public String getNickname(){
		return nickname;
	}
	
	/**
	 * The Head_pic accessors read and write the field named header_pic.
	 */
	public void setHead_pic(String pic){
		this.header_pic = pic;
	}
	public String getHead_pic(){
		return header_pic;
	}
	
	public void setPK_status(boolean status){
		this.pk_status = status;
	}
	public boolean getPK_status(){
		return pk_status;
	}
}
