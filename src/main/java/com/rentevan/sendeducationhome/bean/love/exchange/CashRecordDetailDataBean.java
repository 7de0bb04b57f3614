/*
 * Pairs the inherited BaseBean part with a single CashRecordBean in data, which stays null until
 * setData is called.
 */
package com.rentevan.sendeducationhome.bean.love.exchange;

import com.rentevan.sendeducationhome.bean.BaseBean;

public class CashRecordDetailDataBean extends BaseBean {

    private CashRecordBean data;

    public CashRecordBean getData() {
        return data;
    }

    public void setData(CashRecordBean data) {
        this.data = data;
    }
}
