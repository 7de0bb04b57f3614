/*
 * Login result holding the account, customer type and token.
 */
package com.rentevan.sendeducationhome.bean;

public class LoginBean {

    public String account;
    public String customerType;
    public String token;
}
