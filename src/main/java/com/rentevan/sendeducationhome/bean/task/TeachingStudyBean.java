/*
 * Holds the study side of a teaching session: what was studied, its result and the parent's
 * evaluation, as three Strings that stay null until their setters run.
 */
package com.rentevan.sendeducationhome.bean.task;

public class TeachingStudyBean {

    //学习内容
    private String studyContent;

    //学习结果
    private String studyResult;

    //家长评估
    private String parentEvaluate;

    public String getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(String studyContent) {
        this.studyContent = studyContent;
    }

    public String getStudyResult() {
        return studyResult;
    }

    public void setStudyResult(String studyResult) {
        this.studyResult = studyResult;
    }

    public String getParentEvaluate() {
        return parentEvaluate;
    }

    public void setParentEvaluate(String parentEvaluate) {
        this.parentEvaluate = parentEvaluate;
    }
}
