/*
 * Holds one entry of the lv list as three text fields, lvName, gradeName and remarks. Each has a
 * plain getter and setter with no validation.
 */
package com.rentevan.sendeducationhome.bean.task.detail;

public class LvBean {
    private String lvName;
    private String gradeName;
    private String remarks;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
