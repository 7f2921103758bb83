package com.quaravel.app.utils;

/**
 * 地图上选好位置后的回调
 */
public interface Callback_Map {
	void getmap(String city, String address, double longitu, double latitu);
}
