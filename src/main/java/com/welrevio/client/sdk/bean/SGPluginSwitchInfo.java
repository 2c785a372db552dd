/*
 * Carries a set of independent on/off switches as boolean fields, each with its own getter and
 * setter. Nothing links one switch to another, and no method reads more than one field. A caller
 * fills the switches through the setters and later reads them back through the is-prefixed
 * getters. The object holds no other state, and it enforces no order of calls.
 */
package com.welrevio.client.sdk.bean;

/**
 * 各插件的开关信息
 */

public class SGPluginSwitchInfo {


    /**
     * None of these fields has an initializer, so every switch reads false until its setter is
     * called with true.
     */
    private  boolean marketFire;
    private  boolean marketBI;
    private  boolean marketFB;
    private  boolean marketAF;
    /**
     * The fields isSGLogin, isSGPay and isSGAds already carry the is prefix, so their getters are
     * named isSGLogin(), isSGPay() and isSGAds() rather than adding a second prefix.
     */
    private  boolean isSGLogin;
    private  boolean isSGPay;
    private  boolean inTouchPay;
    private  boolean isSGAds;
    private  boolean googleLogin;
    private  boolean googleAcheve;
    private  boolean facebookLogin;

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public boolean isGoogleAcheve() {
        return googleAcheve;
    }

    public boolean isGoogleLogin() {
        return googleLogin;
    }

    public boolean isInTouchPay() {
        return inTouchPay;
    }

    public boolean isMarketAF() {
        return marketAF;
    }

    public boolean isMarketBI() {
        return marketBI;
    }

    public boolean isMarketFB() {
        return marketFB;
    }

    public boolean isMarketFire() {
        return marketFire;
    }

    public boolean isSGAds() {
        return isSGAds;
    }

    public boolean isSGLogin() {
        return isSGLogin;
    }

    public boolean isSGPay() {
        return isSGPay;
    }
    public void setFacebookLogin(boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public void setGoogleAcheve(boolean googleAcheve) {
        this.googleAcheve = googleAcheve;
    }

    public void setGoogleLogin(boolean googleLogin) {
        this.googleLogin = googleLogin;
    }

    public void setInTouchPay(boolean inTouchPay) {
        this.inTouchPay = inTouchPay;
    }

    public void setMarketAF(boolean marketAF) {
        this.marketAF = marketAF;
    }

    public void setMarketBI(boolean marketBI) {
        this.marketBI = marketBI;
    }

    public void setMarketFB(boolean marketFB) {
        this.marketFB = marketFB;
    }

    public void setMarketFire(boolean marketFire) {
        this.marketFire = marketFire;
    }

    /**
     * The parameter has no is prefix, but the assignment writes the field isSGAds, and isSGAds()
     * returns that field. setSGLogin and setSGPay below follow the same pattern.
     */
    public void setSGAds(boolean SGAds) {
        isSGAds = SGAds;
    }

    public void setSGLogin(boolean SGLogin) {
        isSGLogin = SGLogin;
    }

    public void setSGPay(boolean SGPay) {
        isSGPay = SGPay;
    }
}
