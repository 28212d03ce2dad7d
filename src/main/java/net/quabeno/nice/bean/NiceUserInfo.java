/*
 * Keeps the logged-in user's profile in one process-wide instance. Every screen reads and writes
 * the same fields through getInstance, so a value set on one page is seen on all the others.
 * Nothing here saves the fields, and they are neither synchronized nor volatile, so writes from
 * other threads are not guaranteed to be visible.
 */
package net.quabeno.nice.bean;

/**
 * 当前登录用户的资料，各页面共用一个实例
 */
public class NiceUserInfo {
	/**
	 * Created during class initialization, which the JVM runs once, so getInstance needs no lazy
	 * check or lock.
	 */
	private static final NiceUserInfo instance = new NiceUserInfo();

	/**
	 * Each field is null (taskNum is 0) until some caller sets it. That holds again after the
	 * process restarts, because the profile is held only in memory.
	 */
	private String uId;
	private String name;
	private String head_pic;
	private String declaration;
	private String coin;
	private int taskNum;
	private String gender;
	private String height;
	private String weight;
	private String birthday;
	private String integral;
	private String telephone;
	private String longitude;
	private String latitude;

	/**
	 * The constructor is private, so getInstance is the only way to reach the profile.
	 */
	private NiceUserInfo() {
	}

	public static NiceUserInfo getInstance() {
		return instance;
	}

	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
