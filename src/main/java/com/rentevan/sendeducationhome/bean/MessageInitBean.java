/*
 * Eight boxed Integer counters named one through eight, each of which may be null.
 */
package com.rentevan.sendeducationhome.bean;

public class MessageInitBean {

    public Integer one;
    public Integer six;
    public Integer two;
    public Integer eight;
    public Integer three;
    public Integer seven;
    public Integer five;
    public Integer four;
}
