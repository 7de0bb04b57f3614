/*
 * Wraps one item detail response: the inherited BaseBean part plus a ShowItemDetailsData holding
 * the item's id, four text fields, and three nested beans for the teaching programme, the clock-in
 * record and the study record.
 */
package com.rentevan.sendeducationhome.bean.task;

import com.rentevan.sendeducationhome.bean.BaseBean;

/**
 * 展示项目详情
 */
public class ShowItemDetailsDataBean extends BaseBean {

    private ShowItemDetailsData data;

    public ShowItemDetailsData getData() {
        return data;
    }

    public void setData(ShowItemDetailsData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so constructing one needs an enclosing ShowItemDetailsDataBean
     * instance; the three nested beans start null and must be null-checked before their fields are
     * read.
     */
    public class ShowItemDetailsData{

        /**
         * A primitive long, so an item whose id was never set reads as 0 rather than null.
         */
        private long id;
        //教学模块单项名字
        private String teachingContent;
        //课程名字
        private String teachingArea;
        //第几节
        private String teachingTime;
        //教学模块子项名字
        private String semesterName;

        /**
         * Plan times, design, target, rules and file for the session, as held by
         * TeachingProgramBean.
         */
        private TeachingProgramBean teachingProgram;

        /**
         * Clock-in times, areas and flags for both the start and the end of the session, as held
         * by TeachingClockBean.
         */
        private TeachingClockBean teachingClock;

        /**
         * Study content, result and parent evaluation, as held by TeachingStudyBean.
         */
        private TeachingStudyBean teachingStudy;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSemesterName() {
            return semesterName;
        }

        public void setSemesterName(String semesterName) {
            this.semesterName = semesterName;
        }

        public String getTeachingArea() {
            return teachingArea;
        }

        public void setTeachingArea(String teachingArea) {
            this.teachingArea = teachingArea;
        }

        public String getTeachingTime() {
            return teachingTime;
        }

        public void setTeachingTime(String teachingTime) {
            this.teachingTime = teachingTime;
        }

        public String getTeachingContent() {
            return teachingContent;
        }

        public void setTeachingContent(String teachingContent) {
            this.teachingContent = teachingContent;
        }

        public TeachingProgramBean getTeachingProgram() {
            return teachingProgram;
        }

        public void setTeachingProgram(TeachingProgramBean teachingProgram) {
            this.teachingProgram = teachingProgram;
        }

        public TeachingClockBean getTeachingClock() {
            return teachingClock;
        }

        public void setTeachingClock(TeachingClockBean teachingClock) {
            this.teachingClock = teachingClock;
        }

        public TeachingStudyBean getTeachingStudy() {
            return teachingStudy;
        }

        public void setTeachingStudy(TeachingStudyBean teachingStudy) {
            this.teachingStudy = teachingStudy;
        }
    }

}
