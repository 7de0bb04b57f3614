/*
 * Score option listed in VbTwo.scoreList; isCheck is a Boolean object that starts null.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

public class VbThree {
    public long scoreId;
    public String score;
    public String scoreRemarks;
    public Boolean isCheck;
}
