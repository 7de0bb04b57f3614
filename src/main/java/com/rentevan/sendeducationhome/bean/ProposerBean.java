/*
 * Serializable proposer record combining the help request fields with the proposer's name, head,
 * address and phone. helpPeople is a boxed Integer, so it may be null.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class ProposerBean implements Serializable{

    public String typeNames;
    public String cre;
    public String helpContent;
    public String applyReason;
    public String specialRequirement;
    public String helpPlan;
    public String papers;
    public String allopatryRemarks;
    public String helpCapital;
    public String seekerRemarks;
    public String status;
    public String abilityRemarks;
    public String completeEvidence;
    public long id;
    public Integer helpPeople;
    public String createTime;
    public String customerName;
    public String seekerScore;
    public String completeRemarks;
    public String realName;
    public String head;
    public String address;
    public String phone;
}
