/*
 * Carries a list of LoveExchangeBean entries together with a coinStock value, on top of the
 * inherited BaseBean part; both fields start null.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

public class LoveExchangeListDataBean extends BaseBean {

    /**
     * Kept as text rather than a number, so callers must parse it before doing any arithmetic with
     * it.
     */
    private String coinStock;

    private ArrayList<LoveExchangeBean> data;

    public String getCoinStock() {
        return coinStock;
    }

    public void setCoinStock(String coinStock) {
        this.coinStock = coinStock;
    }

    public ArrayList<LoveExchangeBean> getData() {
        return data;
    }

    public void setData(ArrayList<LoveExchangeBean> data) {
        this.data = data;
    }
}
