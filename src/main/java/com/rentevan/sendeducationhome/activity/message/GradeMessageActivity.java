/*
 * Shows the level messages ("等级消息") in a single unpaged list, fetched once when the screen is
 * created. initView wires the adapter and the empty-state view. initData then posts with no
 * parameters, parses the JSON reply by hand and appends the returned entries. When there are none,
 * or the server reports a non-200 code, it shows the empty state instead. There is no refresh or
 * load-more, so the list changes only when the activity is created again.
 */
package com.rentevan.sendeducationhome.activity.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.RemindMessageAdapter;
import com.rentevan.sendeducationhome.bean.WarnBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GradeMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView rc_task_all;
    /**
     * Holds the last parsed reply and is null when the adapter is built over it.
     */
    private ArrayList<WarnBean> warnBeanArrayList1;
    private RemindMessageAdapter adapter;
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_message);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TextView tv_message_title = findViewById(R.id.tv_message_title);
        tv_message_title.setText("等级消息");
        findViewById(R.id.iv_rwxx).setOnClickListener(this);
        rc_task_all = findViewById(R.id.rc_task_all);
        rl_nodata = findViewById(R.id.rl_rwxx_nodata_wait);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rc_task_all.setLayoutManager(layoutManager);
        adapter = new RemindMessageAdapter(R.layout.recyclerview_item_remind_message, warnBeanArrayList1, this);
        rc_task_all.setAdapter(adapter);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rwxx:
                finish();
                break;
            default:
                break;
        }
    }

    protected void initData() {
        new HashMap<>();
        // A plain post with no body parameters. Unlike the other two message screens, nothing is
        // sent for paging.
        OkHttpUtils.post()
                .url(NetTools.MSG_LVLIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast reaches the user. rl_nodata stays hidden, so the screen
                        // shows neither rows nor the empty state.
                        adapter.loadMoreFail();
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            //解析请求回来的数据
                            try {
                                JSONObject jsonobj = new JSONObject(response);
                                // The code is read as a string, so a numeric 200 in the JSON also
                                // matches.
                                if ("200".equals(jsonobj.getString("code"))) {
                                    Gson gson = new Gson();
                                    String data = jsonobj.getString("data");
                                    warnBeanArrayList1 = gson.fromJson(data, new TypeToken<ArrayList<WarnBean>>() {
                                    }.getType());
                                    if (warnBeanArrayList1 != null && warnBeanArrayList1.size() > 0) {
                                        // Rows are appended rather than replaced. initData runs
                                        // only from onCreate, so the adapter is still empty at
                                        // this point.
                                        adapter.addData(warnBeanArrayList1);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // An empty or missing data list shows the empty-state
                                        // view.
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(jsonobj.getString("message"));
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed. The user sees no toast and no
                                // empty state.
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });
    }

}
