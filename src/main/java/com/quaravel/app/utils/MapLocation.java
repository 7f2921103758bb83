/*
 * Callback that receives a resolved address, a city name, longitude and latitude.
 */
package com.quaravel.app.utils;

public interface MapLocation {
	public void map_callback(String address, String cityname, double longitude,
			double latitude);
}
