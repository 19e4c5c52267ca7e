/*
 * Server endpoints, each BASE_URL plus a path, so changing BASE_URL moves all three.
 */
package com.lanlalin.map.config;

public interface WebApiUrl {

    String BASE_URL = "http://mcres.example:8601/";

    String getAllMaps = BASE_URL + "maps/getAllMaps";

    String updateDownloadNum = BASE_URL + "maps/updateDownloadNum";

    String updateGoodNum = BASE_URL + "maps/updateGoodNum";

}
