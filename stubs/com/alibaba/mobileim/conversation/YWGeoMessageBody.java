// Stand-in for the OpenIM SDK's YWGeoMessageBody: the body of a location message.
package com.alibaba.mobileim.conversation;

public class YWGeoMessageBody extends YWMessageBody {

	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;
	private final String address;

	public YWGeoMessageBody(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		setContent(address);
		setSummary("[位置]");
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
