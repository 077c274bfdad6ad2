/*
 * Mutable holder for login and role data such as token, account, role, server, balance and VIP
 * level. Every setter returns this for chaining and logs the whole object through toLogString,
 * which masks the token. A chain of five setters therefore writes five log lines, each showing the
 * state built so far, with fields not yet set printed as null or 0.
 */
package com.ixraro.mgp.sdk.platform.bean;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class GameInfo {
    // 获取的token
    private String token;
    // 用户id
    private String accountId;
    // 渠道订单号
    private String channelOid;
    // 角色全局id
    private String gameUid;
    // 角色名
    private String roleName;
    // 角色id
    private String roleId;
    // 角色等级
    private int roleLevel;
    // 角色创建时间
    private long roleCreateTime;
    // 区服id
    private int serverId;
    // 区服名称
    private String serverName;
    // 帮派名称
    private String partyName;
    // 游戏币余额
    private int balance;
    // vip等级
    private int vipLevel;

    /**
     * Returns the raw token; toString also prints it in full, and only toLogString masks it.
     */
    public String getToken() {
        return token;
    }

    public GameInfo setToken(String token) {
        this.token = token;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public GameInfo setAccountId(String accountId) {
        this.accountId = accountId;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getChannelOid() {
        return channelOid;
    }

    public GameInfo setChannelOid(String channelOid) {
        this.channelOid = channelOid;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getGameUid() {
        return gameUid;
    }

    public GameInfo setGameUid(String gameUid) {
        this.gameUid = gameUid;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public GameInfo setRoleName(String roleName) {
        this.roleName = roleName;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public GameInfo setRoleId(String roleId) {
        this.roleId = roleId;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public GameInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public GameInfo setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    public GameInfo setServerId(int serverId) {
        this.serverId = serverId;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public GameInfo setServerName(String serverName) {
        this.serverName = serverName;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public String getPartyName() {
        return partyName;
    }

    public GameInfo setPartyName(String partyName) {
        this.partyName = partyName;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public int getBalance() {
        return balance;
    }

    public GameInfo setBalance(int balance) {
        this.balance = balance;
        PlatformLog.d(this.toLogString());
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public GameInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        PlatformLog.d(this.toLogString());
        return this;
    }

    // 日志输出时隐藏token
    private String toLogString() {
        String text = this.toString();
        return token == null ? text : text.replace("token='" + token + "'", "token='***'");
    }

    /**
     * Some numeric fields such as roleLevel and serverId are printed in quotes, for example
     * roleLevel='5', while balance and vipLevel are not.
     */
    @Override
    public String toString() {
        return "GameInfo{" +
                "token='" + token + '\'' +
                ", accountId='" + accountId + '\'' +
                ", channelOid='" + channelOid + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", partyName='" + partyName + '\'' +
                ", balance=" + balance +
                ", vipLevel=" + vipLevel +
                '}';
    }
}
