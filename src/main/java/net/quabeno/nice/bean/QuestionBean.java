/*
 * Holds one question in the slimming Q&A list: the question id, the asker's id, name and avatar,
 * the question text, the ask time and a status, all strings. Unlike QuestionDetailBean, it has no
 * answer or digg data and is not Serializable.
 */
package net.quabeno.nice.bean;

/**
 * 瘦身问答列表中的一个问题
 */
public class QuestionBean {

	/**
	 * question_id keeps an underscore while the other fields are camel case. The accessors follow
	 * each field name, so a mapper binding by property name expects those exact keys.
	 */
	private String question_id;
	private String userId;
	private String userName;
	private String headPicUrl;
	private String question;
	private String askTime;
	private String status;

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAskTime() {
		return askTime;
	}

	public void setAskTime(String askTime) {
		this.askTime = askTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
