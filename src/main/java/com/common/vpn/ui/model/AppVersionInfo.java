/*
 * Holds the latest-version record. saveVersionInfo overwrites all six fields together, and reset()
 * writes zeros and empty strings through it. Only the version number, its name and the download
 * URL have getters.
 */
package com.common.vpn.ui.model;

/**
 * 应用版本信息（服务器上的最新版本）.<br>
 */
public class AppVersionInfo {

    private int newestVersion;
    /**
     * Empty-string defaults keep the getters from returning null before the first save, unless
     * null is saved.
     */
    private String newestVersionName = "";
    private int lowestVersionLimit;
    private long updateTime;
    private String appDownloadUrl = "";
    private String backupDownloadUrl = "";

    public void saveVersionInfo(int newestVersion, String newestVersionName, int lowestVersionLimit,
            long updateTime, String appDownloadUrl, String backupDownloadUrl) {
        this.newestVersion = newestVersion;
        this.newestVersionName = newestVersionName;
        this.lowestVersionLimit = lowestVersionLimit;
        this.updateTime = updateTime;
        this.appDownloadUrl = appDownloadUrl;
        this.backupDownloadUrl = backupDownloadUrl;
    }

    public void reset() {
        saveVersionInfo(0, "", 0, 0, "", "");
    }

    public int getNewestVersion() {
        return newestVersion;
    }

    public String getNewestVersionName() {
        return newestVersionName;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }
}
