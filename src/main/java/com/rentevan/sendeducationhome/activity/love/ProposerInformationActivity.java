/*
 * Shows the detail page for one help applicant, fetched by id from the server. onCreate runs
 * initView, which reads the "stattus" extra and wires the title bar, and then initData, which
 * posts {"id": sqrid} as JSON to LOVE_HELPERDETAILS. On a "200" reply the "data" object becomes a
 * ProposerBean, and setViewData fills the text fields and builds two three-column image grids.
 * Tapping a grid cell opens a full-screen preview. A network error, a non-200 code or malformed
 * JSON shows the no-data view instead.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ImageAdapter;
import com.rentevan.sendeducationhome.bean.ProposerBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposerInformationActivity extends AppCompatActivity {
    private RelativeLayout rl_nodata;
    /**
     * Copied from the launching intent's "stattus" extra. Only the value "6" changes anything
     * here: it reveals the termination section in initView.
     */
    private String stattus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposer_information);
        // initView must run first, because the request callbacks show rl_nodata and initView is
        // where that view is looked up.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        stattus = intent.getStringExtra("stattus");
        //状态栏设置
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();

        TitleBarLayout title_sqrxx = findViewById(R.id.title_sqrxx);
        title_sqrxx.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        //布局初始化
        rl_nodata = findViewById(R.id.rl_sqr_nodata);
        //控制解约状态床控件是否显示
        LinearLayout ll_jyqk = findViewById(R.id.ll_jyqk);
        // Comparing with "6".equals means a missing extra (null) leaves the section in its layout
        // default state.
        if ("6".equals(stattus)) {
            ll_jyqk.setVisibility(View.VISIBLE);
        }
    }

    //设置页面显示
    private void setViewData(ProposerBean proposerBean) {
        TextView tv_yhm = findViewById(R.id.tv_yhm);
        TextView tv_sclxbz = findViewById(R.id.tv_sclxbz);
        TextView tv_sqrxm = findViewById(R.id.tv_sqrxm);
        TextView tv_dhsqr = findViewById(R.id.tv_dhsqr);
        TextView tv_dzcz = findViewById(R.id.tv_dzcz);
        TextView tv_ydsm = findViewById(R.id.tv_ydsm);
        TextView tv_bznr = findViewById(R.id.tv_bznr);
        TextView tv_bzrs = findViewById(R.id.tv_bzrs);
        TextView tv_bzje = findViewById(R.id.tv_bzje);
        TextView tv_bzjh = findViewById(R.id.tv_bzjh);
        TextView tv_tsyq = findViewById(R.id.tv_tsyq);
        TextView tv_nlsm = findViewById(R.id.tv_nlsm);
        TextView tv_zt = findViewById(R.id.tv_zt);
        TextView tv_jyyy = findViewById(R.id.tv_jyyy);
        RecyclerView rv_zj = findViewById(R.id.rv_zj);
        RecyclerView rv_zs = findViewById(R.id.rv_zs);
        //赋值
        tv_yhm.setText(proposerBean.customerName);//用户名
        tv_sclxbz.setText(proposerBean.typeNames);//所属类型标志
        tv_sqrxm.setText(proposerBean.realName);//申请人姓名
        tv_dhsqr.setText(proposerBean.phone);//电话申请人
        tv_dzcz.setText(proposerBean.address);//地址传真
        tv_ydsm.setText(proposerBean.allopatryRemarks);//异地说明
        tv_bznr.setText(proposerBean.helpContent);//帮助内容
        // Appends the people-count unit to the value, so 3 is shown as "3人".
        tv_bzrs.setText(proposerBean.helpPeople + "人");//帮助人数
        tv_bzje.setText(proposerBean.helpCapital);//帮助金额
        tv_bzjh.setText(proposerBean.helpPlan);//帮助计划
        tv_tsyq.setText(proposerBean.specialRequirement);//特殊要求
        tv_nlsm.setText(proposerBean.abilityRemarks);//能力说明
        // This checks the bean's own status from the server, not the intent's stattus, so the
        // status and reason texts are filled only when the server also reports "6".
        if ("6".equals(proposerBean.status)) {
            tv_zt.setText("已解约");//状态
            tv_jyyy.setText(proposerBean.applyReason);
        }
        //获取图片赋值
        String papers = proposerBean.papers;
        String cre = proposerBean.cre;
        // papers holds comma-separated image paths. A null or empty string leaves rv_zj without an
        // adapter. Example: "a.jpg,b.jpg" splits into two entries, and "a.jpg" becomes a one-entry
        // list.
        if (!TextUtils.isEmpty(papers)) {
            ArrayList<String> listImg = new ArrayList<>();
            if (papers.contains(",")) {
                listImg.addAll(Arrays.asList(papers.split(",")));
            } else {
                listImg.add(papers);
            }
            // Each path is wrapped as a LocalMedia whose compress path is the path itself, in
            // listImg order. An adapter position therefore indexes the matching preview item.
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < listImg.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);//是否支持压缩
                localMedia.setCompressPath(listImg.get(i));//压缩地址
                selectList.add(localMedia);
            }
            // Three columns per row, growing downward, so five images take two rows.
            rv_zj.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, listImg, this);
            rv_zj.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the preview at the tapped index over the whole selectList, with
                    // downloading turned off.
                    PictureSelector.create(ProposerInformationActivity.this)
                            .themeStyle(R.style.picture_white_style)// 主题样式设置
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                            .openExternalPreview(position, selectList);
                }
            });
        }
        // Same steps as for papers, feeding rv_zs from cre. Each block has its own lists and
        // adapter, so one grid can be empty while the other shows images.
        if (!TextUtils.isEmpty(cre)) {
            ArrayList<String> listImg = new ArrayList<>();
            if (cre.contains(",")) {
                listImg.addAll(Arrays.asList(cre.split(",")));
            } else {
                listImg.add(cre);
            }
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < listImg.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);//是否支持压缩
                localMedia.setCompressPath(listImg.get(i));//压缩地址
                selectList.add(localMedia);
            }
            rv_zs.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, listImg, this);
            rv_zs.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PictureSelector.create(ProposerInformationActivity.this)
                            .themeStyle(R.style.picture_white_style)// 主题样式设置
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                            .openExternalPreview(position, selectList);
                }
            });
        }
    }

    //初始化接口
    private void initData() {
        // The id arrives as the long extra "sqrid". When it is absent, the request is still sent,
        // with -1, serialized as {"id":-1}.
        long sqrid = getIntent().getLongExtra("sqrid", -1);
        // Whichever way the request ends, both callbacks call LoadUtil's cancelDialog before
        // anything else.
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", sqrid);
        String jsonData = new Gson().toJson(map);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_HELPERDETAILS)
                .content(jsonData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        // A network failure leaves every field unfilled and shows only the no-data
                        // view.
                        rl_nodata.setVisibility(View.VISIBLE);//无数据图片
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the text "200" counts as success. getString also coerces a
                            // numeric code, so both 200 and "200" pass.
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                // data is read back as a JSON string so Gson can map it onto
                                // ProposerBean. Keys absent from the JSON leave those fields at
                                // their defaults.
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                ProposerBean proposerBean = gson.fromJson(data, ProposerBean.class);
                                //显示数据
                                setViewData(proposerBean);
                            } else {
                                //无数据图片
                                rl_nodata.setVisibility(View.VISIBLE);
                                // If the reply has no "message" key, this throws JSONException and
                                // lands in the catch, after the no-data view is already visible.
                                String message = jsonObject.getString("message");
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing "code" or "data" key, ends here with
                            // the no-data view shown.
                            e.printStackTrace();
                            rl_nodata.setVisibility(View.VISIBLE);//无数据图片
                        }
                    }
                });
    }
}
