/*
 * Update info with an app URL, content text and a version number kept as a String.
 */
package com.rentevan.sendeducationhome.bean;

public class UpdateBean {
    public String appUrl;
    public String content;
    public String versionNo;
}
