/*
 * Plain holder of one goods item's fields, also reused for exchange-record rows. Every field
 * except the numeric id is text, including the stock counts and the HTML details, and no field is
 * derived from another.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

/**
 * 爱心币商品，也用作兑换记录列表的一条。数量、价格都是文本。
 */
public class LoveExchangeBean {
    private long id;
    private String commodityName;
    private String cover;
    private String price;
    private String number;
    /**
     * Stored separately from number; nothing here links the two.
     */
    private String cumulativeNumber;
    private String createTime;
    //商品详情 html
    private String details;
    //已兑换
    private String useStock;
    //剩余
    private String surplusStock;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getCumulativeNumber() {
        return cumulativeNumber;
    }

    public void setCumulativeNumber(String cumulativeNumber) {
        this.cumulativeNumber = cumulativeNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Raw HTML text, so showing it needs an HTML-capable view.
     */
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * useStock and surplusStock are separate strings; nothing here checks that they add up to
     * anything.
     */
    public String getUseStock() {
        return useStock;
    }

    public void setUseStock(String useStock) {
        this.useStock = useStock;
    }

    public String getSurplusStock() {
        return surplusStock;
    }

    public void setSurplusStock(String surplusStock) {
        this.surplusStock = surplusStock;
    }
}
