/*
 * Holds the teaching part of a task-detail record. It has a numeric id plus semester, child name,
 * actual teaching number and task time as text, each behind a plain getter and setter.
 */
package com.rentevan.sendeducationhome.bean.task.detail;

public class TeachingBean {
    /**
     * The only numeric field here. As a primitive long it reads 0 when never set, while the String
     * fields read null.
     */
    private long id;
    private String semesterName;
    private String childrenName;
    private String actualTeachingNumber;
    private String taskTime;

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

    public String getChildrenName() {
        return childrenName;
    }

    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
    }

    public String getActualTeachingNumber() {
        return actualTeachingNumber;
    }

    public void setActualTeachingNumber(String actualTeachingNumber) {
        this.actualTeachingNumber = actualTeachingNumber;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }
}
