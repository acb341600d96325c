package com.fendanex.network.config;

/**
 * Settings of the network module. The base URL is the one setting that points the app at its server
 * (system property "ppt.server").
 */
public class NetworkConfig {
    private final String baseUrl = System.getProperty("ppt.server", "http://127.0.0.1:18080/");
    private String token;
    private String userId;
    private final String groupId = "0";
    private final String bucketName = "ppt";
    private String downloadPath;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getBucketName() {
        return bucketName;
    }

    /** Upload target: the base URL's "oss" path. */
    public String getEndpoint() {
        return baseUrl + "oss";
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
