// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay): something added to a map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
