/*
 * Loads the lessons of a task and lets the user pick exactly one of them. The user also chooses a
 * new time, writes a reason and optionally adds images, and the lot is posted as a multipart form.
 * Data flows from SHOW_ITEM_LIST into mDatas, and the checkbox clicks keep each item's check flag
 * and checkPosition in step. request later reads the checked item, the picked time text and the
 * reason. The list must have loaded with at least one item before request will send anything.
 */
package com.rentevan.sendeducationhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ChangeTimeAdapter;
import com.rentevan.sendeducationhome.adapter.EvidenceGrid;
import com.rentevan.sendeducationhome.bean.task.ShowItemBean;
import com.rentevan.sendeducationhome.bean.task.ShowItemListDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.DateUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 更换时间：lists the lessons of task "id" (single select, the first pre-checked) and applies to
 * move the checked one to a new time, with a reason and optional evidence, via REPLACE_TIME.
 * Success returns result 1.
 */
public class ChangeTimeActivity extends BaseActivity {

    /**
     * The task id; it is used only to fetch the lesson list, not in the change request itself.
     */
    private long id;
    /**
     * Null until the list request succeeds with code 200; after that it is the server's list,
     * possibly empty.
     */
    private ArrayList<ShowItemBean> mDatas;
    /**
     * Index into mDatas of the single checked item; kept equal to the one item whose check flag is
     * true.
     */
    private int checkPosition = 0;
    private TextView tv_adjustment_time;
    private EditText et_reason;
    private EvidenceGrid evidenceGrid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_time);
        id = getIntent().getLongExtra("id", 0);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.tl_ghsj);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        tv_adjustment_time = findViewById(R.id.tv_adjustment_time);
        et_reason = findViewById(R.id.et_reason);
        findViewById(R.id.ll_adjustment_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given tv_adjustment_time as its target and the "yyyy-MM-dd HH:mm"
                // pattern; request later sends that text unchanged as adjustmentTime.
                DateUtil.choiceDate(tv_adjustment_time, ChangeTimeActivity.this, new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm");
            }
        });
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        evidenceGrid = new EvidenceGrid(this, findViewById(R.id.rv_evidence));
        // Runs after every view and the grid exist, because the response callback looks up the
        // list view and builds the adapter.
        initList();
    }

    private void initList() {
        // The body is the JSON object {"id": id}, sent as UTF-8 JSON rather than as a form.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.SHOW_ITEM_LIST)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ShowItemListDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(ShowItemListDataBean showItemListDataBean, int id) {
                        // On a non-200 code the server message is shown and mDatas keeps its
                        // earlier value, null on first load, so request refuses to submit.
                        if (showItemListDataBean.getCode() != 200) {
                            ToastUtil.showToast(showItemListDataBean.getMessage());
                            return;
                        }
                        mDatas = showItemListDataBean.getData();
                        // An empty list is kept in mDatas but no adapter is built; request then
                        // stops at its own empty check.
                        if (mDatas == null || mDatas.size() == 0) {
                            ToastUtil.showToast(getString(R.string.empty_data));
                            return;
                        }
                        // Pre-selecting the first row means a loaded list always has a valid
                        // checkPosition, even if the user never taps a box.
                        checkPosition = 0;
                        mDatas.get(0).setCheck(true);
                        RecyclerView recyclerView = findViewById(R.id.rv_change_time);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ChangeTimeActivity.this));
                        ChangeTimeAdapter timeAdapter = new ChangeTimeAdapter(R.layout.recyclerview_item_changetime, mDatas, ChangeTimeActivity.this);
                        recyclerView.setAdapter(timeAdapter);
                        // Tapping a row body only opens that lesson's detail by its id; it does
                        // not change the selection.
                        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(ChangeTimeActivity.this, RiChengDetailActivity.class);
                                intent.putExtra("id", mDatas.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        timeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only the checkbox child changes the selection. For example,
                                // tapping position 2 of four items sets the flags to false, false,
                                // true, false and checkPosition to 2.
                                if (view.getId() == R.id.cb_check) {
                                    checkPosition = position;
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        mDatas.get(i).setCheck(i == position);
                                    }
                                    // The whole list is redrawn so that the box that was checked
                                    // before is shown cleared.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            evidenceGrid.setPicked(PictureSelector.obtainMultipleResult(data));
        }
    }

    private void request() {
        // Guards the mDatas.get(checkPosition) below against a list that never loaded or came back
        // empty.
        if (mDatas == null || mDatas.size() == 0) {
            ToastUtil.showToast("请选择课程");
            return;
        }
        // The three checks run in a fixed order, so only the first missing field is reported.
        if (TextUtils.isEmpty(tv_adjustment_time.getText().toString())) {
            ToastUtil.showToast("请选择调整时间");
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            ToastUtil.showToast("请填写申请原因");
            return;
        }
        LoadingDialog.createLoadingDialog(this);
        // The id sent is the checked lesson's own id, not the task id this screen was opened with.
        evidenceGrid.attach(OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", mDatas.get(checkPosition).getId() + "")
                .addParams("adjustmentTime", tv_adjustment_time.getText().toString())
                .addParams("reason", et_reason.getText().toString()))
                .url(NetTools.REPLACE_TIME)
                .build()
                .execute(new EvidenceGrid.SubmitAndFinish(this));
    }
}
