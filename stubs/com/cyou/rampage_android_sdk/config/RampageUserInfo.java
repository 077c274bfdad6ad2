/*
 * Stand-in for the maker's customer-service SDK (Rampage, not served by any registry): the player
 * details handed to RampageSDK.start, built through its Builder.
 */
package com.cyou.rampage_android_sdk.config;

import java.util.HashMap;

public class RampageUserInfo {

    public final String account;
    public final int vipLevel;
    public final HashMap<String, String> extendInfo;

    private RampageUserInfo(Builder builder) {
        account = builder.account;
        vipLevel = builder.vipLevel;
        extendInfo = builder.extendInfo;
    }

    public static class Builder {
        private String account;
        private int vipLevel;
        private HashMap<String, String> extendInfo;

        public Builder setAccount(String account) {
            this.account = account;
            return this;
        }

        public Builder setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setExtendInfo(HashMap<String, String> extendInfo) {
            this.extendInfo = extendInfo;
            return this;
        }

        public RampageUserInfo build() {
            return new RampageUserInfo(this);
        }
    }
}
