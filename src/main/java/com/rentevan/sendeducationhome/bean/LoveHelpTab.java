/*
 * Help tab entry with an id and a type name.
 */
package com.rentevan.sendeducationhome.bean;

public class LoveHelpTab {
    public long id;
    public String typeName;
}
