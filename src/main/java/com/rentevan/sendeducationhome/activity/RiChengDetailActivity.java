/*
 * Shows the details of one schedule item. It reads an id from the launching intent, posts it as
 * JSON to the item-details endpoint, and fills four text views and a three-page tab pager from the
 * reply. A LoadingView wrapped around the content layout shows the loading state while the request
 * runs and an error state when it fails. The activity passes itself to that view as the reload
 * delegate, and reloadData reruns the same request. initWaitView must run before initList, because
 * initList starts by showing the loading view.
 */
package com.rentevan.sendeducationhome.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.task.ShowItemDetailsDataBean;
import com.rentevan.sendeducationhome.bean.task.TeachingClockBean;
import com.rentevan.sendeducationhome.bean.task.TeachingProgramBean;
import com.rentevan.sendeducationhome.bean.task.TeachingStudyBean;
import com.rentevan.sendeducationhome.fragment.DaKaXXFragment;
import com.rentevan.sendeducationhome.fragment.TeachPlanFragment;
import com.rentevan.sendeducationhome.fragment.TeachResultFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class RiChengDetailActivity extends BaseActivity implements LoadingView.IReloadDataDelegate {
    /**
     * Item id taken from the "id" extra. When the extra is absent it is 0, and 0 is sent in the
     * request as is.
     */
    private long id;

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_area;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcdetail);
        initView();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        // This must come before initList, called at the end of this method, because showWaitView
        // uses the mLoadingView created here.
        initWaitView();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout tl_rcxq = findViewById(R.id.tl_rcxq);
        tl_rcxq.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_area = findViewById(R.id.tv_area);
        tv_content = findViewById(R.id.tv_content);
        initList();
    }

    @Override
    public void reloadData() {
        // The LoadingView reload hook, wired in initWaitView. It repeats the whole detail request
        // from the start.
        initList();
    }

    private void initList() {
        showWaitView();
        Map<String, Object> params = new HashMap<>();
        // The body is the Gson JSON of this one-entry map; for example, id 42 gives {"id":42}.
        params.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.SHOW_ITEM_DETAILS)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new JsonCallback<ShowItemDetailsDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(ShowItemDetailsDataBean response, int id) {
                        // The loading view is hidden before the code is checked, so a non-200
                        // reply moves straight to the error view.
                        hideWaitView();
                        if (response.getCode() == 200) {
                            tv_name.setText(StringUtils.checkNull(response.getData().getSemesterName()));
                            tv_time.setText("教学时间：" + StringUtils.checkNull(response.getData().getTeachingTime()));
                            tv_area.setText("教学地点：" + StringUtils.checkNull(response.getData().getTeachingArea()));
                            tv_content.setText("教学内容：" + StringUtils.checkNull(response.getData().getTeachingContent()));
                            TeachingProgramBean teachingProgram = response.getData().getTeachingProgram();
                            TeachingClockBean teachingClock = response.getData().getTeachingClock();
                            TeachingStudyBean teachingStudy = response.getData().getTeachingStudy();
                            TabLayout tabLayout = findViewById(R.id.tl_rcd);
                            ViewPager viewPager = findViewById(R.id.vp_rcd);
                            ArrayList<BaseFragment> fragments = new ArrayList<>();
                            // Page order must match the tab labels set below: plan, clock-in,
                            // effect. The clock-in page also receives the teaching program.
                            fragments.add(TeachPlanFragment.getInstance(teachingProgram));
                            fragments.add(DaKaXXFragment.getInstance(teachingClock, teachingProgram));
                            fragments.add(TeachResultFragment.getInstance(teachingStudy));
                            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page
                            // reaches the resumed state, and the other pages stay started.
                            MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(),
                                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, RiChengDetailActivity.this);
                            viewPager.setAdapter(adapter);
                            tabLayout.addTab(tabLayout.newTab().setText("教学方案"));
                            tabLayout.addTab(tabLayout.newTab().setText("打卡信息"));
                            tabLayout.addTab(tabLayout.newTab().setText("教学效果"));
                            // setupWithViewPager removes the tabs added above and builds one tab
                            // per adapter page with the adapter's titles. That is why the three
                            // labels are set again right after.
                            tabLayout.setupWithViewPager(viewPager);
                            // These lookups rely on the pager having at least three pages;
                            // otherwise getTabAt returns null.
                            TabLayout.Tab tab0 = tabLayout.getTabAt(0);
                            tab0.setText("教学方案");
                            TabLayout.Tab tab1 = tabLayout.getTabAt(1);
                            tab1.setText("打卡信息");
                            TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                            tab2.setText("教学效果");
                        } else {
                            // On a non-200 code, the error view is shown and the server's message
                            // appears as a toast.
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    //下面是对加载状态布局的操作
    private LoadingView mLoadingView;
    /**
     * Content container that LoadingView wraps. It is looked up from the layout in initWaitView.
     */
    private LinearLayout mLlContent;

    //初始化等待加载页面元素的View
    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        // The third argument is this activity as IReloadDataDelegate, which ties the view's reload
        // action to reloadData.
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    //显示等待加载页面元素
    private void showWaitView() {
        //显示加载中的界面
        mLoadingView.showLoadingView();
    }

    //影藏等待加载页面元素
    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    //数据为空的时候
    private void showEmptyView() {
        //显示无数据的界面
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    //加载失败的时候
    private void showErrorView() {
        //显示加载失败的界面
        mLoadingView.showErrorView(null, -1);
    }
}
