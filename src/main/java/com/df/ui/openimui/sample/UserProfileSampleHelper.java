/*
 * Registers contact callbacks on the IM kit, so that tapping a contact's head opens the PersonInfo
 * screen and contact lookups get names and avatars from stored MemberInfo rows.
 * setupContactCallbacks loads every MemberInfo once with LitePal and appends four fixed system
 * accounts. Both callbacks then read that captured list, so rows added to the database later are
 * not seen until the method runs again. UserInfo is the small IYWContact that each lookup returns.
 */
package com.df.ui.openimui.sample;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.calretor.office.bean.MemberInfo;
import com.calretor.office.ui.PersonInfo;
import com.calretor.office.ui.DFApplication;
import com.df.ui.util.LogUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 设置联系人头像点击与联系人信息的回调。
 */
public class UserProfileSampleHelper {

	public static void setupContactCallbacks(){
		YWIMKit imKit = (IMCoreProvider.getInstance().getIMKit());
		
		// Without an IM kit, no callbacks are registered.
		if (imKit != null) {
			
			List<MemberInfo> members = DataSupport.findAll(MemberInfo.class);

			// 补充系统账号的显示名称
			MemberInfo member0 = new MemberInfo();
			member0.setGuid("system-task");
			member0.setFullName("任务");
			MemberInfo member1 = new MemberInfo();
			member1.setGuid("system-question");
			member1.setFullName("问答");
			
			MemberInfo member2 = new MemberInfo();
			member2.setGuid("system-workflow");
			member2.setFullName("流程审批");
			
			MemberInfo member3 = new MemberInfo();
			member3.setGuid("system-18secretary");
			member3.setFullName("18小秘书");
			
			// These are appended after the database rows. The lookup loop keeps the last match, so
			// for a duplicate guid these system entries win.
			members.add(member0);
			members.add(member1);
			members.add(member2);
			members.add(member3);
			com.alibaba.mobileim.contact.YWContactManager contactManager = imKit.getIMCore().getContactManager();
			contactManager.setContactHeadClickCallback(
					new IYWContactHeadClickCallback() {

						@Override
						public Intent onShowProfileActivity(
								String userId, String foreAppKey) {
							LogUtil.log("cdh", "userId==" + userId);
							
							Intent intent = new Intent(
										DFApplication.getInstance(),
										PersonInfo.class);
							// NEW_TASK is needed because the activity is started from the
							// application context, not from an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("guid",
									userId);
							DFApplication
									.getInstance()
									.startActivity(intent);
							// The profile screen has already been started directly above, and null
							// is returned.
							return null;
						}
					});

			contactManager.setContactProfileCallback(
					new IYWContactProfileCallback() {
						
						@Override
						public Intent onShowProfileActivity(String userId) {
							LogUtil.log("cdh", "userId=="+userId);
							return null;
						}

						@Override
						public IYWContact onFetchContactInfo(String userId) {
							UserInfo userInfo = null;
							for (MemberInfo memberInfo : members) {
								String guid = memberInfo.getGuid();
								// Rows with an empty guid never match, and a userId with no match
								// returns null.
								if (!TextUtils.isEmpty(guid) && guid.equals(userId)) {
									userInfo = new UserInfo(
											userId,
											memberInfo.getFullName(),
											memberInfo.getFacePic());
								}
							}
							return userInfo;
						}
					});
			
		}
	}


	/**
	 * Built fresh for each lookup from one MemberInfo row; getAppKey always returns null.
	 */
	private static class UserInfo implements IYWContact {
		private String mUserId;
		private String mUserNick;
		private String mAvatarPath;

		public UserInfo(String userId, String userNick, String avatarPath) {
			this.mUserId = userId;
			this.mUserNick = userNick;
			this.mAvatarPath = avatarPath;
		}

		@Override
		public String getAppKey() {
			return null;
		}

		@Override
		public String getAvatarPath() {
			return mAvatarPath;
		}

		@Override
		public String getShowName() {
			return mUserNick;
		}

		@Override
		public String getUserId() {
			return mUserId;
		}
	}
}
