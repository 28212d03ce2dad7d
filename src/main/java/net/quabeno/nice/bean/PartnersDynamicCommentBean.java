/*
 * Holds one comment on a mood post: the commenter's id, nickname and avatar address, plus the
 * comment's time and text. All fields are strings with plain accessors.
 */
package net.quabeno.nice.bean;

/**
 * 心情的一条评论
 */
public class PartnersDynamicCommentBean {

	/**
	 * The underscore name gives the accessors getUser_id/setUser_id, so property-based mappers
	 * bind this field to a key spelled user_id.
	 */
	private String user_id;
	private String nickname;
	private String headPicUrl;
	private String time;
	private String content;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
