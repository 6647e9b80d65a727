// Stand-in for the Baidu location SDK's BDLocation: one location fix as LocationClient (in this
// folder) reports it.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String addrStr;
    private final String coorType;

    BDLocation(double latitude, double longitude, float radius, String addrStr, String coorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.coorType = coorType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy of the fix in metres. */
    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The coordinate system of latitude/longitude, the one set with LocationClientOption.setCoorType. */
    public String getCoorType() {
        return coorType;
    }
}
