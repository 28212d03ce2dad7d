/*
 * Holds one article row of the weight-loss knowledge list as strings plus an int digg status, with
 * plain accessors. It is Serializable, so a whole row can be written out and read back by Java
 * serialization.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

/**
 * 减肥知识列表的一篇文章
 */
public class LossWeightKnowledgeBean implements Serializable {

	private static final long serialVersionUID = 7310563389032145471L;

	/**
	 * The comment, digg and view counts are strings, not numbers, so any arithmetic on them needs
	 * parsing first.
	 */
	private String commentNum;
	private String diggNum;
	private String newsId;
	private String summary;
	private String title;
	private String viewNum;
	private String time;
	private int diggStatus;

	/**
	 * Exposes the serialization version constant through a static getter. Changing that constant
	 * makes instances serialized earlier fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getDiggNum() {
		return diggNum;
	}

	public void setDiggNum(String diggNum) {
		this.diggNum = diggNum;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDiggStatus() {
		return diggStatus;
	}

	public void setDiggStatus(int diggStatus) {
		this.diggStatus = diggStatus;
	}
}
