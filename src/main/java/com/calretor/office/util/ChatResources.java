package com.calretor.office.util;

import android.graphics.Bitmap;

import com.calretor.office.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 聊天资源: the default avatar options and the face (表情) table. A face is written in text as
 * "[name]"; FACE_IMAGES holds the picture of FACE_NAMES at the same index.
 */
public class ChatResources {

	public static final String[] FACE_NAMES = {"微笑", "撇嘴", "色", "发呆", "得意", "流泪",
			"害羞", "闭嘴", "睡", "大哭", "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过",
			"酷", "抓狂", "吐", "偷笑", "可爱"};

	public static final int[] FACE_IMAGES = {R.drawable.face_00, R.drawable.face_01,
			R.drawable.face_02, R.drawable.face_03, R.drawable.face_04, R.drawable.face_05,
			R.drawable.face_06, R.drawable.face_07, R.drawable.face_08, R.drawable.face_09,
			R.drawable.face_10, R.drawable.face_11, R.drawable.face_12, R.drawable.face_13,
			R.drawable.face_14, R.drawable.face_15, R.drawable.face_16, R.drawable.face_17,
			R.drawable.face_18, R.drawable.face_19, R.drawable.face_20};

	/**
	 * 头像加载配置：加载中、无地址和失败时显示默认头像
	 */
	public static DisplayImageOptions defaultAvatarOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.chat_avatar_default)
				.showImageForEmptyUri(R.drawable.chat_avatar_default)
				.showImageOnFail(R.drawable.chat_avatar_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
}
