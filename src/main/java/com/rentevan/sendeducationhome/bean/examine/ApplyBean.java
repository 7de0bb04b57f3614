/*
 * Plain holder of one apply record's fields, all kept as text, with one getter and setter each and
 * no logic.
 */
package com.rentevan.sendeducationhome.bean.examine;

/**
 * 审核详情中的申请内容（data.apply），补卡、异地打卡、更换老师、信息修改共用。
 */
public class ApplyBean {
    /**
     * Time and place given for the repair request, as text.
     */
    private String repairTime;
    private String repairPlace;
    /**
     * Actual lesson start and end, kept as text in whatever format the server sends; nothing here
     * parses them.
     */
    private String actualStartTime;
    private String actualEndTime;
    private String actualTeachingLang;
    private String reason;
    /**
     * Time and area of the recorded clock-in, as text.
     */
    private String clockTime;
    private String clockArea;
    //1 上课打卡，其他为下课打卡
    private String clockFlag;
    /**
     * Adjusted time, as plain text.
     */
    private String adjustmentTime;
    //佐证材料 json 文本：{"img":"","video":"","audio":"","other":""}
    private String evidence;

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getRepairPlace() {
        return repairPlace;
    }

    public void setRepairPlace(String repairPlace) {
        this.repairPlace = repairPlace;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public String getActualTeachingLang() {
        return actualTeachingLang;
    }

    public void setActualTeachingLang(String actualTeachingLang) {
        this.actualTeachingLang = actualTeachingLang;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getClockArea() {
        return clockArea;
    }

    public void setClockArea(String clockArea) {
        this.clockArea = clockArea;
    }

    /**
     * Returned as text, so compare it with "1" rather than a number.
     */
    public String getClockFlag() {
        return clockFlag;
    }

    public void setClockFlag(String clockFlag) {
        this.clockFlag = clockFlag;
    }

    public String getAdjustmentTime() {
        return adjustmentTime;
    }

    public void setAdjustmentTime(String adjustmentTime) {
        this.adjustmentTime = adjustmentTime;
    }

    /**
     * Returns the evidence text unchanged; no parsing happens here.
     */
    public String getEvidence() {
        return evidence;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }
}
