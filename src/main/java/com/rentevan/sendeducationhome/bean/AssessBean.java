/*
 * Serializable assessment header; testNumber is a boxed Integer, so it may be null.
 */
package com.rentevan.sendeducationhome.bean;

import java.io.Serializable;

public class AssessBean implements Serializable {

    public String scoreProName;

    public long id;
    public Integer testNumber;
    public long version;
    public String type;
}
