/*
 * Holds the start and end clock-in of a teaching session as two parallel sets of flag, time and
 * area, all Strings that stay null until set.
 */
package com.rentevan.sendeducationhome.bean.task;

public class TeachingClockBean {

    //开始打卡标识位:1已打开卡，真区
    private String beginClockFlag;

    //开始打卡时间
    private String beginClockTime;

    //开始打卡区域
    private String beginClockArea;

    //结束打卡标识位:1已打开卡，真区
    private String overClockFlag;

    //结束打卡时间
    private String overClockTime;

    //结束打卡区域
    private String overClockArea;

    /**
     * Per the field comment, the value 1 marks a completed start clock-in within the real area;
     * the value is text, so compare it as a String.
     */
    public String getBeginClockFlag() {
        return beginClockFlag;
    }

    public void setBeginClockFlag(String beginClockFlag) {
        this.beginClockFlag = beginClockFlag;
    }

    public String getBeginClockTime() {
        return beginClockTime;
    }

    public void setBeginClockTime(String beginClockTime) {
        this.beginClockTime = beginClockTime;
    }

    public String getBeginClockArea() {
        return beginClockArea;
    }

    public void setBeginClockArea(String beginClockArea) {
        this.beginClockArea = beginClockArea;
    }

    /**
     * Same encoding as the start flag, but for the end clock-in; nothing here ties the two flags
     * together, so the end can be set while the start is not.
     */
    public String getOverClockFlag() {
        return overClockFlag;
    }

    public void setOverClockFlag(String overClockFlag) {
        this.overClockFlag = overClockFlag;
    }

    public String getOverClockTime() {
        return overClockTime;
    }

    public void setOverClockTime(String overClockTime) {
        this.overClockTime = overClockTime;
    }

    public String getOverClockArea() {
        return overClockArea;
    }

    public void setOverClockArea(String overClockArea) {
        this.overClockArea = overClockArea;
    }
}
