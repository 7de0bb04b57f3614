/*
 * Header section of an examine detail: names, area, teacher, teaching time, and the type and
 * status codes as text, each behind a plain getter and setter.
 */
package com.rentevan.sendeducationhome.bean.examine;

/**
 * 审核详情的头部信息（data.head）。
 */
public class HeadBean {
    private String semesterName;
    private String childrenName;
    private String teachingArea;
    /**
     * Teacher name shown in the header; the list row in ExamineBean has no such field.
     */
    private String teacherName;
    private String teachingTime;
    //1 补卡，2 异地打卡，3 更换老师，4 信息修改
    private String type;
    //1 待审核，2 已通过，3 已拒绝
    private String status;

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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Free text; nothing here turns it into a date.
     */
    public String getTeachingTime() {
        return teachingTime;
    }

    public void setTeachingTime(String teachingTime) {
        this.teachingTime = teachingTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A string code: "1", "2" or "3".
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
