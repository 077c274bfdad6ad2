package com.ixraro.mgp.sdk.platform.api.code;

/**
 * Run environment. The codes are the "debugmode" values the account and payment modules read:
 * 0 production, 1 test, 2 pre-release.
 */
public enum Mode {

    /**
     * 正式环境
     */
    RELEASE(0),
    /**
     * 测试环境
     */
    DEBUG(1),
    /**
     * 预发布环境
     */
    PRE_RELEASE(2);

    private final int code;

    Mode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code gives RELEASE.
     */
    public static Mode valueOf(int code) {
        // The codes are unique, so the first match is the only one.
        for (Mode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        // An unknown code means production, not test.
        return RELEASE;
    }

}
