/*
 * One lesson in the schedule, with its id, two status fields, names, area, time, teacher and
 * content. Implementing Serializable lets the whole object travel in an Intent extra, and every
 * field is a long or String, so nothing else needs to be serializable.
 */
package com.rentevan.sendeducationhome.bean.schedule;

import java.io.Serializable;

/**
 * 日程（一次课）。整条放进 Intent 传给添加教学方案页，所以可序列化。
 */
public class ScheduleBean implements Serializable {
    /**
     * No serialVersionUID is declared, so one is computed from the class shape; sender and
     * receiver must use the same class.
     */
    private long id;
    //未开始、未打卡、已缺卡、已打卡
    private String statusStr;
    //1 未接受，2 已拒绝，3 未完成，4 已完成，5 已终止，6 更换老师
    private String status;
    private String semesterName;
    private String childrenName;
    private String teachingArea;
    private String teachingTime;
    private String teacherName;
    private String teachingContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * statusStr is the display text, while status holds the numeric code.
     */
    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    /**
     * The codes "1" through "6" are strings, so compare them as text.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }

    public String getChildrenName() {
        return childrenName;
    }

    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Free text of the lesson's content, passed along with the rest of the object.
     */
    public String getTeachingContent() {
        return teachingContent;
    }

    public void setTeachingContent(String teachingContent) {
        this.teachingContent = teachingContent;
    }
}
