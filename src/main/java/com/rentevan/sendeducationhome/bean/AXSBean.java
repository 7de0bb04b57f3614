/*
 * Serializable record of a help request with its title, cause, place, status fields and helper
 * count.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class AXSBean implements Serializable{

    public String helpCause;
    public String helpTitle;
    public String status;
    public String helpPlace;
    public String helpStatus;
    public String superviseOpinion;
    public String revokeStatus;
    public long id;
    public String createTime;
    public int helperNumber;
    public Boolean readFlag;
}
