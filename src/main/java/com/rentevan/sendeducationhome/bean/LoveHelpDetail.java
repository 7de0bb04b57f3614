/*
 * Full detail of a help request, including proposer contact fields, needed people and capital,
 * status and review remarks. helpNum and needPeople are primitive ints, so they cannot be null and
 * default to 0.
 */
package com.rentevan.sendeducationhome.bean;

public class LoveHelpDetail{

    public String createTime;
    public String dataExplain;
    public String evidence;
    public String helpCause;
    public String helpLang;
    public int helpNum;
    public String helpPlace;
    public String helpTime;
    public String head;
    public String helpTitle;
    public long id;
    public int needPeople;
    public String needCapital;
    public String proposerCustomerName;
    public String proposerPhone;
    public String proposerRealName;
    public String specialRequirements;
    public String status;
    public String examineRemarks;
    public String typeNames;
    public String loveTaskUnusualExamineRemarks;
    public String loveTaskUnusualExamineStatus;
}
