/*
 * Shows one help record fetched from the server and lets the user act on it. onCreate reads the
 * mode string bzxh and the record id from the launching Intent. initView uses the mode to choose
 * which sections and buttons are visible. initData posts the id as JSON, parses the reply into a
 * HelpRecord and hands it to setView to fill the screen. The parsed record is kept in a field so
 * click handlers can later read its status and seekHelpId. Buttons open related screens or send a
 * termination request, or an edit of one, through a text dialog; returning from the edit screen
 * with the expected result runs initData again.
 */
package com.rentevan.sendeducationhome.activity.help;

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
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.BackoutDialog;
import com.rentevan.sendeducationhome.view.GlideEngine;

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
 * 救助详情页面
 */
public class DetailOneActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Mode taken from the Intent extra "bzxh". initView, setView and onClick compare it with
     * "one", "two" and "six". Any other value, null included, matches none of them, which leaves
     * the layout's default visibility and makes a bt_xgone click do nothing.
     */
    private String bzxh;//救助详情类型
    /**
     * Shared by two methods. initView shows it in mode "one" and relabels it in mode "six".
     * setView makes it visible in mode "six" only when loveTaskUnusualExamineStatus is "3".
     */
    private Button bt_xgone;
    /**
     * Kept as a field because initView hides it in mode "one" and setView later fills it with
     * applyReason in mode "six".
     */
    private TextView tv_jyyy;
    /**
     * No-data panel, shown when the detail request fails, returns a non-200 code or returns a body
     * that is not JSON.
     */
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_one);
        // initView must run before initData: the request callbacks use rl_nodata, and setView
        // relies on bzxh and bt_xgone, both assigned in initView.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. Every comparison puts the literal
        // first, so a null mode just matches no branch.
        bzxh = intent.getStringExtra("bzxh");
        //状态栏设置白色
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();

        rl_nodata = findViewById(R.id.rl_nodata);
        LinearLayout ll_shxx = findViewById(R.id.ll_shxx);
        TextView tv_jy = findViewById(R.id.tv_jy);
        tv_jyyy = findViewById(R.id.tv_jyyy);
        View view_jyyy = findViewById(R.id.view_jyyy);
        bt_xgone = findViewById(R.id.bt_xgone);
        LinearLayout ll_bzdbsq = findViewById(R.id.ll_bzdbsq);

        // Mode "one" shows the edit button and the review section and hides the termination-reason
        // row. Mode "two" shows ll_bzdbsq instead of ll_shxx. Mode "six" only relabels bt_xgone
        // here; whether the button is visible is decided after the data loads.
        if ("one".equals(bzxh)) {
            bt_xgone.setVisibility(View.VISIBLE);
            ll_shxx.setVisibility(View.VISIBLE);
            tv_jy.setVisibility(View.GONE);
            tv_jyyy.setVisibility(View.GONE);
            view_jyyy.setVisibility(View.GONE);
        } else if ("two".equals(bzxh)) {
            ll_bzdbsq.setVisibility(View.VISIBLE);
            ll_shxx.setVisibility(View.GONE);
        } else if ("six".equals(bzxh)) {
            bt_xgone.setText("修改解约申请");
            ll_shxx.setVisibility(View.VISIBLE);
        }

        // Listeners are attached in every mode, but the bt_xgone case in onClick only acts for
        // modes "one" and "six".
        findViewById(R.id.iv_back_xgbzo).setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.bt_xgone).setOnClickListener(this);
        findViewById(R.id.ll_onehead).setOnClickListener(this);
        findViewById(R.id.bt_wcsq).setOnClickListener(this);
        findViewById(R.id.bt_sqjy).setOnClickListener(this);
    }

    /**
     * Record id from the Intent. It is sent by the detail, edit-termination and termination
     * requests, and passed on to the edit and finish screens.
     */
    private long ididid;
    private void initData() {
        Intent intent = getIntent();
        // -1 is used when the extra is missing, and that value is still posted to the server as
        // the id.
        ididid = intent.getLongExtra("id", -1);
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", ididid);//救助信息id
        // The map is serialised to a body such as {"id":42} and posted as UTF-8 JSON. Every
        // outcome below is handled by updating views from the callback.
        OkHttpUtils.postString().url(NetTools.LOVE_HELPDETAILSE).content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Each callback first calls cancelDialog, pairing with the ABViewUtil.addLoad call
                // made before the request.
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
                    // A reply without a "code" key throws JSONException and lands in the catch
                    // block, which shows the no-data panel.
                    String code = jsonObject.getString("code");
                    // The code is compared as text. Any value other than "200" shows the server's
                    // "message" and the no-data panel; a missing "message" also goes to the catch
                    // block.
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        // Stored in the field before setView so onClick can later read seekHelpId
                        // and the unusual-examine status. It stays null until a success reply has
                        // been parsed.
                        helpRecord = gson.fromJson(data, HelpRecord.class);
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

    private HelpRecord helpRecord;

    /**
     * Binds the record's fields to views looked up by id. The status and remarks rows depend on
     * the mode. Mode "one" maps status through the listed codes. Mode "six" uses the termination
     * reason and the unusual-examine status and remarks. Mode "two" sets neither tv_shzt nor
     * tv_shbz. Each call builds new adapters, so a reload after editing replaces the previous
     * image grids.
     */
    private void setView(HelpRecord helpRecord) {

        TextView tv_bzsy = findViewById(R.id.tv_bzsy);
        TextView tv_bzsj = findViewById(R.id.tv_bzsj);
        TextView tv_bzdd = findViewById(R.id.tv_bzdd);
        TextView tv_shzt = findViewById(R.id.tv_shzt);
        TextView tv_shbz = findViewById(R.id.tv_shbz);
        TextView tv_ydbzsm = findViewById(R.id.tv_ydbzsm);
        TextView tv_bznr = findViewById(R.id.tv_bznr);
        TextView tv_bzrs = findViewById(R.id.tv_bzrs);
        TextView tv_bzje = findViewById(R.id.tv_bzje);
        TextView tv_bzjh = findViewById(R.id.tv_bzjh);
        TextView tv_tsyq = findViewById(R.id.tv_tsyq);
        TextView tv_nlsm = findViewById(R.id.tv_nlsm);

        // The edit-termination button appears only in mode "six" with examine status "3", the
        // status labelled below as a refused withdrawal. In every other case it keeps the
        // visibility initView gave it.
        if ("six".equals(bzxh) && "3".equals(helpRecord.loveTaskUnusualExamineStatus)) {
            bt_xgone.setVisibility(View.VISIBLE);
        }

        tv_bzsy.setText(helpRecord.helpTitle);
        tv_bzsj.setText("帮助日期：" + helpRecord.helpTime);
        tv_bzdd.setText("帮助地点：" + helpRecord.helpPlace);

        // A status outside "1" to "7" matches no branch and leaves tv_shzt with whatever text the
        // layout gives it.
        if ("one".equals(bzxh)) {
            //状态 1待审核  2已审核，3.已完成，4.已评价，5.已确认，6.已解约，7.已拒绝
            if ("1".equals(helpRecord.status)) {
                tv_shzt.setText("待审核");
            } else if ("2".equals(helpRecord.status)) {
                tv_shzt.setText("已审核");
            } else if ("3".equals(helpRecord.status)) {
                tv_shzt.setText("已完成");
            } else if ("4".equals(helpRecord.status)) {
                tv_shzt.setText("已评价");
            } else if ("5".equals(helpRecord.status)) {
                tv_shzt.setText("已确认");
            } else if ("6".equals(helpRecord.status)) {
                tv_shzt.setText("已解约");
            } else if ("7".equals(helpRecord.status)) {
                tv_shzt.setText("已拒绝");
            }

            // Null or empty remarks show the "none" placeholder instead of an empty row. The same
            // rule is applied to the termination reason and the unusual-examine remarks in mode
            // "six".
            if (TextUtils.isEmpty(helpRecord.examineRemarks)) {
                tv_shbz.setText("无");
            } else {
                tv_shbz.setText(helpRecord.examineRemarks);
            }
        } else if ("six".equals(bzxh)) {
            if (!TextUtils.isEmpty(helpRecord.applyReason)) {
                tv_jyyy.setText(helpRecord.applyReason);
            }else {
                tv_jyyy.setText("无");
            }
            // An empty examine status means no withdrawal review exists, so the row reads as
            // terminated. A non-empty value other than "1" to "3" sets no text at all.
            if (!TextUtils.isEmpty(helpRecord.loveTaskUnusualExamineStatus)) {
                if ("1".equals(helpRecord.loveTaskUnusualExamineStatus)) {
                    tv_shzt.setText("未审核");
                } else if ("2".equals(helpRecord.loveTaskUnusualExamineStatus)) {
                    tv_shzt.setText("已撤销");
                } else if ("3".equals(helpRecord.loveTaskUnusualExamineStatus)) {
                    tv_shzt.setText("已拒绝撤销");
                }
            } else {
                tv_shzt.setText("已解约");
            }


            if (TextUtils.isEmpty(helpRecord.loveTaskUnusualExamineRemarks)) {
                tv_shbz.setText("无");
            } else {
                tv_shbz.setText(helpRecord.loveTaskUnusualExamineRemarks);
            }
        }

        tv_ydbzsm.setText(helpRecord.allopatryRemarks);
        tv_bznr.setText(helpRecord.helpContent);
        // The people count is joined with the unit character, so 5 is shown as "5人".
        tv_bzrs.setText(helpRecord.helpPeople + "人");
        tv_bzje.setText(helpRecord.helpCapital);
        tv_bzjh.setText(helpRecord.helpPlan);
        tv_tsyq.setText(helpRecord.specialRequirement);
        tv_nlsm.setText(helpRecord.abilityRemarks);

        RecyclerView rv_zj = findViewById(R.id.rv_zj);
        // papers holds comma-separated image paths. For example, "a.jpg,b.jpg,c.jpg,d.jpg" gives
        // four items, shown in a three-column grid over two rows. String.split drops trailing
        // empty strings, so "a.jpg," yields a single item.
        String zj = helpRecord.papers;
        if (!TextUtils.isEmpty(zj)) {
            List<String> list = new ArrayList<>();
            if (zj.contains(",")) {
                list.addAll(Arrays.asList(zj.split(",")));
            } else {
                list.add(zj);
            }

            // selectList mirrors list in the same order, so the adapter position that is tapped
            // indexes the matching LocalMedia in the full-screen preview. Each path is stored as
            // the compressed path, marked as compressed, for the preview to load.
            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(list.get(i));
                selectList.add(localMedia);
            }
            rv_zj.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, list, this);
            rv_zj.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens PictureSelector's external preview at the tapped position, over every
                    // image of this grid. Images load through the Glide engine, and download from
                    // the preview is turned off.
                    PictureSelector.create(DetailOneActivity.this)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)//可设置顶部导航条背景颜色
                            .isChangeStatusBarFontColor(true)//可设置状态栏字体颜色
                            .setStatusBarColorPrimaryDark(R.color.white)//可设置状态栏颜色
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            });
        }

        TextView tv_zzzz = findViewById(R.id.tv_zzzz);
        RecyclerView rv_zzzs = findViewById(R.id.rv_zzzs);
        // Certificates go through the same split, mirror and preview steps as papers above. When
        // cre is null or empty, both the heading and its grid are hidden instead.
        String zzzs = helpRecord.cre;
        if (!TextUtils.isEmpty(zzzs)) {
            List<String> list = new ArrayList<>();
            if (zzzs.contains(",")) {
                list.addAll(Arrays.asList(zzzs.split(",")));
            } else {
                list.add(zzzs);
            }

            List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(list.get(i));
                selectList.add(localMedia);
            }
            rv_zzzs.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, list, this);
            rv_zzzs.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PictureSelector.create(DetailOneActivity.this)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)//可设置顶部导航条背景颜色
                            .isChangeStatusBarFontColor(true)//可设置状态栏字体颜色
                            .setStatusBarColorPrimaryDark(R.color.white)//可设置状态栏颜色
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            });
        } else {
            tv_zzzz.setVisibility(View.GONE);
            rv_zzzs.setVisibility(View.GONE);
        }

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        Intent intent;
        // Ids are matched with a switch on getId(). The lint suppression above covers the
        // non-constant resource ids this produces.
        switch (v.getId()) {
            case R.id.iv_back_xgbzo:
                finish();
                break;
            case R.id.iv_rule:
                startActivity(new Intent(this, LoveMoneyRule.class));
                break;
            case R.id.bt_xgone:
                // Mode "one" opens the edit screen for a result with request code 195.
                // onActivityResult reloads the detail when that screen returns with code 4.
                if ("one".equals(bzxh)) {
                    //修改
                    Intent intent1 = new Intent(this, HelpInformationModifyActivity.class);
                    intent1.putExtra("bzid", ididid);
                    startActivityForResult(intent1, 195);
                } else if ("six".equals(bzxh)) {
                    // Checks the same status "3" under which setView made the button visible in
                    // this mode.
                    if ("3".equals(helpRecord.loveTaskUnusualExamineStatus)) {
                        // The dialog hands back the typed reason s, which is posted with the
                        // record id to the edit-termination endpoint. On success only a toast is
                        // shown; the detail is not reloaded.
                        BackoutDialog backoutDialog = new BackoutDialog(this, R.style.gt_dialog, "修改解约原因：", new BackoutDialog.OnClickListening() {
                            @Override
                            public void onButtonClick(String s) {
                                ABViewUtil.addLoad(DetailOneActivity.this);
                                //修改解约申请
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", ididid);//救助信息id
                                map.put("applyReason", s);//修改内容
                                OkHttpUtils.postString().url(NetTools.LOVE_EDITHELPRESCIND).content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        ToastUtil.showToast("修改解约失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String code = jsonObject.getString("code");
                                            if ("200".equals(code)) {
                                                ToastUtil.showToast("修改解约成功");
                                            } else {
                                                ToastUtil.showToast(jsonObject.getString("message"));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast("修改解约失败");
                                        }
                                    }
                                });
                            }
                        });
                        // Any exception thrown by show() is caught and ignored, so in that case
                        // the tap has no visible effect.
                        try {
                            backoutDialog.show();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.ll_onehead:
                // The header needs seekHelpId from the loaded record, so a tap before a successful
                // load does nothing.
                if (helpRecord == null) {
                    break;
                }
                intent = new Intent(this, SQBZDetailActivity.class);
                intent.putExtra("ididid", helpRecord.seekHelpId);
                startActivity(intent);
                break;
            case R.id.bt_wcsq:
                // The finish screen receives the same record id under the key "axsBeanid".
                intent = new Intent(this, FinishApplyActivity.class);
                intent.putExtra("axsBeanid", ididid);
                startActivity(intent);
                break;

            case R.id.bt_sqjy:
                // Offered in every mode. It posts the typed reason with the record id to the
                // termination endpoint, with the same loading, toast and error handling as the
                // edit request above. The detail is not reloaded afterwards.
                BackoutDialog backoutDialog = new BackoutDialog(this, R.style.gt_dialog, "解约原因", new BackoutDialog.OnClickListening() {
                    @Override
                    public void onButtonClick(String s) {
                        ABViewUtil.addLoad(DetailOneActivity.this);
                        //解约
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", ididid);//救助信息id
                        map.put("applyReason", s);//解约原因
                        OkHttpUtils.postString().url(NetTools.LOVE_HELPRESCIND).content(new Gson().toJson(map)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                ToastUtil.showToast("解约失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                // A body that is not JSON is logged and shows the failure toast;
                                // the loading dialog has already been closed above.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String code = jsonObject.getString("code");
                                    if ("200".equals(code)) {
                                        ToastUtil.showToast("解约成功");
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("解约失败");
                                }
                            }
                        });
                    }
                });
                try {
                    backoutDialog.show();
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 195 coming back with result code 4 runs initData again, which fetches the
        // record anew and rebinds the views. Any other result leaves the screen as it was.
        if (requestCode == 195 && resultCode == 4) {
            initData();
        }
    }
}
