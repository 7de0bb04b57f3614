/*
 * Pairs the inherited BaseBean part with a list of ScheduleBean entries; setData stores the given
 * list reference, which starts null.
 */
package com.rentevan.sendeducationhome.bean.schedule;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

public class ScheduleListDataBean extends BaseBean {

    private ArrayList<ScheduleBean> data;

    public ArrayList<ScheduleBean> getData() {
        return data;
    }

    public void setData(ArrayList<ScheduleBean> data) {
        this.data = data;
    }
}
