/*
 * Plain holder of one fix: its address text and its coordinates.
 */
package com.renverix.client.framework.locate;

/**
 * 定位结果 (WGS-84)
 */
public class LocationBean {
	public String address;
	public double latitude;
	public double longitude;
}
