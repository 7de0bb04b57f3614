/*
 * One grade result: grade name, level name and level remarks.
 */
package com.rentevan.sendeducationhome.bean;

public class AssessResult {

    public String gradeLvName;
    public String gradeName;
    public String gradeLvRemarks;
}
