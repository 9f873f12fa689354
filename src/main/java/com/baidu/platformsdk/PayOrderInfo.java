/*
 * Mutable record of one order's fields, set and read through plain getters and setters; unset
 * strings stay null and unset numbers stay 0.
 */
package com.baidu.platformsdk;

/**
 * One order handed to the platform's pay call.
 */
public class PayOrderInfo {
    private String cooperatorOrderSerial;
    private String productName;
    private long totalPriceCent;
    private int ratio;
    private String extInfo;
    private String cpUid;

    public String getCooperatorOrderSerial() {
        return cooperatorOrderSerial;
    }

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    /**
     * Stored as given; nothing here rejects a negative or zero price.
     */
    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public int getRatio() {
        return ratio;
    }

    /**
     * Stored as given; a ratio of 0 is not rejected here.
     */
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCpUid() {
        return cpUid;
    }

    public void setCpUid(String cpUid) {
        this.cpUid = cpUid;
    }
}
