/*
 * Represents one row of a user list, such as nearby people, fans, followed users or search
 * results. It holds coordinates, an avatar, a nickname, a declaration, two id fields and the
 * follow flag, and it is Serializable.
 */
package net.quabeno.nice.bean;

import java.io.Serializable;

/**
 * 用户列表(附近的人、粉丝、关注、搜索结果)的一行；relationStatus 1 为已关注，0 为未关注
 */
public class NearbyUserBean implements Serializable {

	private static final long serialVersionUID = -3072118542206675410L;

	private String coor_x;
	private String coor_y;
	private String headPic;
	private int relationStatus;
	/**
	 * Two separate ids are stored: uId, read through getUId/setUId, and userId, which only has a
	 * setter. Nothing here keeps them in sync.
	 */
	private String uId;
	private String userId;
	private String niceName;
	private String declaration;

	public void setCoor_x(String coor_x) {
		this.coor_x = coor_x;
	}

	public void setCoor_y(String coor_y) {
		this.coor_y = coor_y;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getRelationStatus() {
		return relationStatus;
	}

	public void setRelationStatus(int relationStatus) {
		this.relationStatus = relationStatus;
	}

	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNiceName() {
		return niceName;
	}

	public void setNiceName(String niceName) {
		this.niceName = niceName;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}
}
