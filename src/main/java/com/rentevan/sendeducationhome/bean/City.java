/*
 * City with its id, name and the list of its counties.
 */
package com.rentevan.sendeducationhome.bean;

import java.util.ArrayList;

public class City{

    public Integer cityId;
    public ArrayList<County> countyList;
    public String name;
}
