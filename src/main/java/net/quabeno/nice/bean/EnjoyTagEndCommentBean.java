/*
 * Holds one comment's fields: ids, the author's nickname and head picture URL, the text, the time,
 * and the digg count and status. Setters fill them and getters read them.
 */
package net.quabeno.nice.bean;

/**
 * 乐活详情下的一条评论
 */
public class EnjoyTagEndCommentBean {

	private String comment_id;
	private String content;
	private String headPicUrl;
	/**
	 * item_id can be set but has no getter here.
	 */
	private String item_id;
	private String nickname;
	private String time;
	private String user_id;
	/**
	 * Defaults to 0 until set.
	 */
	private int digg_num;
	/**
	 * Defaults to false until set; its getter uses a get prefix rather than is.
	 */
	private boolean digg_status;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public int getDigg_num() {
		return digg_num;
	}

	public void setDigg_num(int digg_num) {
		this.digg_num = digg_num;
	}

	public boolean getDigg_status() {
		return digg_status;
	}

	public void setDigg_status(boolean digg_status) {
		this.digg_status = digg_status;
	}
}
