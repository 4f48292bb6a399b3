/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 */
package com.lingwan.lssuedsdk.bean.params;

/**
 * A role report: the setters that the project calls, typed after the values it passes.
 */
public class GameRoleParams {
    private int reportType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String serverCreatedTime;
    private int roleCreateTime;
    private String roleUnionName;
    private String roleVipLevel;
    private int roleUpLevelTime;
    private int roleBalance;
    private int total_recharge;
    private String professionName;
    private String professionId;
    private int fxLevelItemType;
    private String fxLevelItemId;
    private int fxGameroleSum;
    private String fxSectionType;
    private int fxMainSectionNo;
    private String fxSectionValue;
    private String fxSectionName;
    private String fxSectionId;
    private int fxSectionSum;
    private String fxQuestType;
    private int fxQuestValue;
    private String fxQuestId;
    private String fxQuestName;
    private String fxShopId;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleUpLevelTime(int roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public void setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setTotal_recharge(int total_recharge) {
        this.total_recharge = total_recharge;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setFxLevelItemType(int fxLevelItemType) {
        this.fxLevelItemType = fxLevelItemType;
    }

    public void setFxLevelItemId(String fxLevelItemId) {
        this.fxLevelItemId = fxLevelItemId;
    }

    public void setFxGameroleSum(int fxGameroleSum) {
        this.fxGameroleSum = fxGameroleSum;
    }

    public void setFxSectionType(String fxSectionType) {
        this.fxSectionType = fxSectionType;
    }

    public void setFxMainSectionNo(int fxMainSectionNo) {
        this.fxMainSectionNo = fxMainSectionNo;
    }

    public void setFxSectionValue(String fxSectionValue) {
        this.fxSectionValue = fxSectionValue;
    }

    public void setFxSectionName(String fxSectionName) {
        this.fxSectionName = fxSectionName;
    }

    public void setFxSectionId(String fxSectionId) {
        this.fxSectionId = fxSectionId;
    }

    public void setFxSectionSum(int fxSectionSum) {
        this.fxSectionSum = fxSectionSum;
    }

    public void setFxQuestType(String fxQuestType) {
        this.fxQuestType = fxQuestType;
    }

    public void setFxQuestValue(int fxQuestValue) {
        this.fxQuestValue = fxQuestValue;
    }

    public void setFxQuestId(String fxQuestId) {
        this.fxQuestId = fxQuestId;
    }

    public void setFxQuestName(String fxQuestName) {
        this.fxQuestName = fxQuestName;
    }

    public void setFxShopId(String fxShopId) {
        this.fxShopId = fxShopId;
    }
}
