/*
 * Summary card of a help request; id and helpNum are boxed, so either may be null.
 */
package com.rentevan.sendeducationhome.bean;

public class LoveBean{

    public String cover;
    public String helpCause;
    public String helpTitle;
    public Long id;
    public String proposerCustomerName;
    public String head;
    public Integer helpNum;
    public String typeNames;
}
