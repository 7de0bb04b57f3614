/*
 * Serializable record of one help case, covering the request, plan, review remarks, supervision
 * opinion and completion evidence. It also carries a seekHelpId alongside its own id. It can be
 * written with Java serialization because every field is a String or a long.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class HelpRecord implements Serializable {

    public String cre;
    public String helpContent;
    public String applyReason;
    public String specialRequirement;
    public String helpPlan;
    public String papers;
    public String helpTitle;
    public String seekerScore;
    public String helpCause;
    public long seekHelpId;
    public String superviseRemarks;
    public String status;
    public String helpCapital;
    public String allopatryRemarks;
    public String examineRemarks;
    public String seekerRemarks;
    public String helpTime;
    public String abilityRemarks;
    public String completeEvidence;
    public String superviseOpinion;
    public String completeRemarks;
    public long id;
    public String helpPlace;
    public String helpPeople;
    public String loveTaskUnusualExamineRemarks;
    public String loveTaskUnusualExamineStatus;

}
