/*
 * A plain bean holding a bank's display name and code. Both fields stay null until set, and
 * nothing checks them.
 */
package com.welrevio.client.api.entity;

/**
 * A bank that a country's cash-out accepts: its name and the code the server knows it by.
 */
public class BankInfo {

    private String bankName;
    private String bankCode;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
