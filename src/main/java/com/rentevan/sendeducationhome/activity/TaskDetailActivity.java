/*
 * Shows one task's details and, when the task comes from a certain source and state, lets the user
 * accept or refuse it. The id, from and status extras are read once in initView. The id is used in
 * every request, while from and status only decide whether the bottom bar is shown. initList posts
 * the id to the task-details endpoint and fills a header and a three-page pager (student, task,
 * evaluation) under a LoadingView. The two buttons open a reason or confirm dialog. Their requests
 * run under a LoadingDialog and, on success, refetch the details and show a notice.
 */
package com.rentevan.sendeducationhome.activity;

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
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.task.detail.DetailTaskBean;
import com.rentevan.sendeducationhome.bean.task.detail.LvBean;
import com.rentevan.sendeducationhome.bean.task.detail.StudentBean;
import com.rentevan.sendeducationhome.bean.task.detail.TaskDetailDataBean;
import com.rentevan.sendeducationhome.bean.task.detail.TeachingBean;
import com.rentevan.sendeducationhome.fragment.EvaluateInformationFragment;
import com.rentevan.sendeducationhome.fragment.StudentInformationFragment;
import com.rentevan.sendeducationhome.fragment.TaskInformationFragment;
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

public class TaskDetailActivity extends BaseActivity implements LoadingView.IReloadDataDelegate, View.OnClickListener {
    /**
     * Task id from the "id" extra, 0 if the extra is missing. It is shared by the detail, accept
     * and refuse requests.
     */
    private long id;
    /**
     * Launch source from the "from" extra, 0 if missing. Only the value 1 can show the bottom bar.
     */
    private int from;
    /**
     * Raw status string from the intent, possibly null. It is compared as text against "3".
     */
    private String status;

    private TextView tv_semester_name;
    private TextView tv_children_name;
    private TextView tv_number;
    private TextView tv_task_time;

    /**
     * Bar whose visibility is decided once in initView from from and status. Nothing changes it
     * later.
     */
    private LinearLayout ll_bottom_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        initView();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        from = getIntent().getIntExtra("from", 0);
        status = getIntent().getStringExtra("status");
        tv_semester_name = findViewById(R.id.tv_semester_name);
        tv_children_name = findViewById(R.id.tv_children_name);
        tv_number = findViewById(R.id.tv_number);
        tv_task_time = findViewById(R.id.tv_task_time);
        ll_bottom_content = findViewById(R.id.ll_bottom_content);

        // Both buttons route to onClick, which switches on the view id.
        findViewById(R.id.bt_task_jj).setOnClickListener(this);
        findViewById(R.id.bt_task_js).setOnClickListener(this);

        // This must come before initList, which starts by calling showWaitView on the LoadingView
        // built here.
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

        // Accept/refuse buttons only for from == 1 with a non-empty status other than "3"
        if (from == 1 && !TextUtils.isEmpty(status) && !"3".equals(status)) {
            // Example: from 1 with status "2" shows the bar. From 1 with status "3", a null
            // status, or a missing from extra (read as 0) hides it.
            ll_bottom_content.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_content.setVisibility(View.GONE);
        }

