// Stand-in for Baidu's com.baidu.location.BDLocation: one fix with its street address.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;

    BDLocation(double latitude, double longitude, String addrStr, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The street address, null when none was asked for (setIsNeedAddress) or found.
     */
    public String getAddrStr() {
        return addrStr;
    }

    /**
     * 61 for a GPS fix, 161 for a fix of another provider.
     */
    public int getLocType() {
        return locType;
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + addrStr + " type " + locType + "]";
    }
}
