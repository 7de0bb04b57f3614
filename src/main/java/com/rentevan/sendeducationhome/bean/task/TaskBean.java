package com.rentevan.sendeducationhome.bean.task;

/**
 * 任务列表的一条。
 */
public class TaskBean {
    private long id;
    //1 未下发，2 未接受，3 已接受，4 已完成，5 已拒绝，6 已延期，7 已终止
    private String status;
    private String semesterName;
    private String childrenName;
    private String taskTime;
    //教学次数
    private String actualTeachingNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getActualTeachingNumber() {
        return actualTeachingNumber;
    }

    public void setActualTeachingNumber(String actualTeachingNumber) {
        this.actualTeachingNumber = actualTeachingNumber;
    }
}