        initList();
    }

    @Override
    public void reloadData() {
        // Serves as the LoadingView reload hook and as the refresh after accept or refuse. It
        // refetches only the details, so the bar keeps the visibility initView gave it.
        initList();
    }

    private void initList() {
        showWaitView();
        Map<String, Object> params = new HashMap<>();
        // The body is the Gson JSON of this map; for example, id 42 gives {"id":42}.
        params.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.TASK_DETAILS)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(params))
                .build()
                .execute(new JsonCallback<TaskDetailDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        showErrorView();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(TaskDetailDataBean response, int id) {
                        // The loading view is hidden before the code check, so a non-200 reply
                        // moves straight to the error view.
                        hideWaitView();
                        if (response.getCode() == 200) {
                            // The teaching part fills the four header lines. The task, student and
                            // lv parts go to the pager's fragments.
                            TeachingBean teaching = response.getData().getTeaching();
                            tv_semester_name.setText(StringUtils.checkNull(teaching.getSemesterName()));
                            tv_children_name.setText("学生姓名：" + StringUtils.checkNull(teaching.getChildrenName()));
                            tv_number.setText("教学次数：" + StringUtils.checkNull(teaching.getActualTeachingNumber()));
                            tv_task_time.setText("任务时间：" + StringUtils.checkNull(teaching.getTaskTime()));
                            DetailTaskBean task = response.getData().getTask();
                            StudentBean student = response.getData().getStudent();
                            ArrayList<LvBean> lv = response.getData().getLv();
                            TabLayout tabLayout = findViewById(R.id.tl_rcd);
                            ViewPager viewPager = findViewById(R.id.vp_rcd);
                            ArrayList<BaseFragment> fragments = new ArrayList<>();
                            // Fragment order must match the tab labels set below: student, task,
                            // evaluation.
                            fragments.add(StudentInformationFragment.getInstance(student));
                            fragments.add(TaskInformationFragment.getInstance(task));
                            fragments.add(EvaluateInformationFragment.getInstance(lv));
                            MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(),
                                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, TaskDetailActivity.this);
                            viewPager.setAdapter(adapter);
                            tabLayout.addTab(tabLayout.newTab().setText("学生信息"));
                            tabLayout.addTab(tabLayout.newTab().setText("任务信息"));
                            tabLayout.addTab(tabLayout.newTab().setText("评估信息"));
                            // setupWithViewPager clears the tabs added above and builds one tab
                            // per adapter page with the adapter's titles, so the labels are
                            // reapplied next.
                            tabLayout.setupWithViewPager(viewPager);
                            TabLayout.Tab tab0 = tabLayout.getTabAt(0);
                            tab0.setText("学生信息");
                            TabLayout.Tab tab1 = tabLayout.getTabAt(1);
                            tab1.setText("任务信息");
                            TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                            tab2.setText("评估信息");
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
    private LinearLayout mLlContent;

    //初始化等待加载页面元素的View
    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        // The third argument is this activity as IReloadDataDelegate, which links the view's
        // reload action to reloadData.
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

    @Override
    public void onClick(View view) {
        // Only the two action buttons registered in initView reach this listener.
        switch (view.getId()) {
            case R.id.bt_task_jj:
                // The refuse dialog hands back the typed reason. An empty reason only shows a
                // prompt and sends nothing.
                RefuseDialog refuseDialog = new RefuseDialog(this, R.style.gt_dialog, new RefuseDialog.OnClickListening() {
                    @Override
                    public void onButtonClick(String text) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.showToast(TaskDetailActivity.this, "请输入拒绝理由");
                            return;
                        }
                        // A non-empty reason is sent together with the task id field.
                        requestRefuseTask(id, text);
                    }
                });
                // Any exception from show() is caught and dropped, so the click then has no
                // further effect.
                try {
                    refuseDialog.show();
                } catch (Exception e) {
                }
                break;
            case R.id.bt_task_js:
                // Accepting needs confirmation: only confirm sends the request, and cancel does
                // nothing.
                DialogUtils.showTwoButtonDialog(this, "是否确认接受任务？", "确认", "取消", new DialogUtils.OnButtonClickListener() {
                    @Override
                    public void confirmClick() {
                        requestAcceptTask(id);
                    }

                    @Override
                    public void cancleClick() {
                    }
                });
                break;
        }
    }

    //请求接受任务的接口
    private void requestAcceptTask(long id) {
        // The id parameter hides the field and is given the field's value by onClick. A
        // LoadingDialog opens before the request and is closed on both the error path and the
        // reply path.
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> params = new HashMap<>();
        // For example, id 42 gives the body {"id":42}.
        params.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.ACCEPT_TASK)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(params))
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
                        // The dialog is closed before the code check, so it does not stay up after
                        // any reply.
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            // On 200 the details are refetched behind the one-button notice. Any
                            // other code only shows the server message and leaves the screen as it
                            // is.
                            reloadData();
                            DialogUtils.showOneButtonDialog(TaskDetailActivity.this, "", "您已接受任务！", "确定");
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    //请求拒绝任务的接口
    private void requestRefuseTask(long id, String content) {
        // Same dialog handling as requestAcceptTask: it opens here and closes in both callbacks.
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The reason goes in "remarks". For example, id 42 with reason "busy" serialises to an
        // object holding "id":42 and "remarks":"busy".
        params.put("remarks", content);
        OkHttpUtils.postString()
                .url(NetTools.REFUSE_TASK)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(new Gson().toJson(params))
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
                            // Same success path as accepting: reload the details, then show the
                            // notice.
                            reloadData();
                            DialogUtils.showOneButtonDialog(TaskDetailActivity.this, "", "您已拒绝任务！", "确定");
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }
}
