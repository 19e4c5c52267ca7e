/*
 * Holds one map as shown in lists and stored by the DAOs, with plain getters and setters and no
 * logic. MapsLoader fills the server fields from JSON; good, downloaded and select are not in that
 * JSON and start false. Whole items travel in Intent extras of the map broadcasts, which is why
 * the class is Serializable and every field has to stay serializable.
 */
package com.lanlalin.map.model;

import java.io.Serializable;

/**
 * 地图条目
 */
public class MapItem implements Serializable {

    /**
     * Boxed, so it can be null; name and id together form the zip and folder names in MapsUtils,
     * e.g. name Castle and id 7 give Castle_7.
     */
    private Integer id;
    private String name;
    private String author;
    private String thumbnailUrl;
    /**
     * Size text exactly as the server sends it; nothing here parses it.
     */
    private String spaceSize;
    private int goodNum;
    private int downloadNum;
    private String introduction;
    private String downloadUrl;
    private boolean good;
    /**
     * The setter keeps the array passed in, so later changes to that array show through the item.
     */
    private String[] detailImagesUrl;
    /**
     * Set to true by MapsUtils after a successful download.
     */
    private boolean downloaded;
    private boolean select;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(String spaceSize) {
        this.spaceSize = spaceSize;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isGood() {
        return good;
    }

    public void setGood(boolean good) {
        this.good = good;
    }

    public String[] getDetailImagesUrl() {
        return detailImagesUrl;
    }

    public void setDetailImagesUrl(String[] detailImagesUrl) {
        this.detailImagesUrl = detailImagesUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
