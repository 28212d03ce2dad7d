/*
 * Holds one question's detail page: the asker's identity and avatar, the question's id, title,
 * text, ask time and view count, the answer and its time, and the digg count plus whether the
 * current user has dugg it. It is Serializable, and ShareHelper builds shared text from its title
 * and question.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

/**
 * 问题详情：提问者、问题、专家回答和点赞
 */
public class QuestionDetailBean implements Serializable {

	/**
	 * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -2716054431871264410L;

	private String uid;
	private String niceName;
	private String headPicUrl;
	private String questionId;
	private String title;
	private String question;
	private String askTime;
	/**
	 * The view count is a string and is not parsed here.
	 */
	private String viewNum;
	private String answer;
	private String answerTime;
	/**
	 * diggNum is a string while digg is a boolean, so updating the count after a local digg means
	 * parsing the string and formatting it again.
	 */
	private String diggNum;
	private boolean digg;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNiceName() {
		return niceName;
	}

	public void setNiceName(String niceName) {
		this.niceName = niceName;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getViewNum() {
		return viewNum;
	}

	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getDiggNum() {
		return diggNum;
	}

	public void setDiggNum(String diggNum) {
		this.diggNum = diggNum;
	}

	public boolean isDigg() {
		return digg;
	}

	public void setDigg(boolean digg) {
		this.digg = digg;
	}
}
