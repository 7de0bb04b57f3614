/*
 * Warning entry with an id and a message.
 */
package com.rentevan.sendeducationhome.bean;

public class WarnBean {

    public long id;
    public String msg;
}
