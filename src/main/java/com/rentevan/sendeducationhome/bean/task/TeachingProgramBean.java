/*
 * Holds a teaching session's plan: the programme text, planned begin, end and teaching times,
 * design, target, rules and a programme file value, each a String that stays null until set.
 */
package com.rentevan.sendeducationhome.bean.task;

public class TeachingProgramBean {

    //教学方案
    private String teachingProgramme;

    //计划开始时间
    private String planBeginTime;

    //计划结束时间
    private String planOverTime;

    //计划教学时间
    private String planTeachingTime;

    //教学设计
    private String teachingDesign;

    //教学目标
    private String teachingTarget;

    //教学题
    private String teachingRules;

    //方案文件
    private String programmeFile;

    public String getTeachingProgramme() {
        return teachingProgramme;
    }

    public void setTeachingProgramme(String teachingProgramme) {
        this.teachingProgramme = teachingProgramme;
    }

    /**
     * Planned times are kept as unparsed strings; any ordering check between begin and end must be
     * done by the caller, since this class does none.
     */
    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getPlanOverTime() {
        return planOverTime;
    }

    public void setPlanOverTime(String planOverTime) {
        this.planOverTime = planOverTime;
    }

    public String getPlanTeachingTime() {
        return planTeachingTime;
    }

    public void setPlanTeachingTime(String planTeachingTime) {
        this.planTeachingTime = planTeachingTime;
    }

    public String getTeachingDesign() {
        return teachingDesign;
    }

    public void setTeachingDesign(String teachingDesign) {
        this.teachingDesign = teachingDesign;
    }

    public String getTeachingTarget() {
        return teachingTarget;
    }

    public void setTeachingTarget(String teachingTarget) {
        this.teachingTarget = teachingTarget;
    }

    /**
     * Returns teachingRules, which the field comment describes as teaching questions.
     */
    public String getTeachingRules() {
        return teachingRules;
    }

    public void setTeachingRules(String teachingRules) {
        this.teachingRules = teachingRules;
    }

    /**
     * The file value is a plain string; this class neither checks nor resolves it.
     */
    public String getProgrammeFile() {
        return programmeFile;
    }

    public void setProgrammeFile(String programmeFile) {
        this.programmeFile = programmeFile;
    }
}
