/*
 * Holds the task part of a task-detail record as five text fields. Each field has a matching
 * getter and setter that store and return the value with no checks or conversion.
 */
package com.rentevan.sendeducationhome.bean.task.detail;

public class DetailTaskBean {
    /**
     * Kept as a String, like the count and amount fields beside it, so any parsing into numbers is
     * left to the caller.
     */
    private String teachingNumber;
    private String planTarget;
    private String capital;
    private String guarantee;

    /**
     * Reads null until setSpecialPlan is called, since nothing here assigns a default.
     */
    private String specialPlan;


    public String getSpecialPlan() {
        return specialPlan;
    }

    public void setSpecialPlan(String specialPlan) {
        this.specialPlan = specialPlan;
    }

    public String getTeachingNumber() {
        return teachingNumber;
    }

    public void setTeachingNumber(String teachingNumber) {
        this.teachingNumber = teachingNumber;
    }

    public String getPlanTarget() {
        return planTarget;
    }

    public void setPlanTarget(String planTarget) {
        this.planTarget = planTarget;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }
}
