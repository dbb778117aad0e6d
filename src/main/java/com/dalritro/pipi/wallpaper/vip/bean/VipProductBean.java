/*
 * Holds one VIP product as plain fields with getters and setters, filled by field name from the
 * product list response; @Keep keeps the class and its members through shrinking so those names
 * still match the response's keys. Two nested types carry parts of a product: PayChannel for each
 * channel it can be paid with, and Discount for its discounts. Implementing Serializable lets a
 * product be put in a Bundle or Intent, which works only because the nested types are Serializable
 * too.
 */
package com.dalritro.pipi.wallpaper.vip.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP product as the product list request returns it: name, prices and their texts, and the discounts
 * that apply to it.
 */
@Keep
public class VipProductBean implements Serializable {

    /**
     * Strings stay null, numbers 0 and booleans false when the response leaves a key out.
     */
    private String showGoodsId;
    private String showGoodsName;
    /**
     * Amounts are kept as Strings, just as the response gives them; nothing here parses or
     * compares them.
     */
    private String showAmount;
    private String originAmount;
    private String originAmountDoc;
    private String showDoc;
    private String goodsExtDoc;
    private String commodityProperty;
    private int type;
    private boolean pay4Second;
    /**
     * One discount for this product, while discountList holds several; both use the Discount type,
     * and either is null when absent.
     */
    private Discount discountAmount;
    private List<Discount> discountList;
    private int freeDay;
    private int freeDayType;
    private int signType;
    private String commodityAttention;
    /**
     * One entry per channel the product can be paid with; null when the response has none.
     */
    private List<PayChannel> payChannel;

    public String getShowGoodsId() {
        return showGoodsId;
    }

    public void setShowGoodsId(String showGoodsId) {
        this.showGoodsId = showGoodsId;
    }

    public String getShowGoodsName() {
        return showGoodsName;
    }

    public void setShowGoodsName(String showGoodsName) {
        this.showGoodsName = showGoodsName;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(String originAmount) {
        this.originAmount = originAmount;
    }

    public String getOriginAmountDoc() {
        return originAmountDoc;
    }

    public void setOriginAmountDoc(String originAmountDoc) {
        this.originAmountDoc = originAmountDoc;
    }

    public String getShowDoc() {
        return showDoc;
    }

    public void setShowDoc(String showDoc) {
        this.showDoc = showDoc;
    }

    public String getGoodsExtDoc() {
        return goodsExtDoc;
    }

    public void setGoodsExtDoc(String goodsExtDoc) {
        this.goodsExtDoc = goodsExtDoc;
    }

    public String getCommodityProperty() {
        return commodityProperty;
    }

    public void setCommodityProperty(String commodityProperty) {
        this.commodityProperty = commodityProperty;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Whether this is the second, discounted payment offered after a first one failed. */
    public boolean isPay4Second() {
        return pay4Second;
    }

    public void setPay4Second(boolean pay4Second) {
        this.pay4Second = pay4Second;
    }

    public Discount getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Discount discountAmount) {
        this.discountAmount = discountAmount;
    }

    public List<Discount> getDiscountList() {
        // Returns the held list itself, so changes made through it change this product.
        return discountList;
    }

    public void setDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }

    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<PayChannel> payChannel) {
        this.payChannel = payChannel;
    }

    /** A payment channel a product can be bought with; [channelCode] matches PayType's code. */
    @Keep
    public static class PayChannel implements Serializable {
        private int channelCode;

        public int getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(int channelCode) {
            this.channelCode = channelCode;
        }
    }

    /** A discount on a product: the goods id actually bought and the amount taken off. */
    @Keep
    public int getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(int freeDay) {
        this.freeDay = freeDay;
    }

    public int getFreeDayType() {
        return freeDayType;
    }

    public void setFreeDayType(int freeDayType) {
        this.freeDayType = freeDayType;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getCommodityAttention() {
        return commodityAttention;
    }

    public void setCommodityAttention(String commodityAttention) {
        this.commodityAttention = commodityAttention;
    }

    /**
     * Every field is a String, amount included, so the amount stays exactly as the response wrote
     * it and has to be parsed before any arithmetic.
     */
    public static class Discount implements Serializable {
        private String discountId;
        private String actualGoodsId;
        private String amount;

        public String getDiscountId() {
            return discountId;
        }

        public void setDiscountId(String discountId) {
            this.discountId = discountId;
        }

        public String getActualGoodsId() {
            return actualGoodsId;
        }

        public void setActualGoodsId(String actualGoodsId) {
            this.actualGoodsId = actualGoodsId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
