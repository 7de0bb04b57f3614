/*
 * Middle Vb level held in VbOne.subList; its scoreList holds VbThree options and isCheck is a
 * nullable Boolean.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class VbTwo {
    public long subId;
    public String testType;
    public String testName;
    public String testTime;
    public ArrayList<VbThree> scoreList;
    public Boolean isCheck;
}
