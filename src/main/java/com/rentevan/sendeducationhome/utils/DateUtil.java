/*
 * Computes minute differences between formatted time strings, builds a wheel date-time picker that
 * writes the confirmed choice into a TextView, and turns a birthday into an age label. Every
 * choiceDate variant builds the same styled picker. They differ only in the visible columns, the
 * selectable range and the output pattern, and each hands the chosen Date to a private formatter.
 * The age method reads the elapsed milliseconds as a UTC calendar offset from the epoch and
 * reports the largest whole unit.
 */
package com.rentevan.sendeducationhome.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期帮助类
 */

public class DateUtil {

    /**
     * 计算两个时间相差的分钟数，解析失败返回0
     */
    public static long daysBetween(String smdate, String bdate, String style, String format) {
        // Parses both strings with the caller's format. The result is whole minutes from smdate to
        // bdate, and it is negative when bdate is earlier.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar cal = Calendar.getInstance();
        int second = 0;
        try {
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();

            // Despite its name, this holds minutes: milliseconds divided by 60000, truncated
            // toward zero. With format HH:mm, "10:00" to "11:30" gives 90.
            long between_milliseconds = (time2 - time1) / (1000 * 60);
            second = (int) (between_milliseconds / 1440);
            return between_milliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when a parse throws, which happens before second is assigned, so a failure
        // returns 0.
        return second;
    }

    public static long daysBetween(String smdate, String bdate, String style) {
        // Gives the same minute difference as the four-argument form, with the pattern fixed to
        // yyyy-MM-dd HH:mm, so date-only input cannot match and returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Calendar cal = Calendar.getInstance();
        int second = 0;
        try {
            cal.setTime(sdf.parse(smdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(bdate));
            long time2 = cal.getTimeInMillis();

            long between_milliseconds = (time2 - time1) / (1000 * 60);
            second = (int) (between_milliseconds / 1440);
            return between_milliseconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }


    /**
     * Shows a year-to-minute picker that opens at the current time and writes the confirmed choice
     * into textView as yyyy-MM-dd HH:mm.
     */
    public static void choiceDate(final TextView textView, Activity activity) {

        //时间选择器

        Calendar instance = Calendar.getInstance();
        // The lower bound is also the present moment, so the selectable range opens at the initial
        // selection.
        Calendar instance2 = Calendar.getInstance();
        Calendar instance3 = Calendar.getInstance();
        // Sets the upper bound of the range. Calendar months count from 0, so 11 is the last
        // month; the other fields keep the current time of day.
        instance3.set(2100, 11, 31);
        // The listener is the only code here that writes to textView, so the view changes only
        // after the picker reports a selection.
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF2B87F3)//确定按钮文字颜色
                .setCancelColor(0xFF2B87F3)//取消按钮文字颜色
                .setDate(instance)
                .setRangDate(instance2, instance3)
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        // show() displays the picker over activity; the result arrives later through the listener,
        // not as a return value.
        timePickerView.show();
    }

    /**
     * Generalises the first form: zs lists six flags in setLabel order to choose the visible
     * columns, and pattern formats the result.
     */
    public static void choiceDate(final TextView textView, Activity activity, final boolean[] zs, final String pattern) {

        //时间选择器

        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        Calendar instance3 = Calendar.getInstance();
        instance3.set(2100, 11, 31);
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The text shows only the fields that pattern contains, whatever columns zs
                // displays.
                textView.setText(getTime(date, pattern));
            }
        }).setType(zs)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF2B87F3)//确定按钮文字颜色
                .setCancelColor(0xFF2B87F3)//取消按钮文字颜色
                .setDate(instance)
                .setRangDate(instance2, instance3)
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        timePickerView.show();
    }

    /**
     * Same as the previous form, except that the caller sets the selectable range; the initial
     * selection is still the current time.
     */
    public static void choiceDate(final TextView textView, Activity activity, final boolean[] zs, final String pattern, Calendar startTime, Calendar endTime) {

        //时间选择器

        Calendar instance = Calendar.getInstance();
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime(date, pattern));
            }
        }).setType(zs)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF2B87F3)//确定按钮文字颜色
                .setCancelColor(0xFF2B87F3)//取消按钮文字颜色
                .setDate(instance)
                .setRangDate(startTime, endTime)
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        timePickerView.show();
    }

    /**
     * Creates a new SimpleDateFormat on each call, because instances are not thread-safe and the
     * pattern varies.
     */
    private static String getTime(Date date, String pattern) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    private static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Date-only variant: shows year, month and day columns and outputs yyyy-MM-dd.
     */
    public static void choiceDate1(final TextView textView, Activity activity) {
        //时间选择器
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        Calendar instance3 = Calendar.getInstance();
        instance3.set(2100, 11, 31);
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime1(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF2B87F3)//确定按钮文字颜色
                .setCancelColor(0xFF2B87F3)//取消按钮文字颜色
                .setDate(instance)
                .setRangDate(instance2, instance3)
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        timePickerView.show();
    }

    private static String getTime1(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Time-only variant: shows hour and minute columns and outputs HH:mm, so the date part of the
     * picked Date is not shown.
     */
    public static void choiceDate2(final TextView textView, Activity activity) {

        //时间选择器
        Calendar instance = Calendar.getInstance();
        Calendar instance2 = Calendar.getInstance();
        Calendar instance3 = Calendar.getInstance();
        instance3.set(2100, 11, 31);
        TimePickerView timePickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(getTime2(date));
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xFF2B87F3)//确定按钮文字颜色
                .setCancelColor(0xFF2B87F3)//取消按钮文字颜色
                .setDate(instance)
                .setRangDate(instance2, instance3)
                .setLabel("年", "月", "日", "时", "分", "")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        timePickerView.show();
    }

    private static String getTime2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    //拿生日得出年龄
    public static String getAgeByBirth(Date birthday) {
        // 获取当前的今日的毫秒数
        long today = Calendar.getInstance().getTimeInMillis();
        // 拿到需要得到年龄的日期
        Calendar instance = Calendar.getInstance();
        instance.setTime(birthday);
        // 拿到生日的毫秒数
        long time1 = instance.getTimeInMillis();
        // The difference is read as a UTC time since the epoch, so YEAR minus 1970, MONTH, and
        // DAY_OF_MONTH minus 1 give the elapsed years, months and days. A local zone would shift
        // small differences across day or year boundaries.
        Calendar instance2 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // 当前日期与生日的差值
        instance2.setTimeInMillis(Math.max(0, today - time1));
        // 差值的年
        int year = instance2.get(Calendar.YEAR);
        // 差值的月
        int month = instance2.get(Calendar.MONTH);
        // 差值的日
        int date = instance2.get(Calendar.DAY_OF_MONTH);
        instance2.get(Calendar.HOUR_OF_DAY);
        // The largest unit wins. 40 days gives month 1 and day 10, so it returns 1月; 5 days gives
        // month 0 and day 6, so it returns 5天.
        if (year > 1970) {
            return year - 1970 + "岁";
        } else if (month > 0) {
            return 0 + month + "月";
        } else if (date > 1) {
            return date - 1 + "天";
        }
        // Any span under one full day gets this result, including a future birthday once the
        // difference is clamped to 0.
        return "1天";
    }

}
