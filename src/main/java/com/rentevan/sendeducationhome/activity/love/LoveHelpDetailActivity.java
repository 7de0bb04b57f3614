/*
 * Loads one help request by the id passed in the launching intent and fills the detail screen with
 * it. onCreate binds the views in initView before initData posts the id as JSON, so the callbacks
 * and setView can write to the bound views. A response whose code is "200" is parsed into
 * loveHelpDetail and handed to setView. Any other code, a request failure or unparsable JSON
 * reveals the no-data layout instead. The parsed object stays in a field so onClick can later open
 * the evidence, cause and applicant screens, and those branches check it for null because a tap
 * can arrive before the response or after a failure.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.LoveHelpTypeAdapter;
import com.rentevan.sendeducationhome.bean.LoveHelpDetail;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.RoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热爱帮助详情
 */
public class LoveHelpDetailActivity extends AppCompatActivity implements View.OnClickListener {
    //id
    private long id;
    /**
     * Avatar view; setView loads loveHelpDetail.head into it through Glide.
     */
    private RoundImageView rv_xq_im;
    //名字&&时间
    private TextView tv_mz_lh, tv_sj_lh;
    //帮助:
    private RecyclerView rv_bzlx;
    // 帮助事由  真实名字  帮助日期  任务时长  受惠人数  受惠最大金额  帮助地点  帮助对象要求  数据说明  今日申请帮助人员  task帮助标题
    private TextView tv_bzsy, tv_qzrxm, tv_bzrq, tv_rwsc, tv_sxrs, tv_sxzj, tv_bzdd, tv_tsyq, tv_sm, tv_jrsqbz, tv_bzzy;
    //无数据
    private RelativeLayout rl_nodata;

