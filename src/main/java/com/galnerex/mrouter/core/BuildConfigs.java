/*
 * Process-wide singleton that holds the host's settings for the modules to read.
 * MockExamApplication fills it in onCreate; until then the getters return null or false.
 * isMockExamVip reads UserInfoConfigs on every call and stores nothing here.
 */
package com.galnerex.mrouter.core;

import android.app.Application;

/**
 * What the host app hands the modules at start-up: its Application, the user's access token, the
 * mock-exam title and its switches.
 */
public class BuildConfigs {

    private static final BuildConfigs INSTANCE = new BuildConfigs();

    private Application application;
    private String accessToken;
    private String mockExamText;
    private boolean isModule;
    private boolean topay;
    /**
     * Stays null until setPayActivityCallback is called.
     */
    private PayActivityCallback payActivityCallback;

    /**
     * The host's own VIP page, opened when this app has none.
     */
    public interface PayActivityCallback {
        void payActivityCallback();
    }

    public static BuildConfigs getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getMockExamText() {
        return mockExamText;
    }

    public void setMockExamText(String mockExamText) {
        this.mockExamText = mockExamText;
    }

    /**
     * VIP is what the backend says of the user, never a setting.
     */
    public boolean isMockExamVip() {
        // Only 1 counts as VIP, so the 0 that AppConfigHelper sets before loading reads as
        // non-VIP.
        return UserInfoConfigs.getInstance().getIsVip() == 1;
    }

    public boolean isIsModule() {
        // Comes from the setting_is_module boolean that MockExamApplication reads.
        return isModule;
    }

    public void setIsModule(boolean isModule) {
        this.isModule = isModule;
    }

    public boolean isTopay() {
        return topay;
    }

    public void setTopay(boolean topay) {
        this.topay = topay;
    }

    public PayActivityCallback getPayActivityCallback() {
        return payActivityCallback;
    }

    public void setPayActivityCallback(PayActivityCallback payActivityCallback) {
        this.payActivityCallback = payActivityCallback;
    }
}
