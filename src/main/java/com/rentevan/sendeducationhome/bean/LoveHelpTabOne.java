/*
 * Wraps the list of help tabs in helpTypeList.
 */
package com.rentevan.sendeducationhome.bean;

import java.util.ArrayList;

public class LoveHelpTabOne {

    public ArrayList<LoveHelpTab> helpTypeList;
}
