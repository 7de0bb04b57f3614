/*
 * Pairs a gradeId with a gradeLvId, using the same id names as LevelOne and LevelTwo; both default
 * to 0.
 */
package com.rentevan.sendeducationhome.bean.pinggu;

public class TiJiaoThree {
    public long gradeId;//五指法gradeid
    public long gradeLvId;//五指法等级id
}
