/*
 * Holds the login state for the whole process as a single lazily created instance. It keeps a
 * logined flag and several account id strings, each with a plain getter and setter. Values start
 * as false or null and stay in this one shared object until something sets them again.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 未登录、登录状态的产品,
 */

public class MetState {

    /**
     * volatile is needed for the double-checked creation in getSingleton, so another thread never
     * sees a half-built instance.
     */
    private static volatile MetState mMetStateInstance;
    private boolean logined;                    //登录状态
    private String cyid;                        //存储畅游的cyid
    private String cysid;                       //存储cyou的cysid
    private String user_id;
    private String account_id;                  //存储cyou的account_id

    private MetState(){}

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static MetState getSingleton() {
        if (mMetStateInstance == null) {
            synchronized (MetState.class) {
                if (mMetStateInstance == null) {
                    mMetStateInstance = new MetState();
                }
            }
        }
        return mMetStateInstance;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public void setCyid(String cyid) {
        this.cyid = cyid;
    }

    public void setCysid(String cysid) {
        this.cysid = cysid;
    }

    public String getCyid() {
        return cyid;
    }

    public String getCysid() {
        return cysid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }
}
