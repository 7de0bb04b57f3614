/*
 * One score option held in EesaThree.scoreList; isCheck is a Boolean object, so it starts null
 * rather than false.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

public class EesaFour {
   public long scoreId;
   public String score;
   public String scoreRemarks;
   public Boolean isCheck;//布尔类型，用于确定某个答案是否被选中
}
