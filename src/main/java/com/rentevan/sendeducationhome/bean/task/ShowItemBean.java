package com.rentevan.sendeducationhome.bean.task;

/**
 * 任务下的一次课。
 */
public class ShowItemBean {
    private long id;
    private String semesterName;
    //1 未接受，2 已拒绝，3 未完成，4 已完成，5 已终止，6 更换老师
    private String status;
    private String teachingTime;
    //列表中是否选中（本地）
    private boolean check;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeachingTime() {
        return teachingTime;
    }

    public void setTeachingTime(String teachingTime) {
        this.teachingTime = teachingTime;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
