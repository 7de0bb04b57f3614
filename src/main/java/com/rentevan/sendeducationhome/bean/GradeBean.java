/*
 * Grade entry with id, name, message, and exp and reward kept as strings.
 */
package com.rentevan.sendeducationhome.bean;

public class GradeBean {
    public String exp;
    public long id;
    public String msg;
    public String name;
    public String reward;
}
