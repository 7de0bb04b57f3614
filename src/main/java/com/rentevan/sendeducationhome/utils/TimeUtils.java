/*
 * Converts between clock-style strings and minute or second counts, and between Dates,
 * milliseconds and formatted text. The two clock parsers throw on malformed parts, while
 * getFormatMillis falls back to the current time.
 */
package com.rentevan.sendeducationhome.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    public static long formatTurnMinute(String time) {
        //11:20  --> 11*60 +20
        int hour = 0;
        int minute = 0;
        // A string without a colon gives one part, so "11" reads as 660. Non-digit parts throw
        // NumberFormatException.
        String[] split = time.split(":");
        if (split != null) {
            if (split.length >= 1) {
                hour = Integer.parseInt(time.split(":")[0]);
            }
            if (split.length >= 2) {
                minute = Integer.parseInt(time.split(":")[1]);
            }
        }
        hour = (hour * 60);
        Log.e("fufufu", "formatTurnMinute: 时间== " + hour + minute);
        return hour + minute;
    }

    //01:35:20  -- > t1 * 3600 + t2 * 60 + t3
    public static long formatTurnSecond(String time) {

        // Needs two colons: with only one, i1 is -1 and substring throws. "01:35:20" gives 3600 +
        // 2100 + 20 = 5720.
        int i = time.indexOf(":");
        String t1 = time.substring(0, i);
        int l = i + 1;
        int i1 = time.indexOf(":", l);
        String t2 = time.substring(l, i1);
        String t3 = time.substring(i1 + 1);
        int hour = (Integer.parseInt(t1) * 60 * 60);
        int minute = (Integer.parseInt(t2) * 60);
        int second = Integer.parseInt(t3);
        Log.e("fufufu", "formatTurnSecond: 时间== " + hour + minute + second);
        return hour + minute + second;
    }

    /**
     * @param item 分钟数
     */
    public static String changeMinute(long item) {
        //hour : minute
        long hour = 0;
        long minute;
        long v = item % 60;
        // Exactly 60 is not above 60, so it stays as minute 60, and the check below turns it into
        // 1小时.
        if (item > 60) {
            hour = item / 60;
            if (v != 0) {
                minute = v;
            } else {
                minute = 0;
            }
        } else {
            minute = item;
        }
        if (minute == 60) {
            return (hour + 1) + "小时";
        } else {
            // Traces: 125 gives 2小时5分钟, 120 gives 2小时, and 45 gives 45分钟. An input of 0 lands here
            // with hour 0 and gives 0小时0分钟.
            if (hour != 0 || minute <= 0) {
                if (hour > 0 && minute == 0) {
                    return hour + "小时";
                } else {
                    return hour + "小时" + minute + "分钟";
                }
            } else {
                return minute + "分钟";
            }
        }
    }

    public static String changeSecond(int item) {
        //hour : minute : second
        int hour = 0;
        int minute = 0;
        int second;
        // 3725 gives hour 1 and remainder 125, so 2 minutes and 5 seconds, returned as "1:2:5".
        // Fields are not zero-padded, so 3630 gives "1:0:30".
        int v = item % 3600;
        if (item >= 3600) {
            hour = item / 3600;
            if (v != 0) {
                if (v >= 60) {
                    minute = v / 60;
                    second = v % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    second = v;
                }
            } else {
                second = 0;
            }
        } else {
            minute = item / 60;
            second = item % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return hour + ":" + minute + ":" + second;
    }

    public static long getFormatMillis(String time, String style) {
        Calendar c2 = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat(style);
        try {
            Date str = fmt.parse(time);
            c2.setTime(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure c2 keeps the current time, so the method returns the present moment
        // instead of failing.
        return c2.getTimeInMillis();
    }

    public static String getTime(Date date, String pattern) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // TextUtils.isEmpty also catches null, so both a null and an empty pattern fall back to
        // yyyy-MM-dd.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static String dateToString(Date time, String style) {
        // Unlike getTime, style has no default. A new formatter per call avoids sharing a
        // SimpleDateFormat between threads.
        SimpleDateFormat format = new SimpleDateFormat(style);
        return format.format(time);
    }

}
