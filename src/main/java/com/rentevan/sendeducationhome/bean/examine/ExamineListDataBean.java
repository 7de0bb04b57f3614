/*
 * Pairs the inherited BaseBean part with an ExamineBean list; setData stores the given list
 * reference, so later changes to that list show through getData.
 */
package com.rentevan.sendeducationhome.bean.examine;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

public class ExamineListDataBean extends BaseBean {

    private ArrayList<ExamineBean> data;

    public ArrayList<ExamineBean> getData() {
        return data;
    }

    public void setData(ArrayList<ExamineBean> data) {
        this.data = data;
    }
}
