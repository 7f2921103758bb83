// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCodeOption): an address to locate.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String address;

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
