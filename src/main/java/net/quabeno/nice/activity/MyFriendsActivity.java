/*
 * Reuses MyFansActivity's screen and changes only the list source, to yes/yesGetFriendList.
 */
package net.quabeno.nice.activity;

/**
 * 我的关注：我关注的用户，界面与操作同 MyFansActivity
 */
public class MyFriendsActivity extends MyFansActivity {

	@Override
	protected void load() {
		getUsers("yes/yesGetFriendList");
	}
}
