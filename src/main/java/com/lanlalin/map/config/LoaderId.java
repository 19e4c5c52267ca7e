/*
 * Two integer ids, 1 and 2, which must differ so the two cases stay apart.
 */
package com.lanlalin.map.config;

public interface LoaderId {

    int LOADER_ID_MAPS = 1;

    int LOADER_ID_MY_MAPS = 2;

}
