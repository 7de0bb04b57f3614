/*
 * County with a name and a cityId field.
 */
package com.rentevan.sendeducationhome.bean;

public class County{
    public Integer cityId;
    public String name;
}
