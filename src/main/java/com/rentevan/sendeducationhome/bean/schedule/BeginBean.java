/*
 * Holds the start side of a scheduled session: planned start time, actual clock-in time and area,
 * an area flag and a start status, each a String left null until set.
 */
package com.rentevan.sendeducationhome.bean.schedule;

public class BeginBean {
    //计划开始时间
    private String planBeginClock;

    //开始打卡时间
    private String beginClock;

    //开始打卡区域
    private String beginClockArea;

    //开始打卡区域,0范围假区,1范围真区
    private String flag;

    //开始状态:0未开始，1已开始,2未打卡
    private String beginStatus;

    public String getPlanBeginClock() {
        return planBeginClock;
    }

    public void setPlanBeginClock(String planBeginClock) {
        this.planBeginClock = planBeginClock;
    }

    public String getBeginClock() {
        return beginClock;
    }

    public void setBeginClock(String beginClock) {
        this.beginClock = beginClock;
    }

    public String getBeginClockArea() {
        return beginClockArea;
    }

    public void setBeginClockArea(String beginClockArea) {
        this.beginClockArea = beginClockArea;
    }

    /**
     * Per the field comment, 0 marks a false area and 1 a true area, carried as text.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Three codes per the field comment (0 not started, 1 started, 2 not clocked in); compare with
     * equals, since the code is a String.
     */
    public String getBeginStatus() {
        return beginStatus;
    }

    public void setBeginStatus(String beginStatus) {
        this.beginStatus = beginStatus;
    }
}
