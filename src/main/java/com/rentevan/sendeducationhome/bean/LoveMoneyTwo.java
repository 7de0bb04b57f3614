/*
 * One coin entry with the amount, item text and creation time.
 */
package com.rentevan.sendeducationhome.bean;

public class LoveMoneyTwo {
    public String coin;
    public String createTime;
    public long id;
    public String item;
}
