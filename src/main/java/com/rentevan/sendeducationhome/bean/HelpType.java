/*
 * Help type with an id and a display name.
 */
package com.rentevan.sendeducationhome.bean;

public class HelpType {
    public long id;
    public String typeName;
}
