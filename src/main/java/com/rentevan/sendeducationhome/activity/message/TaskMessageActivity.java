package com.rentevan.sendeducationhome.activity.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.ChangeTeachActivity;
import com.rentevan.sendeducationhome.activity.ChangeTimeActivity;
import com.rentevan.sendeducationhome.activity.LookScheduleActivity;
import com.rentevan.sendeducationhome.activity.TaskDetailActivity;
import com.rentevan.sendeducationhome.adapter.TaskInProgressAdapter;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.task.TaskBean;
import com.rentevan.sendeducationhome.bean.task.TaskListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.RefuseDialog;
import com.rentevan.sendeducationhome.view.dialog.DialogUtils;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class TaskMessageActivity extends AppCompatActivity implements View.OnClickListener, LoadingView.IReloadDataDelegate {

    private TaskInProgressAdapter adapter;
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    private List<TaskBean> mDatas;

    private int pageNum = 1;
    private int total = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rc_task_all;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_message);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();

        ((TextView)findViewById(R.id.tv_message_title)).setText("任务消息");
        findViewById(R.id.iv_rwxx).setOnClickListener(this);

        initWaitView();

        swipeRefreshLayout = findViewById(R.id.sr_task_all);
        rc_task_all = findViewById(R.id.rc_task_all);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        adapter = new TaskInProgressAdapter(R.layout.recyclerview_item_task_inprogress,mDatas,this);
        rc_task_all.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,android.R.color.holo_orange_light);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                swipeRefreshLayout.setRefreshing(false);
                initList(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(TaskMessageActivity.this, TaskDetailActivity.class);
                intent.putExtra("id",((TaskBean) adapter.getItem(position)).getId());
                intent.putExtra("status",((TaskBean) adapter.getItem(position)).getStatus());
                intent.putExtra("from",1);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.bt_task_jj){
                    if("3".equals(((TaskBean) adapter.getItem(position)).getStatus())) {
                        Intent intent = new Intent(TaskMessageActivity.this, ChangeTimeActivity.class);
                        intent.putExtra("id",((TaskBean) adapter.getItem(position)).getId());
                        startActivityForResult(intent,1);
                    }else {
                        RefuseDialog dialog = new RefuseDialog(TaskMessageActivity.this, R.style.gt_dialog, new RefuseDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String content) {
                                if(TextUtils.isEmpty(content)){
                                    ToastUtil.showToast(TaskMessageActivity.this,"请输入拒绝理由");
                                }else {
                                    requestRefuseTask(((TaskBean) adapter.getItem(position)).getId(),content);
                                }
                            }
                        });
                        try{
                            dialog.show();
                        }catch (Exception e){}

                    }
                }else if(view.getId() == R.id.bt_task_ck){
                    Intent intent = new Intent(TaskMessageActivity.this,LookScheduleActivity.class);
                    intent.putExtra("id",((TaskBean) adapter.getItem(position)).getId());
                    startActivity(intent);
                }else if(view.getId() == R.id.bt_task_js){
                    if("3".equals(((TaskBean) adapter.getItem(position)).getStatus())) {
                        Intent intent = new Intent(TaskMessageActivity.this, ChangeTeachActivity.class);
                        intent.putExtra("id",((TaskBean) adapter.getItem(position)).getId());
                        startActivityForResult(intent,1);
                    }else {
                        DialogUtils.showTwoButtonDialog(TaskMessageActivity.this, "是否确认接受任务？", "确认", "取消", new DialogUtils.OnButtonClickListener() {
                            @Override
                            public void confirmClick() {
                                requestAcceptTask(((TaskBean) adapter.getItem(position)).getId());
                            }

                            @Override
                            public void cancleClick() {
                            }
                        });
                    }
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                rc_task_all.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getData().size() >= total) {
                            adapter.loadMoreEnd();
                        }else {
                            pageNum += 1;
                            initList(false);
                        }
                    }
                }, 0);
            }
        }, rc_task_all);

        initList(true);
    }

    private void initList(boolean isShowWait) {
        if(isShowWait) {
            showWaitView();
        }

        Map<String,Object> map = new HashMap<>();
        map.put("size",10);
        map.put("current",pageNum);
        final int requestPage = pageNum;

        OkHttpUtils.postString()
                .url(NetTools.MSG_TASKLISTPAGE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<TaskListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu","exception  "+e.getMessage());
                        showErrorView();
                    }
                    @Override
                    public void onResponse(TaskListDataBean response, int id) {
                        if (requestPage != 1 && pageNum == 1) {
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        hideWaitView();
                        if(response.getCode() == 200){
                            mDatas = response.getData();
                            total = response.getCount();
                            if(pageNum == 1 && (mDatas == null || mDatas.size() == 0)){
                                showEmptyView();
                            }
                            if(requestPage == 1 && adapter != null){
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            if(mDatas != null && mDatas.size() > 0){
                                adapter.addData(mDatas);
                                adapter.loadMoreComplete();
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter.loadMoreFail();
                            }
                        }else {
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            adapter.loadMoreFail();
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void requestAcceptTask(long id) {
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.ACCEPT_TASK)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu","exception  "+e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }
                    @Override
                    public void onResponse(BaseBean response,int id) {
                        LoadingDialog.hideLoadingDialog();
                        if(response.getCode() == 200){
                            reloadData();
                            DialogUtils.showOneButtonDialog(TaskMessageActivity.this, "", "您已接受任务！", "确定");
                        }else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void requestRefuseTask(long id,String remark) {
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("remarks", remark);
        OkHttpUtils.postString()
                .url(NetTools.REFUSE_TASK)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu","exception  "+e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }
                    @Override
                    public void onResponse(BaseBean response,int id) {
                        LoadingDialog.hideLoadingDialog();
                        if(response.getCode() == 200){
                            reloadData();
                            DialogUtils.showOneButtonDialog(TaskMessageActivity.this, "", "您已拒绝任务！", "确定");
                        }else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    /**
     * 初始化加载等待框
     */
    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    /**
     * 显示加载中
     */
    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    /**
     * 隐藏加载框
     */
    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    /**
     * 显示加载失败视图
     */
    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_rwxx:
                finish();
                break;
        }
    }

    @Override
    public void reloadData() {
        pageNum = 1;
        initList(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 1){
            reloadData();
        }
    }
}
