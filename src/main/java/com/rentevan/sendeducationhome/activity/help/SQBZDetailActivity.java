/*
 * Loads one help request by the id passed in the "ididid" intent extra and fills a detail screen
 * with it. onCreate must run initView before initData, because initView finds rl_nodata, which
 * every failure path of the request callback shows. initData posts {"id": value} as JSON to
 * NetTools.LOVE_SEEKHELPDETAILS; on a "200" code the "data" object is parsed into LoveHelpDetail
 * and handed to setView. setView writes the fields into text views and turns the comma-separated
 * evidence paths into a three-column image grid, where tapping an image opens a full-screen
 * preview at that position.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.ImageAdapter;
import com.rentevan.sendeducationhome.bean.LoveHelpDetail;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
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

public class SQBZDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * No-data view, made visible when the request fails, when the reply's code is not "200", or
     * when the reply cannot be read as JSON with the expected keys; nothing here hides it again.
     */
    private RelativeLayout rl_nodata;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqbz_detail);
        initView();
        initData();
    }

    private void initData() {
        // A missing extra yields -1, which is still sent as the id; for an extra of 42 the request
        // body is {"id":42}.
        long ididid = getIntent().getLongExtra("ididid", -1);
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", ididid);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_SEEKHELPDETAILS)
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
                        // LoadUtil.cancelDialog is called first in both callbacks, so it runs on
                        // success, on a server error code and on a JSON failure alike.
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // org.json's getString coerces a numeric code to text, so both "200"
                            // and 200 in the reply match. A missing code or data key throws
                            // JSONException and lands in the catch below.
                            if ("200".equals(jsonObject.getString("code"))) {
                                LoveHelpDetail loveHelpDetail = new Gson().fromJson(
                                        jsonObject.getString("data"),
                                        LoveHelpDetail.class);
                                setView(loveHelpDetail);
                            } else {
                                rl_nodata.setVisibility(View.VISIBLE);
                                // If "message" is absent this getString throws, but rl_nodata has
                                // already been made visible on the line above.
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void setView(LoveHelpDetail loveHelpDetail) {
        TextView tv_bzzy = findViewById(R.id.tv_bzzy);
        TextView tv_bzsy = findViewById(R.id.tv_bzsy);
        TextView tv_xm = findViewById(R.id.tv_xm);
        TextView tv_dh = findViewById(R.id.tv_dh);
        TextView tv_rq = findViewById(R.id.tv_rq);
        TextView tv_rwsc = findViewById(R.id.tv_rwsc);
        TextView tv_srs = findViewById(R.id.tv_srs);
        TextView tv_zj = findViewById(R.id.tv_zj);
        TextView tv_dd = findViewById(R.id.tv_dd);
        TextView tv_yq = findViewById(R.id.tv_yq);
        RecyclerView rv_zzxx = findViewById(R.id.rv_zzxx);

        tv_bzzy.setText(loveHelpDetail.helpTitle);
        tv_bzsy.setText(loveHelpDetail.helpCause);
        tv_xm.setText(loveHelpDetail.proposerRealName);
        tv_dh.setText(loveHelpDetail.proposerPhone);
        tv_rq.setText(loveHelpDetail.helpTime);
        tv_rwsc.setText(loveHelpDetail.helpLang);
        // Concatenating with "" turns these values into text; an int handed straight to setText
        // would be taken as a string resource id.
        tv_srs.setText(loveHelpDetail.needPeople+"");
        tv_zj.setText(loveHelpDetail.needCapital+"");
        tv_dd.setText(loveHelpDetail.helpPlace);
        tv_yq.setText(loveHelpDetail.specialRequirements);

        // evidence holds one image path or several separated by commas
        String evidence = loveHelpDetail.evidence;
        // Null or empty evidence leaves the grid without a layout manager or adapter, so nothing
        // shows there. For example, "a.jpg,b.jpg" gives two entries, and because String.split
        // drops trailing empty strings, "a.jpg," gives one.
        if (!TextUtils.isEmpty(evidence)){
            ArrayList<String> strings = new ArrayList<>();
            if (evidence.contains(",")) {
                strings.addAll(Arrays.asList(evidence.split(",")));
            } else {
                strings.add(evidence);
            }
            // selectList mirrors strings entry for entry, so the adapter position of a tapped
            // image is also its index in the preview list. Each path is stored as the compress
            // path with the compressed flag set.
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i =0;i<strings.size();i++){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(strings.get(i));
                selectList.add(localMedia);
            }
            // Three columns fill row by row: five images take two rows, three in the first and two
            // in the second.
            rv_zzxx.setLayoutManager(new GridLayoutManager(this, 3,
                    OrientationHelper.VERTICAL, false));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, strings, this);
            rv_zzxx.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // openExternalPreview opens on the tapped position and pages through every
                    // entry of selectList, styled with white title and status bars and loaded
                    // through Glide.
                    PictureSelector.create(SQBZDetailActivity.this)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            });
        }
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
        TitleBarLayout title_bar = findViewById(R.id.title_sqbzxq);
        title_bar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

    }
}
