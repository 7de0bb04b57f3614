/*
 * Top of a three-level submission: an itemId, then TiJiaoTwoTwo entries, each holding
 * TiJiaoTwoThree pairs of scoreId and subCol.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

//提交给后台整个实体类
public class TiJiaoTwo {
   public long itemId;
   public ArrayList<TiJiaoTwoTwo> subList;
}
