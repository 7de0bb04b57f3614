/*
 * Flat record of one exchange commodity with public fields; apart from id, every value, including
 * price, counts and stock, is held as a String.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

public class LoveExchangeTwoBean {
    public long    id;
    public String commodityName;
    public String cover;
    public String price;
    public String number;
    public String cumulativeNumber;
    public String createTime;
    public String details;
    public String totalMoney;
    public String useStock;
    public String surplusStock;
    public String status;
}
