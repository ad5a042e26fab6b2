package com.brirolin.core.backend.service.http;

import com.brirolin.core.backend.service.ep.Env;

/**
 * What every request to the cloud carries: where it goes (the environment's base URL) and who
 * sends it (app id, package name, user token and user id).
 */
public class HttpConfigurations {
    private static final HttpConfigurations INSTANCE = new HttpConfigurations();

    private String baseUrl = Env.RELEASE.getBaseUrl();
    private String appId = "";
    private String packageName = "";
    private String userToken = "";
    private int userId;

    public static HttpConfigurations getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int userId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
