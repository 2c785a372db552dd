/*
 * Describes one reward as a flag, a name, a unit id and an amount, set through one of three
 * constructors or through the setters.
 */
package com.welrevio.client.api.entity;

/**
 * 奖励信息
 */
public class RewaredInfo {
    /**
     * 是否有奖励
     */
    private boolean isHadReward;
    /**
     * Name of the reward
     * 奖励名
     */
    private String rewardName;
    /**
     * The video id
     * 视频id
     */
    private String unitId;
    /**
     * The number of rewards
     * 奖励个数
     */
    private int rewardAmount;

    /**
     * Leaves isHadReward false, both strings null and rewardAmount 0.
     */
    public RewaredInfo() {
    }

    /**
     * Does not set isHadReward, so the flag stays false even for a positive amount: new
     * RewaredInfo("coin", "u1", 5) reports no reward.
     */
    public RewaredInfo(String rewardName, String unitId, int rewardAmount) {
        this.rewardName = rewardName;
        this.unitId = unitId;
        this.rewardAmount = rewardAmount;
    }

    public RewaredInfo(boolean isHadReward, String rewardName, String unitId, int rewardAmount) {
        this.isHadReward = isHadReward;
        this.rewardName = rewardName;
        this.unitId = unitId;
        this.rewardAmount = rewardAmount;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isHadReward() {
        return isHadReward;
    }

    /**
     * Only this setter and the four-argument constructor can make isHadReward true.
     */
    public void setHadReward(boolean hadReward) {
        isHadReward = hadReward;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Prints both strings in single quotes, so a null name appears as rewardName='null'.
     */
    @Override
    public String toString() {
        return "RewaredInfo{" +
                "isHadReward=" + isHadReward +
                ", rewardName='" + rewardName + '\'' +
                ", unitId='" + unitId + '\'' +
                ", rewardAmount=" + rewardAmount +
                '}';
    }
}
