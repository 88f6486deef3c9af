/*
 * Singleton that holds the user's VIP flag as an int.
 */
package com.galnerex.mrouter.core;

/**
 * The signed-in user's info as the backend last sent it (see AppConfigHelper).
 */
public class UserInfoConfigs {

    private static final UserInfoConfigs INSTANCE = new UserInfoConfigs();

    /**
     * Starts at 0, and BuildConfigs treats only 1 as VIP.
     */
    private int isVip;

    public static UserInfoConfigs getInstance() {
        return INSTANCE;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
