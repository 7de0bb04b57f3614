/*
 * Assessment list entry; testNumber is a String here.
 */
package com.rentevan.sendeducationhome.bean;

public class Assess {

    public String childrenName;
    public String createTime;
    public String testNumber;
    public long id;
    public String proName;
}
