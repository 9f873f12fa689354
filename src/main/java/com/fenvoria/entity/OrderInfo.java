/*
 * A mutable holder that H5Activity.parseOrder fills from the page's JSON; Connect.pay and the pay
 * adapter read it. parseOrder uses optString and optInt, so a missing key becomes an empty string
 * or 0, not null.
 */
package com.fenvoria.entity;

/**
 * The page's order. amount is in cents.
 */
public class OrderInfo {
    private String goodsId;
    private String goodsName;
    private String goodsDesc;
    /**
     * Boxed, but parseOrder always sets it; a missing amount key gives 0, and {"amount":600} gives
     * 600.
     */
    private Integer amount;
    private Integer count;
    private String sign;
    /**
     * The game's own order id; every pay result sent back to the page carries it, including
     * failures that happen before any server call.
     */
    private String cpOrderId;
    private String extParams;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }
}