    // data数据
    private LoveHelpDetail loveHelpDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loveh_detail);
        // initView must run first, because the request callbacks and setView write to the views it
        // binds, and rl_nodata would still be null otherwise.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一,默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();
        // Every listener registered here is this activity, so all taps are routed through the
        // single onClick switch below.
        findViewById(R.id.iv_axbzxq).setOnClickListener(this);

        // bt_sqbz and bt_sqbz1 lead to the same apply screen in onClick.
        findViewById(R.id.bt_sqbz).setOnClickListener(this);
        findViewById(R.id.rl_zzxx).setOnClickListener(this);
        findViewById(R.id.ll_mzsy).setOnClickListener(this);
        findViewById(R.id.ll_bzdt).setOnClickListener(this);

        findViewById(R.id.bt_sqbz1).setOnClickListener(this);
        //title
        rv_xq_im = findViewById(R.id.rv_xq_im);
        tv_mz_lh = findViewById(R.id.tv_mz_lh);
        tv_sj_lh = findViewById(R.id.tv_sj_lh);
        //主  帮助  帮助信息
        tv_bzsy = findViewById(R.id.tv_bzsy);
        tv_qzrxm = findViewById(R.id.tv_qzrxm);
        tv_bzrq = findViewById(R.id.tv_bzrq);
        tv_rwsc = findViewById(R.id.tv_rwsc);
        tv_sxrs = findViewById(R.id.tv_sxrs);
        tv_sxzj = findViewById(R.id.tv_sxzj);
        tv_bzdd = findViewById(R.id.tv_bzdd);
        tv_tsyq = findViewById(R.id.tv_tsyq);
        tv_sm = findViewById(R.id.tv_sm);
        tv_jrsqbz = findViewById(R.id.tv_jrsqbz);
        tv_bzzy = findViewById(R.id.tv_bzzy);
        rl_nodata = findViewById(R.id.rl_nodata);//无数据显示~
        // 数据展示
        rv_bzlx = findViewById(R.id.rv_bzlx);//帮助类型

    }

    private void initData() {
        // Falls back to -1 when the intent has no "id" extra; the request is still sent with that
        // value, and onClick forwards the same field to the apply screens.
        id = getIntent().getLongExtra("id", -1);
        // Shows the loading dialog; both callbacks dismiss it through LoadUtil before doing
        // anything else.
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The body is a JSON object with a single key, for example {"id":42}.
        OkHttpUtils.postString()
                .url(NetTools.LOVE_INDEXSEEKHELPDETAILS)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        rl_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        // The dialog is dismissed first so it never lingers, then view updates are
                        // skipped if the activity was destroyed while the request was in flight.
                        if (isDestroyed()) {
                            return;
                        }
                        LogUtil.logMsg("####", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "code" or "data" key throws JSONException and lands in the
                            // catch below, the same path as malformed text.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                // Kept in the field, not only passed to setView, because onClick
                                // reads it later to decide which screens can open.
                                loveHelpDetail = gson.fromJson(jsonObject.getString("data"), LoveHelpDetail.class);
                                setView(loveHelpDetail);
                            } else {
                                rl_nodata.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            rl_nodata.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                });
    }

    // data展示
    @SuppressLint("SetTextI18n")
    private void setView(LoveHelpDetail loveHelpDetail) {
        // Runs once per successful response and writes every view straight from the parsed bean.
        Glide.with(this).load(loveHelpDetail.head).into(rv_xq_im);
        tv_mz_lh.setText(loveHelpDetail.proposerCustomerName);
        tv_sj_lh.setText(loveHelpDetail.createTime);
        //帮助的类型
        FlexboxLayoutManager flayout = new FlexboxLayoutManager(this);
        // Rows wrap onto new lines and pack from the start edge, so the type chips flow left to
        // right like tags.
        flayout.setFlexWrap(FlexWrap.WRAP);
        flayout.setFlexDirection(FlexDirection.ROW);
        flayout.setAlignItems(AlignItems.FLEX_START);
        flayout.setJustifyContent(JustifyContent.FLEX_START);
        rv_bzlx.setLayoutManager(flayout);
        ArrayList<String> stringList = new ArrayList<>();
        String typeNames = loveHelpDetail.typeNames;
        // typeNames is a comma-separated list: "A,B" gives two chips, "A" gives one, and null or
        // empty gives none; split drops trailing empty pieces, so "A,B," also gives two.
        if (!TextUtils.isEmpty(typeNames)) {
            if (typeNames.contains(",")) {
                stringList.addAll(Arrays.asList(typeNames.split(",")));
            } else {
                stringList.add(typeNames);
            }
        }
        // A new layout manager and adapter are built on each call, so the list always reflects
        // only the latest parsed detail.
        LoveHelpTypeAdapter moneyTypeAdapter = new LoveHelpTypeAdapter(R.layout.recelyview_item_help_type, stringList, this);
        rv_bzlx.setAdapter(moneyTypeAdapter);
        //帮助事由  真实名字  帮助日期  任务时长  受惠人数  受惠最大金额  帮助地点  帮助对象要求  数据说明  今日申请帮助人员  task帮助标题
        tv_bzsy.setText(loveHelpDetail.helpCause);
        tv_qzrxm.setText(loveHelpDetail.proposerRealName);
        tv_bzrq.setText(loveHelpDetail.helpTime);
        tv_rwsc.setText(loveHelpDetail.helpLang);
        // String concatenation turns the count into text before it reaches setText.
        tv_sxrs.setText(loveHelpDetail.needPeople+"");
        tv_sxzj.setText(loveHelpDetail.needCapital);
        tv_bzdd.setText(loveHelpDetail.helpPlace);
        tv_tsyq.setText(loveHelpDetail.specialRequirements);
        tv_sm.setText(loveHelpDetail.dataExplain);
        // For example, a helpNum of 3 shows "3人申请帮助".
        tv_jrsqbz.setText(loveHelpDetail.helpNum+"人申请帮助");
        tv_bzzy.setText(loveHelpDetail.helpTitle);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_axbzxq:
                finish();
                break;
            // Both apply buttons open the same screen with the intent's id, whether or not the
            // detail has loaded yet.
            case R.id.bt_sqbz://申请帮助
                Intent intent = new Intent(this, ApplyLoveHelpActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.bt_sqbz1:
                Intent apply = new Intent(this, ApplyLoveHelpActivity.class);
                apply.putExtra("id", id);
                startActivity(apply);
                break;
            case R.id.rl_zzxx://佐证信息
                // loveHelpDetail is null until a successful response, so taps before loading or
                // after a failure only show a toast.
                if (loveHelpDetail == null || TextUtils.isEmpty(loveHelpDetail.evidence)) {
                    ToastUtil.showToast("暂无佐证信息");
                } else {
                    Intent zuoxx = new Intent(this, ZuoZXXActivity.class);
                    zuoxx.putExtra("zzxx", loveHelpDetail.evidence);
                    zuoxx.putExtra("id", id);
                    startActivity(zuoxx);
                }
                break;
            case R.id.ll_mzsy://名字事由
                // Same null guard as the evidence branch; an empty cause string also counts as
                // nothing to show.
                if (loveHelpDetail == null || TextUtils.isEmpty(loveHelpDetail.helpCause)) {
                    ToastUtil.showToast("暂无帮助事由");
                } else {
                    Intent bzsy = new Intent(this, HelpYYActivity.class);
                    bzsy.putExtra("bzsy", loveHelpDetail.helpCause);
                    bzsy.putExtra("id", id);
                    startActivity(bzsy);
                }
                break;
            case R.id.ll_bzdt://帮助动态~
                // Opens the applicant list only when at least one person applied; it passes the id
                // from the parsed detail, not the activity's id field, under the "ididi" key.
                if (loveHelpDetail != null && loveHelpDetail.helpNum>0){
                    Intent ididi = new Intent(this, ProposerListTwoActivity.class);
                    ididi.putExtra("ididi",loveHelpDetail.id);
                    startActivity(ididi);
                } else {
                    ToastUtil.showToast("暂无申请人员");
                }
                break;
            default:
                break;
        }
    }
}
