/*
 * Root of the Eesa tree: subList holds EesaTwo nodes, which nest EesaThree and then EesaFour.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class EesaOne {
    public long itemId;
    public String itemName;
    public String proContent;
    public ArrayList<EesaTwo> subList;
    public Boolean isCheck;
}
