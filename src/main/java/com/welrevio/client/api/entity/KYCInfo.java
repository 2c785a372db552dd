/*
 * Holds eleven fields of identity data: card number, name, birthday, sex, phone with country and
 * nation codes, region, a captcha, and the card front and back as File objects. Each field is set
 * and read through its own accessor, with no checks, and the setters keep the given references as
 * they are.
 */
package com.welrevio.client.api.entity;

import java.io.File;

public class KYCInfo  {

    private String cardId;// 身份证号
    private String cardName;//姓名
    private String birthday;//生日
    private String sex;//性别
    private String phone;
    private String countryCode;
    /**
     * Only the File reference is kept, so the image content is whatever sits at that path when
     * something opens it.
     */
    private File cardFront;
    private File cardBack;
    private String region;
    /**
     * captcha and nationCode sit beside countryCode as independent strings; setting one neither
     * fills nor checks another.
     */
    private String captcha;
    private String nationCode;


    public String getBirthday() {
        return birthday;
    }

    public String getCaptcha() {
        return captcha;
    }

    public File getCardBack() {
        return cardBack;
    }

    public File getCardFront() {
        return cardFront;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getNationCode() {
        return nationCode;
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

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setCardBack(File cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardFront(File cardFront) {
        this.cardFront = cardFront;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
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

    /**
     * The File fields print through File.toString, which gives their path rather than the image.
     * Unlike the string fields they are not quoted, so a null file shows as cardFront=null.
     */
    @Override
    public String toString() {
        return "KYCInfo{" +
                "cardId='" + cardId + '\'' +
                ", cardName='" + cardName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", sex='" + sex + '\'' +
                ", phone='" + phone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", cardFront=" + cardFront +
                ", cardBack=" + cardBack +
                ", region='" + region + '\'' +
                ", captcha='" + captcha + '\'' +
                ", nationCode='" + nationCode + '\'' +
                '}';
    }
}
