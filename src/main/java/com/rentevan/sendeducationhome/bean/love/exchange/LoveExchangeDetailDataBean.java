/*
 * Pairs the inherited BaseBean part with a single LoveExchangeBean in data, which stays null until
 * setData is called.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

import com.rentevan.sendeducationhome.bean.BaseBean;

public class LoveExchangeDetailDataBean extends BaseBean {

    private LoveExchangeBean data;

    public LoveExchangeBean getData() {
        return data;
    }

    public void setData(LoveExchangeBean data) {
        this.data = data;
    }
}
