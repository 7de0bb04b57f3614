/*
 * Serializable address entry with receiver, phone and a checked flag.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String address;
    public boolean checked;
    public long id;
    public String phone;
    public String receiver;
}
