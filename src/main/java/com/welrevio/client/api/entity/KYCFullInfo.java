/*
 * Holds a full identity-verification record: app and user ids, card number, name, birthday, sex,
 * phone and region, the card front and back as strings, and a status, audit note and auditor. It
 * also keeps creation, update and audit times. It stores only what its setters are given; nothing
 * here fills it from JSON or checks any field.
 */
package com.welrevio.client.api.entity;

public class KYCFullInfo  {

    private String appId;// appid
    private String uid;// uid
    private String cardId;// 身份证号
    /**
     * Unlike KYCInfo, which keeps the card images as File objects, this class holds both card
     * sides as plain strings, so the two classes cannot be copied into each other field for field.
     */
    private String cardFront;
    private String cardBack;
    private String cardName;//姓名
    private String birthday;//生日
    private String sex;//性别
    private String phone;
    private String region;
    /**
     * Because this is an int, a status that was never set reads as 0; nothing in this class gives
     * meaning to particular values.
     */
    private int status;
    /**
     * The three time fields are longs that read 0 when never set, and this class fixes no unit for
     * them.
     */
    private long createTime;
    private String auditExplain;
    private String auditor;
    private long updateTime;
    private long auditTime;



    public String getAppId() {
        return appId;
    }

    public String getAuditExplain() {
        return auditExplain;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public String getAuditor() {
        return auditor;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardBack() {
        return cardBack;
    }

    public String getCardFront() {
        return cardFront;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuditExplain(String auditExplain) {
        this.auditExplain = auditExplain;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Lists all sixteen fields in declaration order. String fields are single-quoted, so null
     * shows as 'null', while status and the three times print bare, e.g. status=0, createTime=0
     * for a record nobody has filled.
     */
    @Override
    public String toString() {
        return "KYCFullInfo" +
                "{appId='" + appId + '\'' +
                ", uid='" + uid + '\'' +
                ", cardId='" + cardId + '\'' +
                ", cardFront='" + cardFront + '\'' +
                ", cardBack='" + cardBack + '\'' +
                ", cardName='" + cardName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", region='" + region + '\'' +
                ", status=" + status +
                ", createTime=" + createTime +
                ", auditExplain='" + auditExplain + '\'' +
                ", auditor='" + auditor + '\'' +
                ", updateTime=" + updateTime +
                ", auditTime=" + auditTime +
                '}';
    }
}
