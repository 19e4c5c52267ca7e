/*
 * Relative storage paths that MyMapDao resolves against external storage to find map files.
 */
package com.lanlalin.map.config;

public interface FileConfig {

    String BASE_DOWNLOAD_PATH = "sandbox/maps/";

    String BASE_MAPS_PATH = "games/com.mojang/minecraftWorlds";

}
