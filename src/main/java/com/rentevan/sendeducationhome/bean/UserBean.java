/*
 * User profile with account, identity, region codes and names, school and teaching details; age is
 * boxed, so it may be null.
 */
package com.rentevan.sendeducationhome.bean;

public class UserBean {
    public Integer age;
    public String account;
    public String address;
    public String auditRemarks;
    public String auditStatus;
    public String head;
    public String city;
    public String teachingSubjects;
    public String county;
    public String cityName;
    public String idCardImg;
    public String customerName;
    public String idCard;
    public String province;
    public String provinceName;
    public String realName;
    public String recentImg;
    public String schoolName;
    public String sex;
    public String teachingSpecialty;
    public String technicalTitle;
    public String phone;
    public String countyName;
}
