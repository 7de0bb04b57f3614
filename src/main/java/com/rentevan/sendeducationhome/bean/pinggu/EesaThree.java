/*
 * Third Eesa level, held in EesaTwo.colList and holding the EesaFour score options in scoreList.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class EesaThree {
    public int subCol;
    public Boolean isCheck;
    public String testName;
    public String result;
    public ArrayList<EesaFour> scoreList;
}
