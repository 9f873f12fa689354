/*
 * A mutable holder that H5Activity.parseRole builds from page JSON. It goes to the user adapter's
 * setRole and, together with an order, to Connect.pay and the pay adapter. parseRole sets every
 * field, so a missing key arrives as an empty string or 0 rather than null.
 */
package com.fenvoria.entity;

/**
 * The game role, as the page sends it.
 */
public class RoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Boxed, yet parseRole fills it with optInt, so an absent careerId reads as 0, not null; the
     * level, power and VIP fields work the same way.
     */
    private Integer careerId;
    private String serverId;
    private String serverName;
    private Integer roleLevel;
    private Integer rolePower;
    private Integer vipLevel;
    /**
     * Unlike the numeric fields it is a string, so the page's balance text is passed on as
     * written; for example "12.50" stays "12.50".
     */
    private String balance;
    private String partyName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getCareerId() {
        return careerId;
    }

    public void setCareerId(Integer careerId) {
        this.careerId = careerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getRolePower() {
        return rolePower;
    }

    public void setRolePower(Integer rolePower) {
        this.rolePower = rolePower;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
