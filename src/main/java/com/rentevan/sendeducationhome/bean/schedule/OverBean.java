/*
 * Holds the end side of a scheduled session, mirroring BeginBean: planned end time, actual
 * clock-out time and area, an area flag and an end status, all Strings.
 */
package com.rentevan.sendeducationhome.bean.schedule;

public class OverBean {

    //计划结束时间
    private String planOverClock;

    //结束打卡时间
    private String overClock;

    //结束打卡区域
    private String overClockArea;

    //结束打卡区域,0范围假区,1范围真区
    private String flag;

    //结束状态:0未结束，1已结束
    private String overStatus;

    public String getPlanOverClock() {
        return planOverClock;
    }

    public void setPlanOverClock(String planOverClock) {
        this.planOverClock = planOverClock;
    }

    public String getOverClock() {
        return overClock;
    }

    public void setOverClock(String overClock) {
        this.overClock = overClock;
    }

    public String getOverClockArea() {
        return overClockArea;
    }

    public void setOverClockArea(String overClockArea) {
        this.overClockArea = overClockArea;
    }

    /**
     * Uses the same 0 and 1 area codes as BeginBean's flag, but for the clock-out.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Only two codes per the field comment, 0 not ended and 1 ended, unlike the three start codes.
     */
    public String getOverStatus() {
        return overStatus;
    }

    public void setOverStatus(String overStatus) {
        this.overStatus = overStatus;
    }
}
