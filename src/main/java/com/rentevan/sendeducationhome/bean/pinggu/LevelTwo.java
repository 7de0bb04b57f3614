/*
 * One level entry listed under LevelOne.itemList, identified by gradeLvId, with a nullable isCheck
 * flag.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

public class LevelTwo {
    public long gradeLvId;
    public String lvName ;
    public String remarks ;
    public Boolean isCheck;
}
