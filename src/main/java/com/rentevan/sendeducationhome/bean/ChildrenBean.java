/*
 * Child record with birth time, age and teacher name.
 */
package com.rentevan.sendeducationhome.bean;

public class ChildrenBean {

    public String birthTime;
    public int age;
    public String teacherName;
}
