/*
 * Shows the planned and actual clock-in and clock-out details of one teaching session. getInstance
 * keeps the clock and program beans in fields and also serialises them to JSON in the arguments.
 * initData uses the fields, or re-parses both beans from the arguments when either is null, then
 * fills eight labelled text views. getClockFlag turns each flag code into display text. initData
 * writes to views looked up in initView, so initView must have run first.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.task.TeachingClockBean;
import com.rentevan.sendeducationhome.bean.task.TeachingProgramBean;
import com.rentevan.sendeducationhome.utils.StringUtils;

/**
 * 上下课打卡信息
 */
public class DaKaXXFragment extends BaseFragment {
    private TextView tv_plan_begin_time, tv_begin_clock_flag, tv_begin_clock_time, tv_begin_clock_area,
            tv_plan_over_time, tv_over_clock_flag, tv_over_clock_time, tv_over_clock_area;
    /**
     * Set by getInstance, or restored from the "teachingClock" argument in initData.
     */
    private TeachingClockBean teachingClock;
    private TeachingProgramBean teachingProgram;

    /**
     * Both beans are stored in fields and, as JSON, in the arguments Bundle, so initData can
     * restore them when the system recreates the fragment. Both must be non-null, because
     * initData reads them without checks.
     */
    public static DaKaXXFragment getInstance(TeachingClockBean teachingClock, TeachingProgramBean teachingProgram) {
        DaKaXXFragment daKaXXFragment = new DaKaXXFragment();
        daKaXXFragment.teachingClock = teachingClock;
        daKaXXFragment.teachingProgram = teachingProgram;
        Bundle args = new Bundle();
        args.putString("teachingClock", JSON.toJSONString(teachingClock));
        args.putString("teachingProgram", JSON.toJSONString(teachingProgram));
        daKaXXFragment.setArguments(args);
        return daKaXXFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_plan_begin_time = findViewById(R.id.tv_plan_begin_time);
        tv_begin_clock_flag = findViewById(R.id.tv_begin_clock_flag);
        tv_begin_clock_time = findViewById(R.id.tv_begin_clock_time);
        tv_begin_clock_area = findViewById(R.id.tv_begin_clock_area);
        tv_plan_over_time = findViewById(R.id.tv_plan_over_time);
        tv_over_clock_flag = findViewById(R.id.tv_over_clock_flag);
        tv_over_clock_time = findViewById(R.id.tv_over_clock_time);
        tv_over_clock_area = findViewById(R.id.tv_over_clock_area);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If either field is null, both beans are re-parsed from the arguments, so a recreated
        // fragment whose fields start empty still gets its data.
        if ((teachingClock == null || teachingProgram == null) && getArguments() != null) {
            teachingClock = JSON.parseObject(getArguments().getString("teachingClock"), TeachingClockBean.class);
            teachingProgram = JSON.parseObject(getArguments().getString("teachingProgram"), TeachingProgramBean.class);
        }
        // Each value goes through StringUtils.checkNull and gets a label prefix. The plan times
        // come from the program bean; the flags, times and places come from the clock bean.
        tv_plan_begin_time.setText("上课打卡：" + StringUtils.checkNull(teachingProgram.getPlanBeginTime()));
        tv_begin_clock_flag.setText(getClockFlag(teachingClock.getBeginClockFlag()));
        tv_begin_clock_time.setText("打卡时间：" + StringUtils.checkNull(teachingClock.getBeginClockTime()));
        tv_begin_clock_area.setText("打卡地点：" + StringUtils.checkNull(teachingClock.getBeginClockArea()));
        tv_plan_over_time.setText("下课打卡：" + StringUtils.checkNull(teachingProgram.getPlanOverTime()));
        tv_over_clock_flag.setText(getClockFlag(teachingClock.getOverClockFlag()));
        tv_over_clock_time.setText("打卡时间：" + StringUtils.checkNull(teachingClock.getOverClockTime()));
        tv_over_clock_area.setText("打卡地点：" + StringUtils.checkNull(teachingClock.getOverClockArea()));
    }

    /**
     * 打卡标识:1为正常打卡，2为异地打卡，3为补卡
     *
     * @param clockFlag 打卡标识
     */
    private String getClockFlag(String clockFlag) {
        // Examples: null or "" gives 未打卡, "2" gives 异地打卡, and any other code, such as "4", falls
        // through to 未知.
        if (TextUtils.isEmpty(clockFlag)) {
            return "未打卡";
        } else if ("1".equals(clockFlag)) {
            return "正常打卡";
        } else if ("2".equals(clockFlag)) {
            return "异地打卡";
        } else if ("3".equals(clockFlag)) {
            return "补卡";
        } else {
            return "未知";
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_dakaxx;
    }
}
