/*
 * Grade node whose itemList holds LevelTwo entries; isCheck is a nullable Boolean that starts
 * null.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

public class LevelOne {
    public long gradeId;
    public String gradeName;
    public ArrayList<LevelTwo> itemList;
    public Boolean isCheck;
}
