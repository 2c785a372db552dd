/*
 * Holds the nine string fields of a withdrawal request: amount, trade number, pay type, bank card
 * and bank code, payee name, country code, result-notify address and an extension string. They are
 * set and read through plain accessors with no validation or conversion.
 */
package com.welrevio.client.api.entity;

public class CashInfo  {

    /**
     * The amount is kept as text, so nothing in this class checks that it is numeric or positive,
     * and a setter call stores whatever string it is given, null included.
     */
    private String amount;// 提现金额
    private String notifyCpUrl;// 	开发者指定的支付结果的地址
    private String tradeNo;// 交易订单号，由开发者指定
    private String payType;// channel类型,如google_pay
    private String bankCard;// 提现的银行卡信息
    private String payName;// 用户真实姓名
    private String countryCode;//地区，CN,US,等
    private String bankCode;// 银行编号
    private String extInfo;//扩展的json串，默认为null


    public String getAmount() {
        return amount;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyCpUrl() {
        return notifyCpUrl;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayType() {
        return payType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyCpUrl(String notifyCpUrl) {
        this.notifyCpUrl = notifyCpUrl;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * Prints all nine fields in declaration order, each value wrapped in single quotes. A null
     * field therefore appears as amount='null' and an empty one as amount=''.
     */
    @Override
	public String toString() {
		return "CashInfo" +
				"{amount='" + amount + '\'' +
				", notifyCpUrl='" + notifyCpUrl + '\'' +
				", tradeNo='" + tradeNo + '\'' +
				", payType='" + payType + '\'' +
				", bankCard='" + bankCard + '\'' +
				", payName='" + payName + '\'' +
				", countryCode='" + countryCode + '\'' +
				", bankCode='" + bankCode + '\'' +
				", extInfo='" + extInfo + '\'' +
				'}';
	}
}
