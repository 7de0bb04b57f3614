/*
 * One row of the examine list, holding an id, display texts, type and status codes kept as
 * strings, and a read flag. It only carries values and has no logic.
 */
package com.rentevan.sendeducationhome.bean.examine;

/**
 * 审核列表的一条。
 */
public class ExamineBean {
    /**
     * Numeric, unlike the type and status codes, so it is handled as a long.
     */
    private long id;
    //1 补卡，2 异地打卡，3 更换老师，4 更换时间/信息修改
    private String type;
    private String semesterName;
    private String childrenName;
    private String teachingArea;
    private String createTime;
    //1 待审核，2 已通过，3 已拒绝
    private String status;
    //是否已读
    private boolean readFlag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A string code, so compare it with "1" through "4", not with ints.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * A primitive boolean, so it reads false until it is set.
     */
    public boolean getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }
}
