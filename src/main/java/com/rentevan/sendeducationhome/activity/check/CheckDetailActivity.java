package com.rentevan.sendeducationhome.activity.check;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.examine.ApplyBean;
import com.rentevan.sendeducationhome.bean.examine.ExamineApplyBean;
import com.rentevan.sendeducationhome.bean.examine.ExamineDetailDataBean;
import com.rentevan.sendeducationhome.bean.examine.HeadBean;
import com.rentevan.sendeducationhome.fragment.check.CheckApplyXinXiFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckChangeTeacherFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckExoticClockFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckRepairClockFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckResultFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.RefuseDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.dialog.DialogUtils;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Detail of one review request. Intent extras are "id" (0 if absent) and "from". from == 1 shows
 * the approve and refuse buttons, from == 2 adds a result tab, and any other value shows only the
 * application page.
 */
public class CheckDetailActivity extends BaseActivity implements LoadingView.IReloadDataDelegate, View.OnClickListener {
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    private TextView tv_semester_name;
    private TextView tv_children_name;
    private TextView tv_teaching_area;
    private TextView tv_teacher_name;
    private TextView tv_create_time;
    private long id;
    private LinearLayout ll_bottom_content;
    private int from;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        initView();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        from = getIntent().getIntExtra("from", 0);
        initWaitView();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleLayout = findViewById(R.id.tl_shxq);
        titleLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

