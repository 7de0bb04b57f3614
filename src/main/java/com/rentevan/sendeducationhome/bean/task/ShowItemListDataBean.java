/*
 * Pairs the inherited BaseBean part with a list of ShowItemBean entries; data starts null and
 * setData stores the given list reference.
 */
package com.rentevan.sendeducationhome.bean.task;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

/**
 * 展示项目列表
 */
public class ShowItemListDataBean extends BaseBean{

    private ArrayList<ShowItemBean> data;

    public ArrayList<ShowItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<ShowItemBean> data) {
        this.data = data;
    }
}
