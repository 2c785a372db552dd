/*
 * Groups a country code with a list of type names and a list of BankInfo entries. The getters
 * return the stored lists themselves and the setters keep the caller's list, so a change made
 * through either side shows up in both.
 */
package com.welrevio.client.api.entity;

import java.util.List;

public class PayType {

    private String countryCode;
    private List<String> typeNameList;
    private List<BankInfo> bankInfoList;

    public List<BankInfo> getBankInfoList() {
        return bankInfoList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<String> getTypeNameList() {
        return typeNameList;
    }

    public void setBankInfoList(List<BankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setTypeNameList(List<String> typeNameList) {
        this.typeNameList = typeNameList;
    }

    /**
     * Prints each list with its own toString, and null for a list never set.
     */
    @Override
    public String toString() {
        return "PayType{" +
                "countryCode='" + countryCode + '\'' +
                ", typeNameList=" + typeNameList +
                ", bankInfoList=" + bankInfoList +
                '}';
    }
}
