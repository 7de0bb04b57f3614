/*
 * Shows the details of one help record. It reads a record id and a record type from the launching
 * intent, posts the id as JSON to the help-detail endpoint, and on a "200" reply parses the data
 * into a HelpRecord. That record then drives the header texts and a tabbed pager. The record type
 * decides the pages: "three" gives the apply and finish pages, "four" and "five" add an evaluation
 * page, and "five" also reveals the supervise block with its status and remarks. Each fragment
 * receives the record through one shared Bundle. The record is also kept in a field for the header
 * click. initView must run before initData, because setView relies on the supervise layout that
 * initView looks up.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.fragment.helprecord.ApplyTaskXXFragment;
import com.rentevan.sendeducationhome.fragment.helprecord.EvaluateXXFragment;
import com.rentevan.sendeducationhome.fragment.helprecord.FinishTaskXXFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTwoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Record id from the "id" extra; it is -1 when the extra is missing, and that value is still
     * sent to the server.
     */
    private long ididid;
    private RelativeLayout rl_nodata;
    /**
     * Stays null until a "200" reply is parsed; onClick checks it before opening the seek-help
     * screen.
     */
    private HelpRecord helpRecord;
    /**
     * Record type from the "bzjlbh" extra; it is compared against "three", "four" and "five" in
     * setView.
     */
    private String recordType;
    private LinearLayout superviseLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_two);
        initView();
        initData();
    }

    private void initData() {
        ididid = getIntent().getLongExtra("id", -1);
        recordType = getIntent().getStringExtra("bzjlbh");
        rl_nodata = findViewById(R.id.rl_nodata);
        // Shows the loading dialog; both callbacks cancel it through LoadUtil before doing
        // anything else.
        ABViewUtil.addLoad(this);
        Map<String, Object> translationMap = new HashMap<>();
        // The request body is a one-key JSON object, for example {"id":42}.
        translationMap.put("id",ididid);
        OkHttpUtils.postString().url(NetTools.LOVE_HELPDETAILSE)
                .content(new Gson().toJson(translationMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response+"----");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // getString turns a numeric code into text, so both 200 and "200" in the reply
                    // match here.
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        // The "data" member is read back as a JSON string and then mapped by Gson
                        // onto HelpRecord.
                        helpRecord = gson.fromJson(jsonObject.getString("data"), HelpRecord.class);
                        setView(helpRecord);
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setView(HelpRecord helpRecord) {
        TabLayout tablayout = findViewById(R.id.tl_sqtab);
        ViewPager viewPager = findViewById(R.id.vp_sqxq);

        ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
        // One Bundle is shared by all three fragments; the evaluation fragment is always built but
        // only added as a page for "four" and "five".
        Bundle bundle = new Bundle();
        bundle.putSerializable("helpRecord", helpRecord);
        ApplyTaskXXFragment applyTaskXXFragment = new ApplyTaskXXFragment();
        FinishTaskXXFragment finishTaskXXFragment = new FinishTaskXXFragment();
        EvaluateXXFragment evaluateXXFragment = new EvaluateXXFragment();
        applyTaskXXFragment.setArguments(bundle);
        finishTaskXXFragment.setArguments(bundle);
        evaluateXXFragment.setArguments(bundle);
        fragmentArrayList.add(applyTaskXXFragment);
        fragmentArrayList.add(finishTaskXXFragment);
        // "three", and any type not listed here, keeps just the two base pages. The third tab
        // below is only touched in the same branches that added the third page, so tab and page
        // counts stay equal.
        if ("three".equals(recordType)) {

        } else if ("four".equals(recordType)) {
            fragmentArrayList.add(evaluateXXFragment);
        } else if ("five".equals(recordType)) {
            fragmentArrayList.add(evaluateXXFragment);
            superviseLayout.setVisibility(View.VISIBLE);
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentArrayList, this));
        tablayout.addTab(tablayout.newTab().setText("申请任务信息"));
        tablayout.addTab(tablayout.newTab().setText("完成任务信息"));
        if ("three".equals(recordType)) {
        } else if ("four".equals(recordType)) {
            tablayout.addTab(tablayout.newTab().setText("评价信息"));
        } else if ("five".equals(recordType)) {
            tablayout.addTab(tablayout.newTab().setText("评价信息"));
        }
        // setupWithViewPager rebuilds the tabs from the adapter, replacing the ones added above,
        // so the labels are written again afterwards.
        tablayout.setupWithViewPager(viewPager);
        // Tabs 0 and 1 always exist, because the first two pages are added for every record type.
        tablayout.getTabAt(0).setText("申请任务信息");
        tablayout.getTabAt(1).setText("完成任务信息");
        if ("three".equals(recordType)) {
        } else if ("four".equals(recordType)) {
            tablayout.getTabAt(2).setText("评价信息");
        } else if ("five".equals(recordType)) {
            tablayout.getTabAt(2).setText("评价信息");
        }
        TextView tv_sy = findViewById(R.id.tv_sy);
        TextView tv_sj = findViewById(R.id.tv_sj);
        TextView tv_dd = findViewById(R.id.tv_dd);
        TextView tv_zt = findViewById(R.id.tv_zt);
        TextView tv_zdbz = findViewById(R.id.tv_zdbz);
        tv_sy.setText(helpRecord.helpTitle);
        tv_sj.setText("帮助日期：" + helpRecord.helpTime);
        tv_dd.setText("帮助地点：" + helpRecord.helpPlace);
        if ("five".equals(recordType)) {
            // Opinion "1", "2" or "3" picks a label; any other non-empty value leaves tv_zt as it
            // is in the layout.
            if (!TextUtils.isEmpty(helpRecord.superviseOpinion)) {
                if ("1".equals(helpRecord.superviseOpinion)) {//1(未完成) 2(基本完成)  3(高质量完成)
                    tv_zt.setText("未完成");
                } else if ("2".equals(helpRecord.superviseOpinion)) {
                    tv_zt.setText("基本完成");
                } else if ("3".equals(helpRecord.superviseOpinion)) {
                    tv_zt.setText("高质量完成");
                }
            }
            if (!TextUtils.isEmpty(helpRecord.superviseRemarks))
                tv_zdbz.setText(helpRecord.superviseRemarks);
        }
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        superviseLayout = findViewById(R.id.ll_shskhssjih);
        findViewById(R.id.iv_back_xgbzo).setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.ll_onehead).setOnClickListener(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_xgbzo:
                finish();
                break;
            case R.id.iv_rule:
                startActivity(new Intent(DetailTwoActivity.this, LoveMoneyRule.class));
                break;
            case R.id.ll_onehead:
                // Taps on the header are ignored until the record has loaded; the record's
                // seekHelpId is passed on under the "ididid" extra.
                if (helpRecord == null) break;
                Intent intent=new Intent(DetailTwoActivity.this, SQBZDetailActivity.class);
                intent.putExtra("ididid",helpRecord.seekHelpId);
                startActivity(intent);
                break;
        }
    }
}
