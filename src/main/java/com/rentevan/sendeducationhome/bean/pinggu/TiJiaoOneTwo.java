/*
 * One entry of TiJiaoOne.subScoreList, pairing a subitem id with a score id; both default to 0.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

public class TiJiaoOneTwo {
    public long subId;//子项id
    public long scoreId;
}
