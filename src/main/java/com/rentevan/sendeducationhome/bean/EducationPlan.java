/*
 * Education plan for one child, with an address and a file name and URL.
 */
package com.rentevan.sendeducationhome.bean;

public class EducationPlan {
    public long id;
    public String childrenId;
    public String childrenName;
    public String address;
    public String fileName;
    public String createTime;
    public String fileUrl;
}
