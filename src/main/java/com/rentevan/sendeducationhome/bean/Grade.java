/*
 * Groups three GradeBean values stored under news, now and old.
 */
package com.rentevan.sendeducationhome.bean;

public class Grade {

    public GradeBean news;
    public GradeBean now;
    public GradeBean old;
}
