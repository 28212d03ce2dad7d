/*
 * Groups what a digg reply brings back to a list: the response content, a return code, a state
 * value and the list row it concerns.
 */
package net.quabeno.nice.bean;

/**
 * 点赞返回的结果：返回码、内容和所在的行
 */
public class MsgForPDBean {

	private String content;
	private int position;
	private int rCode;
	private int state;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * getrCode and setrCode keep the lowercase r that bean naming derives from the field rCode.
	 */
	public int getrCode() {
		return rCode;
	}

	public void setrCode(int rCode) {
		this.rCode = rCode;
	}

	public void setState(int state) {
		this.state = state;
	}
}
