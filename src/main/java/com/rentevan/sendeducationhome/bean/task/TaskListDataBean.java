package com.rentevan.sendeducationhome.bean.task;

import com.rentevan.sendeducationhome.bean.BaseBean;

import java.util.ArrayList;

public class TaskListDataBean extends BaseBean {
    private ArrayList<TaskBean> data;

    public ArrayList<TaskBean> getData() {
        return data;
    }

    public void setData(ArrayList<TaskBean> data) {
        this.data = data;
    }
}
