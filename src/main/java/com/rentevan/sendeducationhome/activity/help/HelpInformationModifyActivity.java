/*
 * Lets the user edit an existing help record: it loads the record by id, fills seven text fields
 * and two image grids (papers and certificates), and on submit checks the text, uploads only newly
 * picked files, then posts the edited record. The id comes from the launching intent and is kept
 * in bzid for both the load and the save. Server paths live in selectListq/selectListq1 and new
 * picks in selectList/selectList1. Each grid shows server items first, then new picks, and the
 * delete and upload code relies on that order. Saving chains up to three requests: a papers
 * upload, a certificate upload, then the edit request in xiugaishangc, which closes the screen
 * with result code 4 on success.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.GridImageBaseQuickAdapter;
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with a back button, a rule link and a submit button; the edit texts are looked up only
 * after the record loads, so they stay null until then.
 */
public class HelpInformationModifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 异地说明
     */
    private EditText et_ydbzsm;
    /**
     * 帮助内容
     */
    private EditText et_bznr;
    /**
     * 帮助人数
     */
    private EditText et_bzrs;
    /**
     * 帮助金额
     */
    private EditText et_bzje;
    /**
     * 帮助计划
     */
    private EditText et_bzjh;
    /**
     * 特殊要求
     */
    private EditText et_tsyq;
    /**
     * 能力说明
     */
    private EditText et_nlsm;

    /**
     * Trimmed text snapshots taken on submit; xiugaishangc reads these instead of the edit texts,
     * so they must be set before any upload chain starts.
     */
    private String allopatryRemarks;
    private String helpContent;
    private String helpPeople;
    private String helpCapital;
    private String helpPlan;
    private String specialRequirement;
    private String abilityRemarks;

    /**
     * Record id from the intent extra bzid, or -1 when the extra is absent; sent as id in both the
     * detail request and the edit request.
     */
    private long bzid;

    /**
     * No-data layout, made visible when the detail request fails, returns a non-200 code or has
     * JSON that cannot be parsed.
     */
    private RelativeLayout rl_nodata;
    /**
     * Picker and preview theme, set in chioceImage before the add-picture listeners can use it.
     */
    private int themeId;
    private List<LocalMedia> selectList = new ArrayList<>();//图片
    private List<LocalMedia> selectList1 = new ArrayList<>();//证明材料
    /**
     * Initial backing lists handed to the two adapters; after that the grid contents are read and
     * changed through getData() on each adapter.
     */
    private List<LocalMedia> imageItems = new ArrayList<>();
    private List<LocalMedia> fileItems = new ArrayList<>();
    private GridImageBaseQuickAdapter adapter;//照片
    private GridImageBaseQuickAdapter adapter1;//证明材料

    /**
     * Holds papers already stored on the server, rebuilt from the record's comma-separated papers
     * value, so their paths are the server strings.
     */
    private List<LocalMedia> selectListq = new ArrayList<>();//图片回调
    /**
     * Holds certificates already stored on the server, rebuilt the same way from the record's cre
     * value.
     */
    private List<LocalMedia> selectListq1 = new ArrayList<>();//证明材料回调

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_modify);
        // chioceImage must run before initData: the detail response calls setView, which adds
        // items to adapter and adapter1 and would fail if they were still null.
        initView();
        chioceImage();
        initData();
    }

    private void initView() {
        // White status bar with automatic dark font; keyboardEnable lets the layout adjust when
        // the soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2F).statusBarDarkFont(false).keyboardEnable(true).init();
        ((ImageView) this.findViewById(R.id.iv_back_xgbz)).setOnClickListener(this);
        // The rule link opens LoveMoneyRule; the submit button bt_axbzsq drives the whole save
        // chain in onClick.
        this.findViewById(R.id.iv_rule).setOnClickListener(this);
        this.findViewById(R.id.bt_axbzsq).setOnClickListener(this);
        rl_nodata = findViewById(R.id.rl_nodata);
    }

    private void initData() {
        Intent intent = getIntent();
        bzid = intent.getLongExtra("bzid", -1);
        // The loading dialog shown here is dismissed by LoadUtil.cancelDialog in both callbacks.
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", bzid);
        // The body is a one-key JSON object, for example {"id":15} when bzid is 15.
        String json = new Gson().toJson(map);
        OkHttpUtils.postString().url(NetTools.LOVE_HELPDETAILSE).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                // A network failure leaves the form empty and shows the no-data layout.
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code is compared as a string; getString also turns a numeric 200 into
                    // "200", so either form matches. Any other value shows the server message and
                    // the no-data layout.
                    if ("200".equals(jsonObject.getString("code"))) {
                        Gson gson = new Gson();
                        // The data member is read back as text and mapped onto HelpRecord with
                        // Gson.
                        HelpRecord helpRecord = gson.fromJson(jsonObject.getString("data"), HelpRecord.class);
                        setView(helpRecord);
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A missing code or data member, or a malformed body, ends up here and shows
                    // the no-data layout instead of the form.
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the form from a loaded record and rebuilds both grids from comma-separated path
     * strings. Views are looked up here rather than in initView, which is why submit checks
     * et_ydbzsm for null.
     */
    private void setView(HelpRecord helpRecord) {
        et_ydbzsm = this.findViewById(R.id.et_ydbzsm);
        et_bznr = this.findViewById(R.id.et_bznr);
        et_bzrs = this.findViewById(R.id.et_bzrs);
        et_bzje = this.findViewById(R.id.et_bzje);
        et_bzjh = this.findViewById(R.id.et_bzjh);
        et_tsyq = this.findViewById(R.id.et_tsyq);
        et_nlsm = this.findViewById(R.id.et_nlsm);

        et_ydbzsm.setText(helpRecord.allopatryRemarks);
        et_bznr.setText(helpRecord.helpContent);
        et_bzrs.setText(helpRecord.helpPeople);
        et_bzje.setText(helpRecord.helpCapital);
        et_bzjh.setText(helpRecord.helpPlan);
        et_tsyq.setText(helpRecord.specialRequirement);
        et_nlsm.setText(helpRecord.abilityRemarks);

        // Example: papers "a.jpg,b.jpg" becomes two entries, and a value without a comma is added
        // whole. Each entry gets the same string as its path, compressed path and Android Q path,
        // so the comparisons and file lookups on submit all see the server string.
        if (!TextUtils.isEmpty(helpRecord.papers)) {
            List<String> paperList = new ArrayList<>();
            if (helpRecord.papers.contains(",")) {
                // String.split drops trailing empty strings, so "a,b," also yields two entries.
                paperList.addAll(Arrays.asList(helpRecord.papers.split(",")));
            } else {
                paperList.add(helpRecord.papers);
            }
            for (int i = 0; i < paperList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCut(false);
                localMedia.setCompressPath(paperList.get(i));
                localMedia.setPath(paperList.get(i));
                localMedia.setAndroidQToPath(paperList.get(i));
                selectListq.add(localMedia);
            }
            // addData appends, so these server items sit at the front of the grid, ahead of
            // anything picked later.
            adapter.addData(selectListq);
            adapter.notifyDataSetChanged();
        }
        // The same rebuild for the certificate string cre, filling selectListq1 and the second
        // grid.
        if (!TextUtils.isEmpty(helpRecord.cre)) {
            List<String> paperList = new ArrayList<>();
            if (helpRecord.cre.contains(",")) {
                paperList.addAll(Arrays.asList(helpRecord.cre.split(",")));
            } else {
                paperList.add(helpRecord.cre);
            }
            for (int i = 0; i < paperList.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCut(false);
                localMedia.setCompressPath(paperList.get(i));
                localMedia.setPath(paperList.get(i));
                localMedia.setAndroidQToPath(paperList.get(i));
                selectListq1.add(localMedia);
            }
            adapter1.addData(selectListq1);
            LogUtil.logMsg("_____________", adapter1.getData().size() + "");
            adapter1.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Back closes the screen without saving anything.
        if (v.getId() == R.id.iv_back_xgbz) {
            this.finish();
        } else if (v.getId() == R.id.iv_rule) {
            startActivity(new Intent(this, LoveMoneyRule.class));
        } else if (v.getId() == R.id.bt_axbzsq && et_ydbzsm != null) {
            allopatryRemarks = et_ydbzsm.getText().toString().trim();
            helpContent = et_bznr.getText().toString().trim();
            helpPeople = et_bzrs.getText().toString().trim();
            helpCapital = et_bzje.getText().toString().trim();
            helpPlan = et_bzjh.getText().toString().trim();
            specialRequirement = et_tsyq.getText().toString().trim();
            abilityRemarks = et_nlsm.getText().toString().trim();
            // Checks run in field order and stop at the first failure, so only one toast is shown.
            if (TextUtils.isEmpty(allopatryRemarks)) {
                ToastUtil.showToast("请填写异地说明");
            } else if (TextUtils.isEmpty(helpContent)) {
                ToastUtil.showToast("请填写帮助内容");
            } else if (TextUtils.isEmpty(helpPeople) && TextUtils.isEmpty(helpCapital)) {
                ToastUtil.showToast("帮助人数与帮助资金必须要填写其中一项");
            } else if (TextUtils.isEmpty(helpPlan)) {
                ToastUtil.showToast("请填写帮助计划");
            } else if (TextUtils.isEmpty(specialRequirement)) {
                ToastUtil.showToast("请填写特殊要求");
            } else if (TextUtils.isEmpty(abilityRemarks)) {
                ToastUtil.showToast("请填写能力说明");
            } else if ((selectList != null && selectList.size() > 0) || (selectListq != null && selectListq.size() > 0)) {
                ABViewUtil.addLoad(this);
                Map<String, File> params = new HashMap<>();
                // New uploads are taken from a copy of selectList, minus any entry whose path
                // equals a server item. Example: server [u1] and picks [u1, p2] leave [p2]. On
                // Android Q and later the match uses the server item's androidQToPath, otherwise
                // its path; setView set both to the same string.
                List<LocalMedia> localMediaArrayList = new ArrayList<>(selectList);
                if (selectListq != null && selectListq.size() > 0) {
                    for (int p = 0; p < selectListq.size(); p++) {
                        LocalMedia localMedia = selectListq.get(p);
                        Iterator<LocalMedia> iterator = localMediaArrayList.iterator();
                        while (iterator.hasNext()) {
                            LocalMedia paper = iterator.next();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (paper.getPath().equals(localMedia.getAndroidQToPath())) {
                                    iterator.remove();
                                }
                            } else {
                                if (paper.getPath().equals(localMedia.getPath())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                LogUtil.logMsg("888888888", "-----" + localMediaArrayList.size());
                Map<String, File> params1 = new HashMap<>();
                // The same filtering for certificates, so localMediaArrayList1 holds only the
                // certificates that still need uploading.
                List<LocalMedia> localMediaArrayList1 = new ArrayList<>(selectList1);
                if (selectListq1 != null && selectListq1.size() > 0) {
                    for (int p = 0; p < selectListq1.size(); p++) {
                        LocalMedia localMedia = selectListq1.get(p);
                        Iterator<LocalMedia> iterator = localMediaArrayList1.iterator();
                        while (iterator.hasNext()) {
                            LocalMedia paper = iterator.next();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (paper.getPath().equals(localMedia.getAndroidQToPath())) {
                                    iterator.remove();
                                }
                            } else {
                                if (paper.getPath().equals(localMedia.getPath())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                LogUtil.logMsg("888888888", "-----" + localMediaArrayList.size());
                // The papers endpoint is called only when there are new papers; otherwise the
                // chain goes straight to certificates, or to the edit request with an empty papers
                // value.
                if (localMediaArrayList.size() > 0) {
                    for (int i = 0; i < localMediaArrayList.size(); i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File file = new File(localMediaArrayList.get(i).getAndroidQToPath());
                            // Files are keyed by position and file name, so two picks with the
                            // same name are both uploaded. Android Q and later read
                            // androidQToPath; earlier versions read the compressed path.
                            params.put(i + "_" + file.getName(), file);
                        } else {
                            File file = new File(localMediaArrayList.get(i).getCompressPath());
                            params.put(i + "_" + file.getName(), file);
                        }
                    }
                    // Multipart upload under the form field files, one part per map entry.
                    PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data");
                    builder.files("files", params).url(NetTools.TOOL_PAPERS).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed papers upload stops the chain, so nothing is saved and the
                            // form stays open for another try.
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("证件信息上传失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.logMsg("1111111111111", response);
                            LoadUtil.getInstance().cancelDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {
                                    // On success the returned data string becomes the new papers
                                    // value. New certificates go through nextLoad next; otherwise
                                    // the edit request is sent with an empty certificate value.
                                    if (localMediaArrayList1 != null && localMediaArrayList1.size() > 0) {
                                        nextLoad(jsonObject.getString("data"), localMediaArrayList1);
                                    } else {
                                        xiugaishangc(jsonObject.getString("data"), "");
                                    }

                                } else {
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("证件信息上传失败");
                            }
                        }
                    });
                } else {
                    // No new papers: the same branching as above, with an empty papers value.
                    // Example: with nothing new at all, xiugaishangc("", "") sends only the server
                    // paths.
                    if (localMediaArrayList1.size() > 0) {
                        nextLoad("", localMediaArrayList1);
                    } else {
                        xiugaishangc("", "");
                    }
                }
            } else {
                ToastUtil.showToast("请上传证件信息");
            }
        }
    }

    /**
     * Uploads the new certificates to the certificate endpoint, then calls xiugaishangc with the
     * papers value it was given and the returned data. url is passed through unchanged and may be
     * empty when no papers were uploaded.
     */
    private void nextLoad(String url, List<LocalMedia> list) {
        // A fresh loading dialog is needed because the papers callback has already dismissed the
        // previous one.
        ABViewUtil.addLoad(this);
        Map<String, File> params = new HashMap<>();
        // Files are keyed by index and name, and the path source switches on Android Q as in the
        // papers upload.
        for (int i = 0; i < list.size(); i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(list.get(i).getAndroidQToPath());
                params.put(i + "_" + file.getName(), file);
            } else {
                File file = new File(list.get(i).getCompressPath());
                params.put(i + "_" + file.getName(), file);
            }
        }
        PostFormBuilder builder = (PostFormBuilder) OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data");
        builder.files("files", params).url(NetTools.TOOL_CER).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed certificate upload stops the chain before the edit request, even if
                // papers were already uploaded.
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("证书上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logMsg("2222222222222", response);
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("200".equals(jsonObject.getString("code"))) {
                        // url is the papers result captured from the caller, so both upload
                        // results reach the edit request together.
                        xiugaishangc(url, jsonObject.getString("data"));
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("证书上传失败");
                }
            }
        });
    }

    /**
     * Builds the final papers and cre values and posts the edited record. s and s1 are the strings
     * returned by the uploads, or empty when nothing new was sent; each is appended after the
     * server paths.
     */
    private void xiugaishangc(String s, String s1) {
        ABViewUtil.addLoad(this);
        StringBuffer z = new StringBuffer();
        // Example: server paths x and y with s equal to z give "x,y,z"; with no server paths and
        // an empty s the value stays empty.
        if (selectListq.size() > 0) {
            for (int i = 0; i < selectListq.size(); i++) {
                LocalMedia localMedia = selectListq.get(i);
                if (TextUtils.isEmpty(z)) {
                    z.append(localMedia.getPath());
                } else {
                    z.append(",").append(localMedia.getPath());
                }
            }
        }
        if (!TextUtils.isEmpty(s)) {
            if (TextUtils.isEmpty(z)) {
                z.append(s);
            } else {
                z.append(",").append(s);
            }
        }

        // Certificates are joined the same way from selectListq1 and s1.
        StringBuffer cer = new StringBuffer();
        if (selectListq1.size() > 0) {
            for (int i = 0; i < selectListq1.size(); i++) {
                LocalMedia localMedia = selectListq1.get(i);
                if (TextUtils.isEmpty(cer)) {
                    cer.append(localMedia.getPath());
                } else {
                    cer.append(",").append(localMedia.getPath());
                }
            }
        }
        if (!TextUtils.isEmpty(s1)) {
            if (TextUtils.isEmpty(cer)) {
                cer.append(s1);
            } else {
                cer.append(",").append(s1);
            }
        }
        // Text values come from the snapshot fields set in onClick, not from the edit texts.
        Map<String, Object> params = new HashMap<>();
        params.put("id", bzid);
        params.put("allopatryRemarks", allopatryRemarks);
        params.put("helpContent", helpContent);
        params.put("helpPeople", helpPeople);
        params.put("helpCapital", helpCapital);
        params.put("helpPlan", helpPlan);
        params.put("abilityRemarks", abilityRemarks);
        params.put("specialRequirement", specialRequirement);
        // Gson writes the StringBuffer values as plain strings.
        params.put("papers", z);
        params.put("cre", cer);
        String json = new Gson().toJson(params);
        OkHttpUtils.postString().url(NetTools.LOVE_EDITHELP).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                // A failure here comes after any uploads in the chain, so uploaded files are not
                // part of a saved record.
                ToastUtil.showToast("修改失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logMsg("333333333", response);
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("200".equals(jsonObject.getString("code"))) {
                        ToastUtil.showToast("修改成功");
                        Intent intent = new Intent();
                        // Result code 4 tells the launching screen that the edit was saved.
                        setResult(4, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("修改失败");
                }
            }
        });
    }

    //证件信息与证明材料的图片选择
    private void chioceImage() {
        // Sets up both grids with preview and delete handling, and clears the picker's image cache
        // when storage permission is held.
        themeId = R.style.picture_white_style;
        RecyclerView recyclerView = this.findViewById(R.id.rv_qzsql_bz);//最大限制传9张图片
        // Four columns per row; each grid is capped at nine items by setSelectMax.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(HelpInformationModifyActivity.this, 4, RecyclerView.VERTICAL, false));
        adapter = new GridImageBaseQuickAdapter(R.layout.gv_filter_image, imageItems, this, imagePicClickListener);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        // Tapping an item previews it by MIME type: video and audio open external players, and
        // anything else opens the image preview at the tapped position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<LocalMedia> data = HelpInformationModifyActivity.this.adapter.getData();
            if (data.size() > 0) {
                LocalMedia media = data.get(position);
                int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                switch (pictureType) {
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(HelpInformationModifyActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(HelpInformationModifyActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        PictureSelector.create(HelpInformationModifyActivity.this).themeStyle(themeId).setTitleBarBackgroundColor(R.color.white).isChangeStatusBarFontColor(true).setStatusBarColorPrimaryDark(R.color.white).isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, data);
                        break;
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // 列表中先是已上传的图片，后是新选择的图片
                int existingCount = selectListq.size();
                // Grid order is server items then new picks. A position below existingCount
                // indexes selectListq; higher positions index selectList, shifted by
                // existingCount. Example: with 2 server items and 3 picks, position 3 removes
                // selectList index 1.
                if (existingCount > 0 && existingCount > position) {
                    selectListq.remove(position);
                }
                LogUtil.logMsg("shanchushou*****" + selectListq.size());
                if (selectList.size() > 0 && position >= existingCount) {
                    selectList.remove(position - existingCount);
                }
                switch (view.getId()) {
                    case R.id.ll_del:
                        // Removing the adapter entry at the same position keeps the grid in step
                        // with the two source lists.
                        HelpInformationModifyActivity.this.adapter.getData().remove(position);
                        HelpInformationModifyActivity.this.adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // 清空图片缓存，包括裁剪、压缩后的图片，需先获取存储权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Deletes the picker's cached images. Without permission, request code 1 is used and
            // onRequestPermissionsResult clears the cache once access is granted.
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Second grid, for certificates, backed by fileItems; its add button opens the picker with
        // request code 192.
        RecyclerView recyclerView1 = this.findViewById(R.id.rv_bzzzzs);//最大限制传9张图片
        recyclerView1.setLayoutManager(new FullyGridLayoutManager(HelpInformationModifyActivity.this, 4, RecyclerView.VERTICAL, false));
        adapter1 = new GridImageBaseQuickAdapter(R.layout.gv_filter_image, fileItems, this, filePicClickListener);
        adapter1.setSelectMax(9);
        recyclerView1.setAdapter(adapter1);
        // Preview works as in the photo grid, reading from adapter1.
        adapter1.setOnItemClickListener((itemAdapter, view, position) -> {
            List<LocalMedia> data = adapter1.getData();
            if (data.size() > 0) {
                LocalMedia media = data.get(position);
                int pictureType = PictureMimeType.getMimeType(media.getMimeType());
                switch (pictureType) {
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(HelpInformationModifyActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(HelpInformationModifyActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        PictureSelector.create(HelpInformationModifyActivity.this).themeStyle(R.style.picture_white_style).setTitleBarBackgroundColor(R.color.white).isChangeStatusBarFontColor(true).setStatusBarColorPrimaryDark(R.color.white).isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, data);
                        break;
                }
            }
        });
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 列表中先是已上传的证书，后是新选择的图片
                int existingCount = selectListq1.size();
                // Same position mapping as the photo grid, using selectListq1 and selectList1.
                if (existingCount > 0 && existingCount > position) {
                    selectListq1.remove(position);
                }
                LogUtil.logMsg("shanchushou*****" + selectListq1.size());
                if (selectList1.size() > 0 && position >= existingCount) {
                    selectList1.remove(position - existingCount);
                }
                switch (view.getId()) {
                    case R.id.ll_del:
                        HelpInformationModifyActivity.this.adapter1.getData().remove(position);
                        HelpInformationModifyActivity.this.adapter1.notifyDataSetChanged();
                        break;
                }
            }
        });

        // 清空图片缓存，包括裁剪、压缩后的图片，需先获取存储权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Opens the picker for papers with selectList preselected, so the result in onActivityResult
     * is the full new selection rather than an addition to it.
     */
    private GridImageBaseQuickAdapter.onAddPicClickListener imagePicClickListener = new GridImageBaseQuickAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The result arrives under PictureConfig.CHOOSE_REQUEST, which onActivityResult routes
            // to the photo grid.
            PictureSelector.create(HelpInformationModifyActivity.this).openGallery(PictureMimeType.ofAll()).loadImageEngine(GlideEngine.createGlideEngine()).theme(themeId)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)// 标题栏字体上箭头
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)// 标题栏字体下箭头
                    .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .videoMaxSecond(30)
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(30)//录制视频秒数
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Certificate picker: it preselects selectList1, returns under request code 192 and, unlike
     * the photo picker, sets no video length limits.
     */
    private GridImageBaseQuickAdapter.onAddPicClickListener filePicClickListener = new GridImageBaseQuickAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(HelpInformationModifyActivity.this).openGallery(PictureMimeType.ofAll()).loadImageEngine(GlideEngine.createGlideEngine()).theme(themeId)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)// 标题栏字体上箭头
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)// 标题栏字体下箭头
                    .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList1)// 传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(192);
        }
    };

    /**
     * Rebuilds a grid after the picker returns: the grid is cleared, the new selection replaces
     * the old one, and server items are put back in front. Results other than RESULT_OK leave
     * everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (adapter != null) {
                        adapter.getData().clear();
                    }
                    // Example: 2 server items and a selection of 3 give a grid of 5, with the
                    // server items at positions 0 and 1; the delete handler and the submit filter
                    // rely on this order.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    LogUtil.logMsg("************", selectList.size() + "");
                    List<LocalMedia> list = new ArrayList<>();
                    if (selectListq.size() > 0) {
                        list.addAll(selectListq);
                    }
                    list.addAll(selectList);
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                    break;
                // Certificate results: the same rebuild with selectListq1 and selectList1.
                case 192:
                    // 图片选择结果回调
                    if (adapter1 != null) {
                        adapter1.getData().clear();
                    }
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    LogUtil.logMsg("************", selectList1.size() + "");
                    List<LocalMedia> list1 = new ArrayList<>();
                    if (selectListq1.size() > 0) {
                        list1.addAll(selectListq1);
                    }
                    list1.addAll(selectList1);
                    adapter1.addData(list1);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Handles request code 1, the storage request made by chioceImage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    // 0 is PERMISSION_GRANTED; each granted entry clears the picker cache and each
                    // denied one shows a toast.
                    if (grantResults[i] == 0)
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    else {
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
