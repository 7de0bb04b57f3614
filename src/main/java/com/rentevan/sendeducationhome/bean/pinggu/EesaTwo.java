/*
 * Second Eesa level, listed in EesaOne.subList and holding EesaThree nodes in colList.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class EesaTwo {
   public long subId;
   public String title;
   public ArrayList<EesaThree> colList;
   public Boolean isCheck;
}
