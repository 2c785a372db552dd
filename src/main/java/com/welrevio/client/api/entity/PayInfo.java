/*
 * Carries one payment order as 23 flat fields: 19 strings for product, role, server and trade
 * details, three double amounts and an int quantity. parseJson builds a new instance by reading a
 * key named after each field, and the getters and setters then read or replace one field at a time
 * with no checks or derived values. Nothing ties the fields together, so a caller that changes one
 * amount must change the others itself. toString prints every field for logging.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

/**
 * Payment order passed between the game and the SDK. parseJson fills every field from a JSON
 * object. The amounts are doubles and are read as doubles (they were read with the integer
 * getter, which dropped the fraction: fixed).
 */
public class PayInfo {

    /**
     * uid through customInfo are read from JSON keys spelled exactly like the field names, so
     * renaming a field here does not change the key string that parseJson reads.
     */
    private String uid;
    private String productId;
    private String productName;
    private String productDesc;
    private String productUnit;
    /**
     * The unit price and both amounts are doubles, so fractions such as 9.99 are held as the
     * nearest binary value, not exactly.
     */
    private double productUnitPrice;
    /**
     * Quantity is the only int field, and no code here multiplies it by productUnitPrice.
     */
    private int productQuantity;
    private double totalAmount;
    private double payAmount;
    private String currencyName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String serverId;
    private String zoneId;
    private String partyName;
    /**
     * The balance is kept as text, unlike the three amounts, so parseJson never converts it to a
     * number.
     */
    private String virtualCurrencyBalance;
    private String customInfo;

    /**
     * gameTradeNo and sgPlatTradeNo are separate fields read from separate keys, and nothing here
     * compares or links them.
     */
    private String gameTradeNo;
    private String gameCallbackUrl;
    private String additionalParams;
    private String sgPlatTradeNo;

    /**
     * Returns a new PayInfo on each call and reads only the keys named below. Missing keys are
     * left to JSONUtils for the strings and the int, and to optDouble's 0 fallback for the
     * amounts.
     */
    public static PayInfo parseJson(JSONObject jsonObj) {

        PayInfo payInfo = new PayInfo();
        // The order of these reads does not matter, because each line writes one field from one
        // key and none depends on another.
        payInfo.uid = JSONUtils.getString(jsonObj, "uid");
        payInfo.productId = JSONUtils.getString(jsonObj, "productId");
        payInfo.productName = JSONUtils.getString(jsonObj, "productName");
        payInfo.productDesc = JSONUtils.getString(jsonObj, "productDesc");
        payInfo.productUnit = JSONUtils.getString(jsonObj, "productUnit");
        // The amounts are read as doubles, so 9.99 stays 9.99; a missing or null key gives 0.
        payInfo.productUnitPrice = jsonObj.optDouble("productUnitPrice", 0);
        // Quantity goes through JSONUtils.getInt instead of optDouble, so a missing or odd value
        // is handled by that helper, not by the 0 fallback used for the amounts.
        payInfo.productQuantity = JSONUtils.getInt(jsonObj, "productQuantity");
        // parseJson never checks totalAmount and payAmount against price times quantity or against
        // each other; each one holds exactly what the JSON held.
        payInfo.totalAmount = jsonObj.optDouble("totalAmount", 0);
        // optDouble also coerces a numeric string, so "payAmount":"9.99" gives 9.99, while text
        // that is not a number, such as "abc", gives the 0 fallback.
        payInfo.payAmount = jsonObj.optDouble("payAmount", 0);
        payInfo.currencyName = JSONUtils.getString(jsonObj, "currencyName");
        payInfo.roleId = JSONUtils.getString(jsonObj, "roleId");
        payInfo.roleName = JSONUtils.getString(jsonObj, "roleName");
        payInfo.roleLevel = JSONUtils.getString(jsonObj, "roleLevel");
        payInfo.roleVipLevel = JSONUtils.getString(jsonObj, "roleVipLevel");
        payInfo.serverId = JSONUtils.getString(jsonObj, "serverId");
        payInfo.zoneId = JSONUtils.getString(jsonObj, "zoneId");
        payInfo.partyName = JSONUtils.getString(jsonObj, "partyName");
        payInfo.virtualCurrencyBalance = JSONUtils.getString(jsonObj, "virtualCurrencyBalance");
        payInfo.customInfo = JSONUtils.getString(jsonObj, "customInfo");
        payInfo.gameTradeNo = JSONUtils.getString(jsonObj, "gameTradeNo");
        payInfo.gameCallbackUrl = JSONUtils.getString(jsonObj, "gameCallbackUrl");
        payInfo.additionalParams = JSONUtils.getString(jsonObj, "additionalParams");
        payInfo.sgPlatTradeNo = JSONUtils.getString(jsonObj, "sgPlatTradeNo");

        return payInfo;
    }

    public String getAdditionalParams() {
        return additionalParams;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getGameCallbackUrl() {
        return gameCallbackUrl;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * Returns whatever parseJson or setPayAmount last stored. A missing key shows up as 0.0, which
     * a caller cannot tell apart from a real zero.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public double getProductUnitPrice() {
        return productUnitPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSgPlatTradeNo() {
        return sgPlatTradeNo;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getUid() {
        return uid;
    }

    public String getVirtualCurrencyBalance() {
        return virtualCurrencyBalance;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setAdditionalParams(String additionalParams) {
        this.additionalParams = additionalParams;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setGameCallbackUrl(String gameCallbackUrl) {
        this.gameCallbackUrl = gameCallbackUrl;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Stores the value as given; totalAmount and productUnitPrice are not updated to match.
     */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Accepts any int, including zero or a negative value, with no check.
     */
    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }

    public void setProductUnitPrice(double productUnitPrice) {
        this.productUnitPrice = productUnitPrice;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSgPlatTradeNo(String sgPlatTradeNo) {
        this.sgPlatTradeNo = sgPlatTradeNo;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVirtualCurrencyBalance(String virtualCurrencyBalance) {
        this.virtualCurrencyBalance = virtualCurrencyBalance;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * String fields are wrapped in single quotes, so a null uid prints as uid='null', the same as
     * the text "null". Doubles print in Java's default form, for example 9.99 or 0.0.
     */
    @Override
    public String toString() {
        return "PayInfo{" +
                "uid='" + uid + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", productUnit='" + productUnit + '\'' +
                ", productUnitPrice=" + productUnitPrice +
                ", productQuantity=" + productQuantity +
                ", totalAmount=" + totalAmount +
                ", payAmount=" + payAmount +
                ", currencyName='" + currencyName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", virtualCurrencyBalance='" + virtualCurrencyBalance + '\'' +
                ", customInfo='" + customInfo + '\'' +
                ", gameTradeNo='" + gameTradeNo + '\'' +
                ", gameCallbackUrl='" + gameCallbackUrl + '\'' +
                ", additionalParams='" + additionalParams + '\'' +
                ", sgPlatTradeNo='" + sgPlatTradeNo + '\'' +
                '}';
    }
}