            @Override
            public void onClickBackListener() {
                finish();
            }
        });

        tv_semester_name = findViewById(R.id.tv_semester_name);
        tv_children_name = findViewById(R.id.tv_children_name);
        tv_teaching_area = findViewById(R.id.tv_teaching_area);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_create_time = findViewById(R.id.tv_create_time);
        ll_bottom_content = findViewById(R.id.ll_bottom_content);

        findViewById(R.id.bt_task_jj).setOnClickListener(this);
        findViewById(R.id.bt_task_js).setOnClickListener(this);
        // The approve and refuse buttons are reachable only when from == 1, although their click
        // listeners are set in every case.
        if (from == 1) {
            ll_bottom_content.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_content.setVisibility(View.GONE);
        }
        initList();
    }

    private void initList() {
        showWaitView();
        // Body is JSON carrying the id as a number, e.g. {"id":42}.
        Map<String, Object> wrapperMap = new HashMap<>();
        wrapperMap.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.EXAMINE_DETAILS)
                .content(new Gson().toJson(wrapperMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ExamineDetailDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        // The error state's retry calls reloadData, which runs initList again and
                        // shows the loading view first.
                        showErrorView();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(ExamineDetailDataBean response, int id) {
                        hideWaitView();
                        if (response.getCode() == 200) {
                            ExamineApplyBean examineBean = response.getData().getExamine();
                            HeadBean headBean = response.getData().getHead();
                            ApplyBean applyBean = response.getData().getApply();
                            tv_semester_name.setText(StringUtils.checkNull(headBean.getSemesterName()));
                            tv_children_name.setText("学生姓名：" + StringUtils.checkNull(headBean.getChildrenName()));
                            tv_teaching_area.setText("教学地点：" + StringUtils.checkNull(headBean.getTeachingArea()));
                            tv_teacher_name.setText("老师姓名：" + StringUtils.checkNull(headBean.getTeacherName()));
                            tv_create_time.setText("教学日期：" + StringUtils.checkNull(headBean.getTeachingTime()));
                            final TabLayout mTabLayout = findViewById(R.id.tl_shd);
                            final ViewPager mViewPager = findViewById(R.id.vp_shd);
                            ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
                            // The type string picks the application page: "1" repair clock-in, "2"
                            // remote clock-in, "3" teacher change, "4" info change. Any other
                            // value adds no application page, so tab 0 is then the result page or
                            // nothing.
                            if ("1".equals(headBean.getType())) {//补打卡
                                mFragmentList.add(CheckRepairClockFragment.getInstance(applyBean));
                            } else if ("2".equals(headBean.getType())) {//异地打卡
                                mFragmentList.add(CheckExoticClockFragment.getInstance(applyBean));
                            } else if ("3".equals(headBean.getType())) {//换老师
                                mFragmentList.add(CheckChangeTeacherFragment.getInstance(applyBean, headBean));
                            } else if ("4".equals(headBean.getType())) {//信息修改
                                mFragmentList.add(CheckApplyXinXiFragment.getInstance(applyBean, headBean));
                            }
                            // The result page is appended last, after the application page if
                            // there is one, and exists only when from == 2.
                            if (from == 2) { //审核的不显示审核结果
                                mFragmentList.add(CheckResultFragment.getInstance(examineBean, headBean));
                            }
                            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page
                            // reach RESUMED; the other page stays at STARTED.
                            MyViewPagerAdapter mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),
                                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragmentList, CheckDetailActivity.this);
                            // 绑定适配器
                            mViewPager.setAdapter(mViewPagerAdapter);
                            mTabLayout.addTab(mTabLayout.newTab().setText("申请信息"));
                            if (from == 2) { //审核的不显示审核结果
                                mTabLayout.addTab(mTabLayout.newTab().setText("审核结果"));
                            }
                            // 将TabLayout和ViewPager进行关联，让两者联动起来
                            mTabLayout.setupWithViewPager(mViewPager);
                            // setupWithViewPager rebuilds the tabs from the adapter, so the labels
                            // are assigned again here after linking, index for index with
                            // mFragmentList.
                            int applyCount = mFragmentList.size() - (from == 2 ? 1 : 0);
                            if (applyCount > 0) {
                                mTabLayout.getTabAt(0).setText("申请信息");
                            }
                            if (from == 2) { //审核的不显示审核结果
                                mTabLayout.getTabAt(applyCount).setText("审核结果");
                            }
                        } else {
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * The loading view wraps ll_content and calls reloadData on this activity when the user
     * retries.
     */
    private void initWaitView() {
        this.mLlContent = findViewById(R.id.ll_content);
        this.mLoadingView = new LoadingView(this, this.mLlContent, this);
    }

    private void showWaitView() {
        this.mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        this.mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {
        this.mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        this.mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        initList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_task_jj:
                RefuseDialog refuseDialog = new RefuseDialog(this, R.style.gt_dialog, new RefuseDialog.OnClickListening() {
                    @Override
                    public void onButtonClick(String refuseReason) {
                        // Refusing requires a reason. An empty one is rejected here, so
                        // requestRefuseTask always gets non-empty text on the refuse path.
                        if (TextUtils.isEmpty(refuseReason)) {
                            ToastUtil.showToast(CheckDetailActivity.this, "请输入拒绝理由");
                            return;
                        }
                        requestRefuseTask(id, refuseReason);
                    }
                });
                try {
                    refuseDialog.show();
                } catch (Exception e) {
                }
                break;
            case R.id.bt_task_js:
                DialogUtils.showTwoButtonDialog(this, "是否同意？", "确认", "取消",
                        new DialogUtils.OnButtonClickListener() {
                            @Override
                            public void cancleClick() {

                            }

                            @Override
                            public void confirmClick() {
                                // Approval reuses the same call with a null reason, which selects
                                // status "2".
                                requestRefuseTask(id, null);
                            }

                        });
                break;
        }
    }

    /**
     * Sends both decisions for the request id. A non-empty refuseReason posts status "3" with
     * remarks, e.g. {"id":42,"status":"3","remarks":"..."}; a null or empty one posts status "2"
     * with no remarks.
     */
    private void requestRefuseTask(long id, String refuseReason) {
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> wrapperMap = new HashMap<>();
        wrapperMap.put("id", id);
        if (!TextUtils.isEmpty(refuseReason)) {
            wrapperMap.put("status", "3");
            wrapperMap.put("remarks", refuseReason);
        } else {
            wrapperMap.put("status", "2");
        }
        OkHttpUtils.postString()
                .url(NetTools.SET_EXAMINE)
                .content(new Gson().toJson(wrapperMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            // On success the detail is fetched again so the page reflects the new
                            // review state.
                            reloadData();
                            ToastUtil.showToast(response.getMessage());
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }
}
