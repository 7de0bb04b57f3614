/*
 * Assessment detail holding scores as strings and its per-grade results in itemList.
 */
package com.rentevan.sendeducationhome.bean;

import java.util.ArrayList;

public class AssessDetail {

    public ArrayList<AssessResult> itemList;
    public long id;
    public String maxScore;
    public String score;
    public String childrenName;
    public String proName;
    public String createTime;
    public long testNumber;
    public String assessmenter;
    public String questionNumber;
}
