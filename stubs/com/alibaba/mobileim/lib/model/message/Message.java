// Stand-in for the OpenIM SDK's concrete message com.alibaba.mobileim.lib.model.message.Message: the YWMessage that
// YWMessageChannel makes, with the media fields of image, audio and location messages. The sender stamps its id,
// conversation, author and time; each receiver gets a copy in its own conversation.
package com.alibaba.mobileim.lib.model.message;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

public class Message implements YWMessage, Cloneable {

	private static final long serialVersionUID = 1L;

	public static final int SUB_TYPE_TEXT = 0;
	public static final int SUB_TYPE_IMAGE = 1;
	public static final int SUB_TYPE_AUDIO = 2;
	public static final int SUB_TYPE_GEO = 8;
	/** Custom (app JSON) message of a one-to-one conversation; the system accounts send these. */
	public static final int SUB_TYPE_CUSTOM = 66;
	/** Custom message of a tribe (the stand-in's own number for it). */
	public static final int SUB_TYPE_TRIBE_CUSTOM = 67;

	private final int subType;
	private final YWMessageBody body;
	private long msgId;
	private String conversationId;
	private String authorUserId;
	private long time;
	private String content;
	private int playTime;
	private long fileSize;
	private String mimeType;
	private double latitude;
	private double longitude;
	private String imagePreUrl;
	private int width;
	private int height;

	public Message(int subType, YWMessageBody body) {
		this.subType = subType;
		this.body = body;
	}

	/** Called by the sender. */
	public void stamp(long msgId, String conversationId, String authorUserId, long time) {
		this.msgId = msgId;
		this.conversationId = conversationId;
		this.authorUserId = authorUserId;
		this.time = time;
	}

	/** The receiver's copy, in its own conversation. */
	public Message copyTo(String conversationId) {
		try {
			Message copy = (Message) clone();
			copy.conversationId = conversationId;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public long getMsgId() {
		return msgId;
	}

	@Override
	public YWMessageBody getMessageBody() {
		return body;
	}

	@Override
	public int getSubType() {
		return subType;
	}

	@Override
	public String getConversationId() {
		return conversationId;
	}

	@Override
	public String getAuthorUserId() {
		return authorUserId;
	}

	@Override
	public long getTimeInMillisecond() {
		return time;
	}

	/** Text, the file path of an image or audio, the address of a location. */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getImagePreUrl() {
		return imagePreUrl;
	}

	public void setImagePreUrl(String imagePreUrl) {
		this.imagePreUrl = imagePreUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
