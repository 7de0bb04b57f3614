/*
 * Submission record pairing an itemId with TiJiaoOneTwo entries, each of which pairs a subId with
 * a scoreId.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class TiJiaoOne {
     public long itemId;//目标树分值id
     public ArrayList<TiJiaoOneTwo> subScoreList;//子project
}
