/*
 * Holds the single remarks text of an examine result, behind a plain getter and setter.
 */
package com.rentevan.sendeducationhome.bean.examine;

/**
 * 审核详情中的审核结果（data.examine）。
 */
public class ExamineApplyBean {
    //审核备注
    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
