package com.fendanex.network.config;

/**
 * Settings of the network module. The base URL is the one setting that points the app at its server
 * (system property "ppt.server").
 */
public class NetworkConfig {
    private String baseUrl = System.getProperty("ppt.server", "http://127.0.0.1:18080/");
    private String token;
    private String userId;
    private String groupId = "0";
    private String bucketName = "ppt";
    private String endpoint;
    private String downloadPath;

    public String getBaseUrl() { return baseUrl; }

    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getGroupId() { return groupId; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public String getBucketName() { return bucketName; }

    public void setBucketName(String bucketName) { this.bucketName = bucketName; }

    /** Upload target; defaults to the base URL's "oss" path. */
    public String getEndpoint() { return endpoint != null ? endpoint : baseUrl + "oss"; }

    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }

    public String getDownloadPath() { return downloadPath; }

    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
}
