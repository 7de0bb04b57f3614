/*
 * Shows an existing help request for editing and sends the edited version back to the server.
 * onCreate runs initView, then chioceImage, then initData; chioceImage needs the adapter that
 * initView creates. initData fetches the request by the id in the intent, and setView fills the
 * form. setView also turns the stored comma-joined evidence URLs into LocalMedia entries in
 * selectListq. Media picked in the gallery goes to selectList, and the grid always shows
 * selectListq first and selectList after it. On submit, onClick checks the form, uploads any new
 * files, and then calls xiugaishangc. xiugaishangc joins the kept URLs and the uploaded ones into
 * the evidence field and posts the edit.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.rentevan.sendeducationhome.bean.LoveHelpDetail;
import com.rentevan.sendeducationhome.bean.Province;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.DateUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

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

public class LoveDeclareModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Overlay made visible when the detail cannot be loaded, the server answers with a non-200
     * code, or the reply is not valid JSON.
     */
    private RelativeLayout rl_nodata;
    private TextView tv_bzxzrq, tv_rwkssj, tv_rwjssj, tv_bzdd;
    private EditText et_bzsy, et_sxrs, et_sxzj, et_xxddz, et_tstq_qzsq, et_bzzy;
    /**
     * Id of the request being edited, read from the "AXSBeanID" extra; it is -1 when the extra is
     * absent and is still sent as is.
     */
    private long axsBeanID;
    /**
     * Form values copied on submit. xiugaishangc reads them later, possibly from the upload
     * callback, so they must all be assigned before any request starts.
     */
    private String helpCause, helpTime, helpTitle, specialRequirement, kssj, jssj, needPeople, needCapital, diqu, xxdz;
    private int themeId;
    /**
     * Media picked in the gallery during this visit. Each gallery result replaces the whole list,
     * and the list is passed back to the gallery as its preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Grid adapter backed by gridList; its list is kept as selectListq followed by selectList.
     */
    private GridImageBaseQuickAdapter adapter;
    /**
     * Indexed in parallel with the province list that setData receives; rebuilt on every region
     * fetch.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();//市
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();//县
    /**
     * Evidence already stored on the server, one LocalMedia per URL with the URL as its path.
     * These entries are resent by path and never uploaded again.
     */
    private List<LocalMedia> selectListq = new ArrayList<>();
    /**
     * List handed to the adapter, which adds to and clears it in place.
     */
    private List<LocalMedia> gridList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_declare_detail);
        // The adapter is created here, so this call must come before chioceImage, which attaches
        // listeners to it.
        initView();
        chioceImage();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)//指定状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)//自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .statusBarDarkFont(false)//指定字体颜色
                .keyboardEnable(true)
                .init();
        // The back button closes the screen without saving anything.
        TitleBarLayout bs = findViewById(R.id.title_axsdb);
        bs.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);
        tv_bzxzrq = findViewById(R.id.tv_bzxzrq);
        tv_rwkssj = findViewById(R.id.tv_rwkssj);
        tv_rwjssj = findViewById(R.id.tv_rwjssj);
        // These rows, plus the submit button, are all routed to onClick, which tells them apart by
        // view id.
        findViewById(R.id.ll_bzrq).setOnClickListener(this);
        findViewById(R.id.ll_rwkssj).setOnClickListener(this);
        findViewById(R.id.ll_rwjssj).setOnClickListener(this);
        findViewById(R.id.br_tj_tjqzsq).setOnClickListener(this);
        findViewById(R.id.ll_bzdd).setOnClickListener(this);
        et_bzsy = findViewById(R.id.et_bzsy);
        et_sxrs = findViewById(R.id.et_sxrs);
        et_sxzj = findViewById(R.id.et_sxzj);
        et_xxddz = findViewById(R.id.et_xxddz);
        et_tstq_qzsq = findViewById(R.id.et_tstq_qzsq);
        tv_bzdd = findViewById(R.id.tv_bzdd);
        et_bzzy = findViewById(R.id.et_bzzy);
        themeId = R.style.picture_white_style;
        RecyclerView rv_qzsql = findViewById(R.id.rv_qzsql);
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(LoveDeclareModifyActivity.this, 4, GridLayoutManager.VERTICAL, false);
        rv_qzsql.setLayoutManager(manager4);
        // onAddPicClickListener is a field initializer, so it already exists when onCreate reaches
        // this line.
        adapter = new GridImageBaseQuickAdapter(R.layout.gv_filter_image, gridList, LoveDeclareModifyActivity.this, onAddPicClickListener);
        // The grid limit of 9 matches the gallery's maxSelectNum. Kept server items are not
        // counted by the gallery.
        adapter.setSelectMax(9);
        rv_qzsql.setAdapter(adapter);
    }

    @SuppressLint("SetTextI18n")
    private void setView(LoveHelpDetail loveHelpDetail) {
        et_bzsy.setText(loveHelpDetail.helpCause);
        tv_bzxzrq.setText(loveHelpDetail.helpTime);
        // helpLang is expected to hold start and end times split by "-". For example, "08:00 -
        // 10:00" (the form xiugaishangc sends) shows "08:00 " and " 10:00"; the trim on submit
        // removes those spaces.
        tv_rwkssj.setText(loveHelpDetail.helpLang.split("-")[0]);
        tv_rwjssj.setText(loveHelpDetail.helpLang.split("-")[1]);
        et_sxrs.setText(loveHelpDetail.needPeople + "");
        et_sxzj.setText(loveHelpDetail.needCapital + "");
        et_tstq_qzsq.setText(loveHelpDetail.specialRequirements);
        et_xxddz.setText(loveHelpDetail.helpPlace);
        et_bzzy.setText(loveHelpDetail.helpTitle);
        // evidence is a comma-separated list of stored URLs; nothing is added to the grid when it
        // is empty.
        if (!TextUtils.isEmpty(loveHelpDetail.evidence)) {
            //   在进行数据分割之前 需要判断是否是多张图片
            List<String> imageList = new ArrayList<>();
            if (loveHelpDetail.evidence.contains(",")) {
                imageList.addAll(Arrays.asList(loveHelpDetail.evidence.split(",")));
            } else {
                imageList.add(loveHelpDetail.evidence);
            }
            for (int i = 0; i < imageList.size(); i++) {
                // The URL goes into the compress path, the path and the Android Q path alike.
                // Preview, the duplicate check on submit and xiugaishangc each read one of these,
                // so all three must match.
                LocalMedia imageCaptureApkLog = new LocalMedia();
                imageCaptureApkLog.setCompressed(true);//标记为已压缩
                imageCaptureApkLog.setCut(false);
                imageCaptureApkLog.setCompressPath(imageList.get(i));//压缩路径
                imageCaptureApkLog.setPath(imageList.get(i));
                imageCaptureApkLog.setAndroidQToPath(imageList.get(i));//Android Q 路径
                selectListq.add(imageCaptureApkLog);
            }
            // Appends after anything already in the grid; initData calls setView once per screen,
            // so the kept items go in once.
            adapter.addData(selectListq);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // Loading dialog shown; each callback below cancels it before doing anything else.
        axsBeanID = getIntent().getLongExtra("AXSBeanID", -1);
        ABViewUtil.addLoad(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", axsBeanID);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_SEEKHELPDETAILS)
                .content(new Gson().toJson(params))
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
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as the string "200"; org.json's getString also
                            // turns a numeric code into text, so both forms match.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                // Only the "data" member is mapped onto LoveHelpDetail, then shown
                                // by setView.
                                LoveHelpDetail loveHelpDetail = gson.fromJson(jsonObject.getString("data"), LoveHelpDetail.class);
                                setView(loveHelpDetail);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_bzrq) {
            // The date row uses choiceDate1 and both time rows use choiceDate2, each given the
            // TextView to fill.
            DateUtil.choiceDate1(tv_bzxzrq, this);
        } else if (v.getId() == R.id.ll_rwkssj) {
            DateUtil.choiceDate2(tv_rwkssj, this);
        } else if (v.getId() == R.id.ll_rwjssj) {
            DateUtil.choiceDate2(tv_rwjssj, this);
        } else if (v.getId() == R.id.ll_bzdd) {
            //  选择地区
            ABViewUtil.addLoad(this);
            OkHttpUtils
                    .post()
                    .url(NetTools.BASE_CITY)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("获取地区信息失败");
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("200".equals(object.getString("code"))) {
                                    Gson gson = new Gson();
                                    String sss = object.getString("data");
                                    // getString returns the text "null" for a JSON null, so that
                                    // case is treated like an empty payload.
                                    if ("null".equals(sss) || TextUtils.isEmpty(sss)) {
                                        ToastUtil.showToast(object.getString("message"));
                                    } else {
                                        ArrayList<Province> jsonBean = gson.fromJson(sss, new TypeToken<ArrayList<Province>>() {
                                        }.getType());
                                        if (jsonBean != null && jsonBean.size() > 0) {
                                            // setData builds the three picker levels and shows the
                                            // picker; the choice is written into tv_bzdd.
                                            setData(jsonBean);
                                        } else {
                                            ToastUtil.showToast("暂无省市区数据");
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取地区信息失败");
                            }
                        }
                    });
        } else if (v.getId() == R.id.br_tj_tjqzsq) {
            //   修改求助申请
            helpCause = et_bzsy.getText().toString().trim();
            // The whole form is copied into fields before validation, so xiugaishangc sees exactly
            // these values.
            helpTime = tv_bzxzrq.getText().toString().trim();
            kssj = tv_rwkssj.getText().toString().trim();
            jssj = tv_rwjssj.getText().toString().trim();
            needPeople = et_sxrs.getText().toString().trim();
            needCapital = et_sxzj.getText().toString().trim();
            helpTitle = et_bzzy.getText().toString().trim();
            xxdz = et_xxddz.getText().toString().trim();
            diqu = tv_bzdd.getText().toString().trim();
            specialRequirement = et_tstq_qzsq.getText().toString().trim();
            // Checks run top to bottom and only the first empty field is reported. People and
            // capital are the one either/or pair: people "3" with capital "" passes.
            if (TextUtils.isEmpty(helpTitle)) {
                ToastUtil.showToast("请填写帮助摘要");
            } else if (TextUtils.isEmpty(helpCause)) {
                ToastUtil.showToast("请填写帮助事由");
            } else if (TextUtils.isEmpty(helpTime)) {
                ToastUtil.showToast("请选择帮助日期");
            } else if (TextUtils.isEmpty(kssj)) {
                ToastUtil.showToast("请选择开始时间");
            } else if (TextUtils.isEmpty(jssj)) {
                ToastUtil.showToast("请选择结束时间");
            } else if (TextUtils.isEmpty(needPeople) && TextUtils.isEmpty(needCapital)) {
                ToastUtil.showToast("所需人数与所需资金必须要填写其中一项");
            } else if (TextUtils.isEmpty(xxdz)) {
                ToastUtil.showToast("请填写详细地址");
            } else if (TextUtils.isEmpty(specialRequirement)) {
                ToastUtil.showToast("请填写特殊要求");
            } else {
                // At least one evidence item is required, either kept from the server or newly
                // picked.
                if (selectList == null || selectList.size() <= 0) {
                    if (selectListq == null || selectListq.size() <= 0) {
                        ToastUtil.showToast("请上传佐证信息");
                        return;
                    }
                }
                //  上传图片
                Map<String, File> files = new HashMap<>();
                // Copy of the new picks, so the removals below leave selectList and the grid
                // untouched.
                List<LocalMedia> resultList = new ArrayList<>(selectList);

                // Drops every new pick whose path (its Android Q path on Q and above) equals the
                // path of a kept item, so kept URLs are not uploaded.
                if (selectListq != null && selectListq.size() > 0) {
                    for (int i = 0; i < selectListq.size(); i++) {
                        LocalMedia orgC = selectListq.get(i);
                        Iterator<LocalMedia> iterator = resultList.iterator();
                        while (iterator.hasNext()) {
                            LocalMedia localMedia = iterator.next();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                if (localMedia.getAndroidQToPath().equals(orgC.getPath())) {
                                    iterator.remove();
                                }
                            } else {
                                if (localMedia.getPath().equals(orgC.getPath())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                LogUtil.logMsg("888888888", "-----" + resultList.size());
                // New files go up in one multipart request and the edit follows from its callback.
                // With nothing new, the edit is sent at once with an empty upload URL.
                if (resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        // Uploads the compressed file when there is one, otherwise the original.
                        LocalMedia uploadMedia = resultList.get(i);
                        String uploadPath = uploadMedia.isCompressed() && !TextUtils.isEmpty(uploadMedia.getCompressPath())
                                ? uploadMedia.getCompressPath()
                                : (TextUtils.isEmpty(uploadMedia.getAndroidQToPath()) ? uploadMedia.getPath() : uploadMedia.getAndroidQToPath());
                        File file = new File(uploadPath);
                        // Files are keyed by position and file name, so two picks with the same
                        // name are both uploaded.
                        files.put(i + "_" + file.getName(), file);
                    }
                    OkHttpUtils
                            .post()
                            .addHeader("Content-Type", "multipart/form-data")
                            .files("files", files)
                            .url(NetTools.TOOL_UPLOADFILEEVIDENCE)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("佐证信息上传失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.logMsg("tupianshangc", response);
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // The upload reply's "data" string is passed as is and
                                        // appended to the evidence list by xiugaishangc.
                                        if ("200".equals(object.getString("code"))) {
                                            //   修改申请
                                            xiugaishangc(object.getString("data"));
                                        } else {
                                            ToastUtil.showToast(object.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("佐证信息上传失败");
                                    }
                                }
                            });
                } else {
                    //  修改申请
                    xiugaishangc("");
                }
            }
        }
    }

    private void chioceImage() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LocalMedia> selectList1 = LoveDeclareModifyActivity.this.adapter.getData();
                // Tapping a cell previews that item by its MIME type: video and audio open their
                // players, and everything else opens the image viewer.
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    int type = PictureMimeType.getMimeType(media.getMimeType());
                    switch (type) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(LoveDeclareModifyActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(LoveDeclareModifyActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            // 预览图片
                            PictureSelector.create(LoveDeclareModifyActivity.this)
                                    .themeStyle(themeId)
                                    .setTitleBarBackgroundColor(R.color.white)
                                    .isChangeStatusBarFontColor(true)
                                    .setStatusBarColorPrimaryDark(R.color.white)
                                    .isNotPreviewDownload(true)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList1);
                            break;
                    }
                }
            }
        });
        //  删除图片
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 前面是已有的图片，后面是新选的图片
                if (selectListq.size() > 0 && selectListq.size() > position) {
                    selectListq.remove(position);
                } else if (selectList.size() > 0 && position >= selectListq.size()) {
                    selectList.remove(position - selectListq.size());
                }
                // The two source lists above are trimmed on any child click, while the grid's own
                // list is trimmed only when the child is ll_del.
                if (view.getId() == R.id.ll_del) {
                    LoveDeclareModifyActivity.this.adapter.getData().remove(position);
                    LoveDeclareModifyActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
        // 先检查权限
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 删除所有裁切或压缩过的图片
            PictureFileUtils.deleteCacheDirFile(LoveDeclareModifyActivity.this, PictureMimeType.ofImage());
        } else {
            // 没有权限要先申请权限
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Opens the gallery with the current new picks preselected, so a second visit can add to or
     * remove from them. Images are compressed at quality 80, and files under 100 KB are left as
     * they are.
     */
    private GridImageBaseQuickAdapter.onAddPicClickListener onAddPicClickListener = new GridImageBaseQuickAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(LoveDeclareModifyActivity.this)
                    .openGallery(PictureMimeType.ofAll())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(themeId)
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .setTitleBarBackgroundColor(R.color.white)// 图片列表标题栏背景色
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)// 标题栏右侧上拉箭头
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)// 标题栏右侧下拉箭头
                    .isOpenStyleCheckNumMode(false)// 是否开启数字选择模式
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressQuality(80)
                    .synOrAsy(true)
                    .hideBottomControls(false)// 是否隐藏底部uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .selectionMedia(selectList)// 传入已选图片
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * 返回选中结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the grid and both lists as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (adapter != null) {
                        // The grid is rebuilt from scratch because the gallery returns the full
                        // selection, earlier picks included.
                        adapter.getData().clear();
                    }
                    // 结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<LocalMedia> list = new ArrayList<>();
                    if (selectListq.size() > 0) {
                        list.addAll(selectListq);
                    }
                    list.addAll(selectList);
                    adapter.addData(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 is the one chioceImage uses. Each granted entry triggers the cache
            // cleanup, and each denied entry shows the permission toast.
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 删除所有裁切或压缩过的图片
                        PictureFileUtils.deleteCacheDirFile(LoveDeclareModifyActivity.this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(LoveDeclareModifyActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void setData(ArrayList<Province> jsonBean) {
        /**
         * 添加省份数据
         *
         * 注意：如果是添加JavaBean实体类，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options2Items.clear();
        // Both lists are cleared so that repeated taps on the region row do not stack entries from
        // earlier fetches.
        options3Items.clear();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            // For each city one list of county names is built, giving options3Items the shape
            // province, then city, then county.
            for (int c = 0; c < jsonBean.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).cityList.get(c).name;
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).cityList.get(c).countyList == null || jsonBean.get(i).cityList.get(c).countyList.size() == 0) {
                    // A city without counties still gets one empty entry so the third picker
                    // column has a row. Its text adds nothing to the joined name.
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).cityList.get(c).countyList.size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).cityList.get(c).countyList.get(d).name;
                        city_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // The result joins the province, city and county texts with no separator. For example,
        // "ProvinceX" + "CityY" + "" becomes "ProvinceXCityY".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(LoveDeclareModifyActivity.this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_bzdd.setText(jsonBean.get(options1).getPickerViewText() + options2Items.get(options1).get(options2) + options3Items.get(options1).get(options2).get(options3));


            }
        }).build();

        // The three lists are index-aligned, so the options1, options2 and options3 positions
        // above read from the same entries.
        pvOptions.setPicker(jsonBean, options2Items, options3Items);//三级选择器
        pvOptions.show();

    }

    private void xiugaishangc(String imageUrl) {
        // Builds the comma-separated evidence value: kept URLs in grid order, then the upload
        // reply. For example, kept "u1" and "u2" with imageUrl "u3" give "u1,u2,u3", and an empty
        // imageUrl gives "u1,u2".
        StringBuffer stringBuffer = new StringBuffer();
        if (selectListq.size() > 0) {
            for (int j = 0; j < selectListq.size(); j++) {
                LocalMedia path = selectListq.get(j);
                // TextUtils.isEmpty checks the buffer's length here, so a comma goes only between
                // entries.
                if (TextUtils.isEmpty(stringBuffer)) {
                    stringBuffer.append(path.getPath());
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(path.getPath());
                }
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            if (TextUtils.isEmpty(stringBuffer)) {
                stringBuffer.append(imageUrl);
            } else {
                stringBuffer.append(",");
                stringBuffer.append(imageUrl);
            }
        }
        LogUtil.logMsg(stringBuffer.toString());
        // A fresh loading dialog for the edit request; the upload callback has already cancelled
        // its own.
        ABViewUtil.addLoad(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", axsBeanID);
        params.put("helpTitle", helpTitle);
        params.put("helpCause", helpCause);
        params.put("helpTime", helpTime);
        // The times are joined with " - ", e.g. "08:00 - 10:00", the form setView splits on "-".
        params.put("helpLang", kssj + " - " + jssj);
        // People and capital are sent as the trimmed text, so one of them may be an empty string.
        params.put("needPeople", needPeople);
        params.put("needCapital", needCapital);
        // A picked region goes before the detailed address, as the address screens join them.
        params.put("helpPlace", diqu + xxdz);
        params.put("specialRequirements", specialRequirement);
        // Gson writes the StringBuffer as a plain JSON string.
        params.put("evidence", stringBuffer);
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_EDITSEEKHELP)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On success the caller receives result code 3 and the screen closes.
                            // Any other outcome keeps the form open so it can be sent again.
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtil.showToast("修改成功");
                                Intent intent = new Intent();
                                setResult(3, intent);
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
}
