/*
 * A list of LoveMoneyTwo entries in data, stored together with a separate count field.
 */
package com.rentevan.sendeducationhome.bean;

import java.util.ArrayList;

public class LoveMoney {
    public int count;
    public ArrayList<LoveMoneyTwo> data;
}
