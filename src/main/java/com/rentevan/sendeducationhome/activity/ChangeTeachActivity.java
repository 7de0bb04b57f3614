/*
 * Lists the schedule items that belong to one id, lets the user check exactly one of them, and
 * forwards the checked item to ChangeTeachDetailActivity. The list is fetched with a JSON POST.
 * LoadingView covers the content area with loading, empty and error states and calls reloadData to
 * retry. Tapping a row's body opens RiChengDetailActivity for that item instead. When the detail
 * screen returns result 1, this screen returns 1 to its own caller and closes.
 */
package com.rentevan.sendeducationhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ChangeTimeAdapter;
import com.rentevan.sendeducationhome.bean.task.ShowItemBean;
import com.rentevan.sendeducationhome.bean.task.ShowItemListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Implements the LoadingView reload delegate, so its retry action runs the list request again.
 */
public class ChangeTeachActivity extends BaseActivity implements LoadingView.IReloadDataDelegate {

    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    private ArrayList<ShowItemBean> mDatas;
    /**
     * Index of the checked item. It starts at 0 to match the first item being checked by default
     * after loading.
     */
    private int checkPosition = 0;
    /**
     * Parent id from the Intent, 0 when absent. It is sent as the only field of the request.
     */
    private long id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_teach);
        initView();
    }


    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        // Must run before initList, because showWaitView uses mLoadingView.
        initWaitView();
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();

        TitleBarLayout titleBarLayout = findViewById(R.id.title_ghls);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        findViewById(R.id.bt_sqghls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeTeachActivity.this, ChangeTeachDetailActivity.class);
                // Sends the checked item's id and teaching time. Request code 1 is the value
                // onActivityResult matches.
                intent.putExtra("id", mDatas.get(checkPosition).getId());
                intent.putExtra("teachingTime", mDatas.get(checkPosition).getTeachingTime());
                startActivityForResult(intent, 1);
            }
        });
        initList();
    }


    private void initList() {
        showWaitView();
        Map<String, Object> map = new HashMap<>();
        // Serialized below as a JSON object with a single id field, so an id of 5 becomes
        // {"id":5}.
        map.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.SHOW_ITEM_LIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ShowItemListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error view replaces the loading state here and gives the user the
                        // reload entry point.
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d(TAG, "exception" + "  " + e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onResponse(ShowItemListDataBean showItemListDataBean, int id) {
                        // Hidden before the code check, so every response leaves the loading
                        // state.
                        hideWaitView();
                        if (showItemListDataBean.getCode() == 200) {
                            mDatas = showItemListDataBean.getData();
                            // A null or empty list shows the empty state and builds no adapter.
                            if (mDatas == null || mDatas.size() == 0) {
                                showEmptyView();
                                return;
                            }
                            // Checks the first row in advance, so a selection exists before the
                            // user touches any checkbox.
                            mDatas.get(0).setCheck(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChangeTeachActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            RecyclerView recyclerView = findViewById(R.id.rv_ghsj);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            ChangeTimeAdapter timeAdapter = new ChangeTimeAdapter(R.layout.recyclerview_item_changetime, mDatas, ChangeTeachActivity.this);
                            recyclerView.setAdapter(timeAdapter);
                            // A tap on the row itself opens that item's detail screen. This is
                            // separate from the checkbox handling below.
                            timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ChangeTeachActivity.this, RiChengDetailActivity.class);
                                    intent.putExtra("id", mDatas.get(position).getId());
                                    startActivity(intent);
                                }
                            });
                            timeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.cb_check:
                                            // Keeps a single selection: the tapped row is checked,
                                            // every other row is unchecked and the whole list is
                                            // redrawn. For example, tapping position 2 of a
                                            // four-row list sets checkPosition to 2 and leaves
                                            // only that row checked.
                                            checkPosition = position;
                                            mDatas.get(position).setCheck(true);
                                            for (ShowItemBean showItemBean : mDatas) {
                                                if (mDatas.indexOf(showItemBean) != position) {
                                                    showItemBean.setCheck(false);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            break;
                                    }
                                }
                            });
                        } else {
                            showErrorView();
                            ToastUtil.showToast(showItemListDataBean.getMessage());
                        }
                    }
                });
    }


    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        // Wraps mLlContent so the state views take the place of the list area. This activity is
        // passed as the reload delegate.
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {
        // The empty state uses the empty_data string and the no-data image.
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }


    @Override
    public void reloadData() {
        initList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and the result code must both be 1. Any other result leaves this screen
        // open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
