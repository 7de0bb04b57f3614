/*
 * Middle level of the TiJiaoTwo submission: one subId together with its list of TiJiaoTwoThree
 * entries.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

import java.util.ArrayList;

//提交给后台ESSA子项的实体类
public class TiJiaoTwoTwo {
    public long subId;
    public ArrayList<TiJiaoTwoThree> colScoreList;//子项关联的魔法数字


}
