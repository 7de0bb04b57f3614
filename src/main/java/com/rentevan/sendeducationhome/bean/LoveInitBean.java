/*
 * Initial data for the help screen: coin stock and level name, the user's name and head, plus a
 * list of LoveBean cards.
 */
package com.rentevan.sendeducationhome.bean;

import java.util.ArrayList;

public class LoveInitBean {
    public double coinStock;
    public String coinLvName;
    public String customerName;
    public String head;
    public ArrayList<LoveBean> loveList;
}
