/*
 * Reply of the clock-in init request: BaseBean's code, message and count plus a data object that
 * nests a BeginBean and an OverBean.
 */
package com.rentevan.sendeducationhome.bean.schedule;

import com.rentevan.sendeducationhome.bean.BaseBean;

/**
 * 任务打卡需要展示的数据 (task/clockInit): data holds the start (begin) and end (over) sections.
 */
public class ClockInitDataBean extends BaseBean {

    /**
     * Check getCode() before use; data holds only what the reply contained.
     */
    private ClockInitData data;

    public ClockInitData getData() {
        return data;
    }

    public void setData(ClockInitData data) {
        this.data = data;
    }

    /**
     * A static nested class, so a reflection-based parser can create it without an outer instance.
     */
    public static class ClockInitData {

        private BeginBean begin;

        private OverBean over;

        public BeginBean getBegin() {
            return begin;
        }

        public void setBegin(BeginBean begin) {
            this.begin = begin;
        }

        public OverBean getOver() {
            return over;
        }

        public void setOver(OverBean over) {
            this.over = over;
        }
    }
}
