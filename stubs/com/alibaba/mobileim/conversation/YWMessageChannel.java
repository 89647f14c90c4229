// Stand-in for the OpenIM SDK's YWMessageChannel: the factories of the messages the app sends.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.lib.model.message.Message;

public class YWMessageChannel {

	public static YWMessage createTextMessage(String text) {
		YWMessageBody body = new YWMessageBody();
		body.setContent(text);
		body.setSummary(text);
		Message m = new Message(Message.SUB_TYPE_TEXT, body);
		m.setContent(text);
		return m;
	}

	public static YWMessage createImageMessage(String path, String preUrl, int width, int height, long fileSize, String mimeType) {
		YWMessageBody body = new YWMessageBody();
		body.setContent(path);
		body.setSummary("[图片]");
		Message m = new Message(Message.SUB_TYPE_IMAGE, body);
		m.setContent(path);
		m.setImagePreUrl(preUrl);
		m.setWidth(width);
		m.setHeight(height);
		m.setFileSize(fileSize);
		m.setMimeType(mimeType);
		return m;
	}

	public static YWMessage createAudioMessage(String path, int playTime, long fileSize, String mimeType) {
		YWMessageBody body = new YWMessageBody();
		body.setContent(path);
		body.setSummary("[语音]");
		Message m = new Message(Message.SUB_TYPE_AUDIO, body);
		m.setContent(path);
		m.setPlayTime(playTime);
		m.setFileSize(fileSize);
		m.setMimeType(mimeType);
		return m;
	}

	public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
		Message m = new Message(Message.SUB_TYPE_GEO, new YWGeoMessageBody(latitude, longitude, address));
		m.setContent(address);
		m.setLatitude(latitude);
		m.setLongitude(longitude);
		return m;
	}

	/** A custom message of a one-to-one conversation (content = the app's JSON). */
	public static YWMessage createCustomMessage(YWMessageBody body) {
		Message m = new Message(Message.SUB_TYPE_CUSTOM, body);
		m.setContent(body.getContent());
		return m;
	}

	/** A custom message of a tribe conversation. */
	public static YWMessage createTribeCustomMessage(YWMessageBody body) {
		Message m = new Message(Message.SUB_TYPE_TRIBE_CUSTOM, body);
		m.setContent(body.getContent());
		return m;
	}
}
