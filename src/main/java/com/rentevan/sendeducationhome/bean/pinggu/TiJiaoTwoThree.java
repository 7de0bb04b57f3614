/*
 * Leaf of the TiJiaoTwo submission, carrying the same scoreId and subCol fields that EesaFour and
 * EesaThree hold.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

//子项关联的魔法数字
public class TiJiaoTwoThree {
   public long  scoreId;//魔方id
   public int subCol;
}
