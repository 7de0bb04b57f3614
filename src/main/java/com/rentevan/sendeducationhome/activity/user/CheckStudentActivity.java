/*
 * Lets the user search children by name and return one of them to the caller. Nothing loads on
 * start because initData is empty, so the list stays blank until the search button is pressed.
 * Each search clears the adapter, posts the trimmed name as JSON to the child-list endpoint and
 * appends the parsed EducationPlan entries. rl_wait is shown when the request fails, the code is
 * not 200, the body cannot be parsed or no child matches. Tapping a row sends back its id and name
 * with result code 1 and finishes the page.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.StudentAdapter;
import com.rentevan.sendeducationhome.bean.EducationPlan;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生列表选择页面
 */
public class CheckStudentActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarLayout titleBarLayout;
    private RecyclerView recyclerView;
    private StudentAdapter adapter;
    private RelativeLayout rlWait;
    /**
     * Replaced by each response with code 200 and indexed by row clicks; it stays null until such
     * a response has been parsed.
     */
    private ArrayList<EducationPlan> educationPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_student);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        findViewById(R.id.bt_search).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        rlWait = findViewById(R.id.rl_wait);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StudentAdapter(R.layout.item_student, educationPlans, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions line up with educationPlans because each search clears the adapter
                // before appending the parsed list.
                long etid = educationPlans.get(position).id;
                String etname = educationPlans.get(position).childrenName;
                Intent intent = new Intent();
                // The long id is turned into text, e.g. 42 becomes "42", so the caller reads it as
                // a string extra; "etname" carries the child's name.
                intent.putExtra("etid", etid+"");
                intent.putExtra("etname", etname);
                CheckStudentActivity.this.setResult(1, intent);
                CheckStudentActivity.this.finish();
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_search) {
            String etSearch = ((EditText)findViewById(R.id.et_search)).getText().toString().trim();

            // Blank or whitespace-only input stops here with a prompt, so no request is sent and
            // the current list is kept.
            if (TextUtils.isEmpty(etSearch)) {
                ToastUtil.showToast("请输入学生姓名搜索");
                return;
            } else {
                // Clearing and notifying before the request takes the previous results off screen,
                // so the later addData appends to an empty list instead of adding to old matches.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("childrenName", etSearch);
            OkHttpUtils.postString()
                    .url(NetTools.HOME_SELECTCHILDRENLIST)
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only reveals rl_wait; the list is already empty
                            // from the clear before the request.
                            rlWait.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("请求失败，请检查网络");

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getString yields text, so a numeric code of 200 also
                                    // matches; any other code shows the server's "message" text,
                                    // and a missing key throws into the catch.
                                    if ("200".equals(object.getString("code"))) {
                                        Gson gson = new Gson();
                                        String data = object.getString("data");
                                        educationPlans = gson.fromJson(data, new TypeToken<ArrayList<EducationPlan>>() {}.getType());
                                        if (educationPlans != null && educationPlans.size() > 0) {
                                            // Hides rl_wait in case an earlier failed or empty
                                            // search left it showing.
                                            rlWait.setVisibility(View.GONE);
                                            adapter.addData(educationPlans);
                                        } else {
                                            // A null result or an empty array means no child
                                            // matched the name.
                                            rlWait.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        rlWait.setVisibility(View.VISIBLE);
                                        ToastUtil.showToast(object.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    rlWait.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rlWait.setVisibility(View.VISIBLE);
                                ToastUtil.showToast("请求失败，请检查网络");
                            }
                        }
                    });
        }
    }
}
