/*
 * Root of the Vb tree: subList holds VbTwo nodes, whose scoreList in turn holds VbThree options.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class VbOne {
   public long itemId;
   public String itemName;
   public String proContent;
   public ArrayList<VbTwo> subList;
   public Boolean isCheck;//布尔类型，用于确定展开还是关闭
}
