/*
 * Shows one help-request record fetched from the server by the id passed in the launching Intent,
 * and offers follow-up actions whose buttons depend on the "xuhao" extra. onCreate wires the views
 * and picks button labels from the Intent extras. initData then posts the id as JSON and, on a
 * "200" code, hands the parsed LoveHelpDetail to setView, which fills the text fields and an image
 * grid. The loaded loveHelpDetail is state shared with onClick, so actions that need it do nothing
 * or only show a toast until the request succeeds. Returning from the modify screen with result
 * code 3 repeats the fetch.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.rentevan.sendeducationhome.bean.LoveHelpDetail;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.BackoutDialog;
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

/**
 * The activity is its own click listener; onClick tells the three action buttons apart by view id.
 */
public class AXSBDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_shzt, tv_shbz,tv_bzzy, tv_bzsyss, tv_qzrxm, tv_dh, tv_bzrq, tv_rwsc, tv_sxrss, tv_sxzjzj, tv_bzdddd, tv_tsyqts;
    private Button bt_dxan;
    /**
     * xuhao chooses the button layout and the click actions by comparison with "one" to "five";
     * revokeStatus only matters in the "five" mode.
     */
    private String xuhao,revokeStatus;
    /**
     * Record id from the "AXSBeanID" extra, -1 when absent; it is the id sent in the detail
     * request and forwarded to the modify screen.
     */
    private long axsBeanID;
    /**
     * Stays null until a detail response with code "200" is parsed, and onClick checks it before
     * reading its fields.
     */
    private LoveHelpDetail loveHelpDetail;
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData because the request callbacks write into views that
        // initView looks up.
        setContentView(R.layout.activity_axsb_detail);
        initView();
        initData();
    }

    private void initView() {
        xuhao = getIntent().getStringExtra("xuhao");
        String status = getIntent().getStringExtra("status");
        revokeStatus = getIntent().getStringExtra("revokeStatus");
        // The same extra is read again in initData, so a reload keeps using the same id.
        axsBeanID = getIntent().getLongExtra("AXSBeanID", -1);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout title_axsbxq = findViewById(R.id.title_axsbxq);
        title_axsbxq.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                AXSBDetailActivity.this.finish();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);
        bt_dxan = findViewById(R.id.bt_dxan);
        Button bt_sqrlb = findViewById(R.id.bt_sqrlb);
        Button bt_sqcx = findViewById(R.id.bt_sqcx);
        LinearLayout ll_dibanan = findViewById(R.id.ll_dibanan);
        // An unmatched or null xuhao leaves the buttons as the layout defines them. In "one" mode,
        // status "2" or "4" hides the single button, and any other status value, including null,
        // shows it with the modify label.
        if ("one".equals(xuhao)) {
            if ("2".equals(status) || "4".equals(status)) {
                bt_dxan.setVisibility(View.GONE);
            } else {
                bt_dxan.setText("修改");
                bt_dxan.setVisibility(View.VISIBLE);
            }
        }else if ("two".equals(xuhao)){
            // "two" shows the two-button bar with its layout labels and leaves bt_dxan untouched.
            ll_dibanan.setVisibility(View.VISIBLE);
        } else if ("three".equals(xuhao)) {
            bt_dxan.setText("评价");
            bt_dxan.setVisibility(View.VISIBLE);
        } else if ("four".equals(xuhao)) {
            bt_dxan.setText("申请人列表");
            bt_dxan.setVisibility(View.VISIBLE);
        }else if ("five".equals(xuhao)){
            // In "five" mode a null or empty revokeStatus, or any value other than "1", "2" or
            // "3", changes no button. For example, revokeStatus "3" hides the single button and
            // shows the two-button bar, relabelled for the applicant list and for editing the
            // revoke request.
            if (!TextUtils.isEmpty(revokeStatus)) {
                if ("1".equals(revokeStatus)||"2".equals(revokeStatus)){
                    bt_dxan.setText("申请人列表");
                    bt_dxan.setVisibility(View.VISIBLE);
                }else if ("3".equals(revokeStatus)){
                    bt_dxan.setVisibility(View.GONE);
                    ll_dibanan.setVisibility(View.VISIBLE);
                    bt_sqrlb.setText("申请人列表");
                    bt_sqcx.setText("修改撤销申请");
                }
            }
        }
        // Listeners are set in every mode, including on buttons left hidden.
        bt_dxan.setOnClickListener(this);
        bt_sqrlb.setOnClickListener(this);
        bt_sqcx.setOnClickListener(this);
        tv_shzt = findViewById(R.id.tv_shzt);
        tv_shbz = findViewById(R.id.tv_shbz);
        tv_bzsyss = findViewById(R.id.tv_bzsyss);
        tv_qzrxm = findViewById(R.id.tv_qzrxm);
        tv_dh = findViewById(R.id.tv_dh);
        tv_bzrq = findViewById(R.id.tv_bzrq);
        tv_rwsc = findViewById(R.id.tv_rwsc);
        tv_sxrss = findViewById(R.id.tv_sxrss);
        tv_sxzjzj = findViewById(R.id.tv_sxzjzj);
        tv_bzdddd = findViewById(R.id.tv_bzdddd);
        tv_tsyqts = findViewById(R.id.tv_tsyqts);
        tv_bzzy = findViewById(R.id.tv_bzzy);
    }

    private void initData() {
        // Reading the extra again here lets onActivityResult call this method alone to refresh the
        // record.
        axsBeanID = getIntent().getLongExtra("AXSBeanID", -1);
        // Pairs with the LoadUtil cancelDialog call that opens each callback below, on both the
        // error and the response paths.
        ABViewUtil.addLoad(this);
        Map<String, Object> params = new HashMap<>();
        // The body is a one-entry JSON object holding the long id, for example {"id":42}.
        params.put("id", axsBeanID);
        OkHttpUtils.postString().url(NetTools.LOVE_SEEKHELPDETAILS).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response + "----");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces a numeric code to text, so both 200 and "200" match. A
                    // missing "code" or "data" key throws JSONException and shows the no-data view
                    // instead.
                    if ("200".equals(jsonObject.getString("code"))) {
                        Gson gson = new Gson();
                        loveHelpDetail = gson.fromJson(jsonObject.getString("data"), LoveHelpDetail.class);
                        setView(loveHelpDetail);
                    }else {
                        // Any other code shows the no-data view and the server's "message" text; a
                        // missing "message" key throws into the catch below, which also shows the
                        // no-data view.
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

    @SuppressLint("SetTextI18n")
    private void setView(LoveHelpDetail loveHelpDetail) {
        // In "five" mode the status label and remarks come from the loveTaskUnusualExamine fields
        // instead of status and examineRemarks. A status value outside "1" to "3" here, or outside
        // "1" to "4" in the other modes, leaves the label as the layout set it.
        if ("five".equals(xuhao)){
            if (!TextUtils.isEmpty(loveHelpDetail.loveTaskUnusualExamineStatus)){
                if ("1".equals(loveHelpDetail.loveTaskUnusualExamineStatus)){
                    tv_shzt.setText("未审核");
                }else if ("2".equals(loveHelpDetail.loveTaskUnusualExamineStatus)){
                    tv_shzt.setText("已撤销");
                }else if ("3".equals(loveHelpDetail.loveTaskUnusualExamineStatus)){
                    tv_shzt.setText("已拒绝撤销");
                }
            }
            // Null or empty remarks show a fixed placeholder rather than blank text.
            if (TextUtils.isEmpty(loveHelpDetail.loveTaskUnusualExamineRemarks)) {
                tv_shbz.setText("无");
            } else {
                tv_shbz.setText(loveHelpDetail.loveTaskUnusualExamineRemarks);
            }
        }else {
            if (!TextUtils.isEmpty(loveHelpDetail.status)){
                if ("1".equals(loveHelpDetail.status)){
                    tv_shzt.setText("待审核");
                }else if ("2".equals(loveHelpDetail.status)){
                    tv_shzt.setText("已通过");
                }else if ("3".equals(loveHelpDetail.status)){
                    tv_shzt.setText("已发布");
                }else if ("4".equals(loveHelpDetail.status)){
                    tv_shzt.setText("已拒绝");
                }
            }
            if (TextUtils.isEmpty(loveHelpDetail.examineRemarks)) {
                tv_shbz.setText("无");
            } else {
                tv_shbz.setText(loveHelpDetail.examineRemarks);
            }
        }
        tv_bzzy.setText(loveHelpDetail.helpTitle);
        tv_bzsyss.setText(loveHelpDetail.helpCause);
        tv_qzrxm.setText(loveHelpDetail.proposerRealName);
        tv_dh.setText(loveHelpDetail.proposerPhone);
        tv_bzrq.setText(loveHelpDetail.helpTime);
        tv_rwsc.setText(loveHelpDetail.helpLang);
        // needPeople is numeric, and the same field gates the applicant list in onClick when it is
        // above zero.
        tv_sxrss.setText(loveHelpDetail.needPeople + "人");
        tv_sxzjzj.setText(loveHelpDetail.needCapital);
        tv_bzdddd.setText(loveHelpDetail.helpPlace);
        tv_tsyqts.setText(loveHelpDetail.specialRequirements);
        RecyclerView rv_zzxx = findViewById(R.id.rv_zzxx);
        // evidence is a comma-separated list of image paths; null or empty skips the grid
        // entirely, leaving the RecyclerView without an adapter.
        String evidence = loveHelpDetail.evidence;
        if (!TextUtils.isEmpty(evidence)) {
            List<String> rece = new ArrayList<>();
            // String.split drops trailing empty entries, so "a.jpg,b.jpg," gives two items while
            // "a.jpg,,b.jpg" keeps an empty middle one.
            if (evidence.contains(",")) {
                String[] split = evidence.split(",");
                List<String> strings = Arrays.asList(split);
                rece.addAll(strings);
            } else {
                rece.add(evidence);
            }
            // selectList mirrors rece one-to-one as LocalMedia entries whose compress path holds
            // the image path, so an adapter position is also a valid index into the preview list.
            final List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < rece.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);
                media.setCompressPath(rece.get(i));
                selectList.add(media);
            }
            // Three images per row in a vertical grid.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
            rv_zzxx.setLayoutManager(layoutManager);
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, rece, this);
            rv_zzxx.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the full-screen preview at the tapped position over the whole
                    // selectList, so every image of the record can be reached from it.
                    PictureSelector.create(AXSBDetailActivity.this)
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

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A switch on ids needs constant resource ids, hence the lint suppression above.
        switch (v.getId()) {
            case R.id.bt_dxan:
                // In "two" mode bt_dxan has no branch, so a click on it does nothing. "one" opens
                // the modify screen with request code 191, which onActivityResult checks.
                if ("one".equals(xuhao)) {
                    Intent intent = new Intent(this, LoveDeclareModifyActivity.class);
                    intent.putExtra("AXSBeanID", axsBeanID);
                    startActivityForResult(intent,191);
                } else if ("three".equals(xuhao)) {
                    Intent intent = new Intent(this, ProposerListActivity.class);
                    // This branch forwards axsBeanID, the id from the Intent, whereas the "four"
                    // and "five" branches forward loveHelpDetail.id from the loaded record.
                    intent.putExtra("sqrID", axsBeanID);
                    startActivity(intent);
                } else if ("four".equals(xuhao)||"five".equals(xuhao)) {
                    // Both a loaded record and needPeople above zero are required. Before the
                    // response arrives, or when needPeople is 0, only a toast appears.
                    if (loveHelpDetail != null && loveHelpDetail.needPeople>0){
                        Intent intent = new Intent(this, ProposerListActivity.class);
                        intent.putExtra("sqrID", loveHelpDetail.id);
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast("暂无申请人员");
                    }
                }
                break;
            case R.id.bt_sqrlb:
                if (loveHelpDetail != null && loveHelpDetail.needPeople>0){
                    Intent intent = new Intent(this, ProposerListActivity.class);
                    intent.putExtra("sqrID", loveHelpDetail.id);
                    startActivity(intent);
                }else {
                    ToastUtil.showToast("暂无申请人员");
                }
                break;
            case R.id.bt_sqcx:
                // In "five" mode the dialog edits an existing revoke reason through
                // LOVE_EDITSEEKHELPREVOKE; in all other modes it submits a new revoke request
                // through LOVE_SEEKHELPREVOKE. Both send the record id and the dialog's text as
                // "applyReason".
                if ("five".equals(xuhao)) {
                    BackoutDialog dialog = new BackoutDialog(this, R.style.gt_dialog, "修改撤销原因", new BackoutDialog.OnClickListening() {
                        @Override
                        public void onButtonClick(String inputContent) {
                            // Without a loaded record there is no id to send, so confirming the
                            // dialog does nothing.
                            if (loveHelpDetail == null) {
                                return;
                            }
                            ABViewUtil.addLoad(AXSBDetailActivity.this);
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", loveHelpDetail.id);
                            params.put("applyReason", inputContent);
                            OkHttpUtils.postString().url(NetTools.LOVE_EDITSEEKHELPREVOKE).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("修改撤销原因失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if ("200".equals(jsonObject.getString("code"))){
                                            // A successful edit closes this screen. A successful
                                            // new revoke request below leaves it open, and no
                                            // reload follows either one.
                                            finish();
                                            ToastUtil.showToast("修改撤销原因成功");
                                        }else {
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("修改撤销原因失败");
                                    }
                                }
                            });
                        }
                    });
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        // failure to show the dialog is ignored
                    }
                }else {
                    BackoutDialog dialog = new BackoutDialog(this, R.style.gt_dialog, "撤销原因：", new BackoutDialog.OnClickListening() {
                        @Override
                        public void onButtonClick(String inputContent) {
                            if (loveHelpDetail == null) {
                                return;
                            }
                            ABViewUtil.addLoad(AXSBDetailActivity.this);
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", loveHelpDetail.id);
                            params.put("applyReason", inputContent);
                            OkHttpUtils.postString().url(NetTools.LOVE_SEEKHELPREVOKE).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("申请撤销失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if ("200".equals(jsonObject.getString("code"))){
                                            // Success here only shows a toast; the shown status
                                            // stays as it was, because this path does not call
                                            // initData.
                                            ToastUtil.showToast("申请撤销成功");
                                        }else {
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("申请撤销失败");
                                    }
                                }
                            });

                        }
                    });
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        // failure to show the dialog is ignored
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both values must match: 191 is the request code used for the modify screen, and only
        // result code 3 from it triggers a reload. Any other result, such as RESULT_CANCELED (0),
        // leaves the shown data as is.
        if ((requestCode==191)&&(resultCode==3)){
            // initData rereads the id and replaces loveHelpDetail and the views with the fresh
            // response.
            initData();
        }
    }

}
