/*
 * Carries one exchange record's details: the goods' id, cover, name, price and quantity, the
 * receiver's name, phone and address, and delivery and express data. All fields except the id are
 * text. Each field has a plain getter and setter and nothing is derived.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

/**
 * 兑换记录详情。
 */
public class CashRecordBean {
    //兑换的商品 id
    private long coinCommodityId;
    /**
     * Cover image reference, kept exactly as the server sends it.
     */
    private String cover;
    private String receiver;
    private String phone;
    private String address;
    private String commodityName;
    /**
     * Price and quantity stay strings, so callers must parse them before any arithmetic.
     */
    private String price;
    private String number;
    //1 快递邮寄
    private String deliveryType;
    /**
     * Express carrier and tracking number, as text.
     */
    private String express;
    private String expressNo;
    /**
     * Receive time as text; nothing here parses it.
     */
    private String receiveTime;

    public long getCoinCommodityId() {
        return coinCommodityId;
    }

    public void setCoinCommodityId(long coinCommodityId) {
        this.coinCommodityId = coinCommodityId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * A string code, so compare it with "1" for express delivery.
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
}
