/*
 * Five distinct dotted string keys, one for each kind of change: map state, good counts, download
 * counts or the whole map list.
 */
package com.lanlalin.map.config;

public interface BroadcastType {

    String CHANGE_MAP_STATE = "lanlalin.change.map.state";
    String CHANGE_MY_MAP_GOOD_NUM = "lanlalin.change.mymap.good.num";
    String CHANGE_MAP_GOOD_NUM = "lanlalin.change.map.good.num";
    String CHANGE_MAPS_DOWNLOAD_NUM = "lanlalin.change.map.download.num";
    String CHANGE_ALL_MAPS = "lanlalin.change.all.map";

}
