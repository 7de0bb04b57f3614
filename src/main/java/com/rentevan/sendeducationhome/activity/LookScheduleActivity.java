/*
 * Shows the schedule entries that belong to one record. The id passed in the launching Intent is
 * posted as JSON to the item-list endpoint, and the returned list fills a vertical RecyclerView
 * whose rows open a detail screen. A LoadingView wrapped around the content layout switches
 * between the loading, empty and error states. Its reload callback runs the same request again.
 * initWaitView must run before initList, because the request starts by showing the loading view
 * that initWaitView creates.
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
import com.rentevan.sendeducationhome.adapter.ScheduAdapter;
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

public class LookScheduleActivity extends BaseActivity implements LoadingView.IReloadDataDelegate{

    /**
     * Rows from the last successful response; the click listener indexes into this list by adapter
     * position, so it has to stay the same list the adapter was given.
     */
    private ArrayList<ShowItemBean> mDatas;
    /**
     * Record id read from the Intent extra "id"; it is 0 when the extra is absent and is sent
     * unchanged as the request parameter.
     */
    private long id;
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_schedule);
        initView();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        // Creates mLoadingView here, before initList calls showWaitView on it.
        initWaitView();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout title_bar_ckrc = findViewById(R.id.title_bar_ckrc);
        title_bar_ckrc.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        initList();
    }

    private void initList() {
        showWaitView();

        Map<String, Object> paramsMap = new HashMap<>();
        // The body becomes {"id": <id>}, so an Intent extra of 42 is posted as {"id":42} with a
        // UTF-8 JSON media type.
        paramsMap.put("id", id);
        OkHttpUtils
                .postString()
                .url(NetTools.SHOW_ITEM_LIST)
                .content(new Gson().toJson(paramsMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ShowItemListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or parse failure the handler toasts, logs the exception
                        // message and switches to the error view, whose reload action ends in
                        // reloadData.
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu","exception  "+e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onResponse(ShowItemListDataBean response, int id) {
                        hideWaitView();

                        // Only code 200 counts as success; any other code shows the error view
                        // plus the server's own message.
                        if (response.getCode() == 200) {
                            mDatas = response.getData();

                            // A null or empty list is shown as the empty state with its text and
                            // icon, not as a blank RecyclerView.
                            if (mDatas != null && mDatas.size() != 0) {
                                // The layout manager and adapter are built anew on each successful
                                // load, so a reload replaces the previous adapter.
                                LinearLayoutManager main_layout = new LinearLayoutManager(LookScheduleActivity.this);
                                main_layout.setOrientation(LinearLayoutManager.VERTICAL);
                                RecyclerView rv_ckrc = findViewById(R.id.rv_ckrc);
                                rv_ckrc.setLayoutManager(main_layout);

                                ScheduAdapter mAdapter = new ScheduAdapter(R.layout.recyclerview_item_schedu, mDatas, LookScheduleActivity.this);
                                rv_ckrc.setAdapter(mAdapter);
                                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(LookScheduleActivity.this, RiChengDetailActivity.class);
                                        // Passes the tapped row's own id, not this screen's id, to
                                        // the detail screen.
                                        intent.putExtra("id",mDatas.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                showEmptyView();
                            }
                        } else {
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        initList();
    }
}
