/*
 * Holds one row of the user's question list, either feedback or a slimming question, as four
 * strings. It is Serializable, so a row can be passed whole.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

/**
 * 我的问题列表的一行(反馈或瘦身问答)
 */
public class MyQuestionBean implements Serializable {

	private static final long serialVersionUID = 4630287914361523785L;

	private String questionId;
	/**
	 * Status is kept as a raw string; no value is interpreted in this class.
	 */
	private String status;
	private String time;
	private String title;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
