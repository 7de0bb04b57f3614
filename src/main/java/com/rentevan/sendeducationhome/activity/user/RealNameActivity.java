/*
 * Lets a user submit real-name verification. On creation it loads any existing audit state and
 * shows a status panel. It then collects a name, phone, ID number, region and address, two ID-card
 * photos and one recent photo, and posts them all as a single multipart request. To pick a region,
 * it loads a province list from the server into parallel option lists for a three-level picker,
 * and the picker's selection fills the province, city and county ids. Photo paths arrive through
 * onActivityResult into picturePath1, picturePath2 and selectList, and openImg checks them before
 * uploading.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.wld.mycamerax.util.CameraParam;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.Province;
import com.rentevan.sendeducationhome.bean.UserBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every interactive view, and onClick dispatches by view id.
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_mx_smrz;
    private EditText et_dh_smrz;
    private EditText et_sfz_smrz;
    private EditText et_czdz;
    private TextView tv_diquxz;
    /**
     * Region ids sent with the submission. They stay 0 until a picker selection sets them, and
     * county is also 0 when the chosen city has no county list.
     */
    private int province;
    private int city;
    private int county;
    private ImageView iv_zm;
    private ImageView iv_fm;

    /**
     * ll_shtp, iv_shtu, tv_shwz, tv_shyy and tv_qcxsh together form the audit status panel.
     * initData fills it from auditStatus, and tapping tv_qcxsh hides it again.
     */
    private LinearLayout ll_shtp;
    private ImageView iv_shtu;
    private TextView tv_shwz;
    private TextView tv_shyy;
    private TextView tv_qcxsh;
    /**
     * Holds the authentication record parsed in initData; only its auditStatus and auditRemarks
     * are read here.
     */
    private UserBean userBean;
    private ImageView iv_grjqzp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_real_name);
        // themeId is set here, after the layout, and is read later only by choiceImage to style
        // the gallery.
        themeId = R.style.picture_white_style;
        // initView must run before initData, because the response handler writes into the panel
        // views that initView looks up.
        initView();
        initData();
    }

    /**
     * 获取个人信息认证信息
     */
    private void initData() {
        // Shows a loading dialog that every callback branch dismisses through LoadUtil before it
        // handles the result.
        ABViewUtil.addLoad(this);
        OkHttpUtils.post().url(NetTools.HOME_AUTHENTICATIONINIT).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("个人认证信息初始化失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    // Only code "200" with non-empty data updates the panel. Data can arrive as
                    // the literal text "null", which is treated like empty and shows the server
                    // message instead.
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        String data = object.getString("data");
                        if ("null".equals(data) || TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(object.getString("message"));
                        } else {
                            userBean = gson.fromJson(data, UserBean.class);
                            // Status "1" keeps the panel hidden, while "2", "3" and "4" show it
                            // with a different icon and text. Any other value leaves the panel's
                            // visibility unchanged.
                            if ("1".equals(userBean.auditStatus)) {
                                ll_shtp.setVisibility(View.GONE);
                            } else if ("2".equals(userBean.auditStatus)) {//审核中
                                ll_shtp.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_one);
                                tv_shwz.setText("当前信息正在审核中...");
                            } else if ("3".equals(userBean.auditStatus)) {//已通过
                                ll_shtp.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_two);
                                tv_shwz.setText("您的信息已通过审核");
                            } else if ("4".equals(userBean.auditStatus)) {//已拒绝
                                ll_shtp.setVisibility(View.VISIBLE);
                                // Only the rejected state shows tv_qcxsh, whose click hides the
                                // panel so the form can be filled again. The reason line appears
                                // only when auditRemarks is non-empty.
                                tv_qcxsh.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_three);
                                tv_shwz.setText("很抱歉，您的信息未通过审核");
                                if (!TextUtils.isEmpty(userBean.auditRemarks)) {
                                    tv_shyy.setVisibility(View.VISIBLE);
                                    tv_shyy.setText("拒绝原因：" + userBean.auditRemarks);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        // setListener runs first and looks up iv_zm and iv_fm itself, so those two views are wired
        // there rather than below.
        setListener();
        ll_shtp = findViewById(R.id.ll_shtp);
        iv_shtu = findViewById(R.id.iv_shtu);
        tv_shwz = findViewById(R.id.tv_shwz);
        tv_shyy = findViewById(R.id.tv_shyy);
        tv_qcxsh = findViewById(R.id.tv_qcxsh);
        tv_diquxz = findViewById(R.id.tv_dq_smrz);
        et_mx_smrz = findViewById(R.id.et_mx_smrz);
        et_dh_smrz = findViewById(R.id.et_dh_smrz);
        et_sfz_smrz = findViewById(R.id.et_sfz_smrz);
        et_czdz = findViewById(R.id.et_czdz);
        // ll_xzdq_smrz, bt_ljrz_smrz, iv_grjqzp and tv_qcxsh all route to onClick.
        findViewById(R.id.ll_xzdq_smrz).setOnClickListener(this);
        findViewById(R.id.bt_ljrz_smrz).setOnClickListener(this);
        iv_grjqzp = findViewById(R.id.iv_grjqzp);
        iv_grjqzp.setOnClickListener(this);
        tv_qcxsh.setOnClickListener(this);

    }

    private void setListener() {
        ((TitleBarLayout) findViewById(R.id.title_bar)).setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        iv_zm = findViewById(R.id.iv_zm);
        iv_fm = findViewById(R.id.iv_fm);
        iv_zm.setOnClickListener(this);
        iv_fm.setOnClickListener(this);


    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_xzdq_smrz://地区选择
                showCity();
                break;
            case R.id.iv_zm://正面照
                // Request codes 1111 and 11111 tell onActivityResult whether to fill picturePath1
                // or picturePath2, so they must match the checks there.
                selPicIDo(1111);
                break;
            case R.id.iv_fm://反面照
                selPicIDo(11111);
                break;
            case R.id.bt_ljrz_smrz://立即认证
                openImg();
                break;
            case R.id.iv_grjqzp:
                choiceImage();
                break;
            case R.id.tv_qcxsh:
                // Hiding the panel is the only effect of this click; no request is made.
                ll_shtp.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Local file paths of the front and back ID photos, set in onActivityResult from the
     * "picture_path_key" extra. openImg refuses to submit while either one is empty.
     */
    private String picturePath1;
    private String picturePath2;

    /**
     * 立即认证
     */
    private void openImg() {
        String mx_smrz = et_mx_smrz.getText().toString().trim();
        String dh_smrz = et_dh_smrz.getText().toString().trim();
        String sfz_smrz = et_sfz_smrz.getText().toString().trim();
        String czdz = et_czdz.getText().toString().trim();
        String s = tv_diquxz.getText().toString().trim();
        // Checks run in a fixed order and stop at the first missing item, each with its own toast.
        // For example, with the name and phone filled but no ID number, only the ID-number prompt
        // appears and nothing is sent.
        if (TextUtils.isEmpty(mx_smrz)) {
            ToastUtil.showToast("请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(dh_smrz)) {
            ToastUtil.showToast("请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(sfz_smrz)) {
            ToastUtil.showToast("请填写身份证号");
            return;
        }
        // The region is checked through the picker's displayed text rather than the ids, since the
        // ids default to 0.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(czdz)) {
            ToastUtil.showToast("请填写常住地址");
            return;
        }
        if (TextUtils.isEmpty(picturePath1)) {
            ToastUtil.showToast("请选择身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(picturePath2)) {
            ToastUtil.showToast("请选择身份证反面照");
            return;
        }
        // selectList comes from the gallery result. At least one entry is required, and only the
        // first entry is uploaded.
        if (selectList.size() <= 0) {
            ToastUtil.showToast("请选择一张个人近照");
            return;
        }
        ABViewUtil.addLoad(this);
        File pic;
        // From Android Q onward the selector's copied path is used, and below Q the compressed
        // path. The same rule decides the preview in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pic = new File(selectList.get(0).getAndroidQToPath());//单张图片
        } else {
            pic = new File(selectList.get(0).getCompressPath());//单张图片
        }
        // Keyed by position and file name, so two ID images with the same name are both sent
        // under idCardImgFile.
        Map<String, File> fileMap = new HashMap<>();
        File file1 = new File(picturePath1);
        File file2 = new File(picturePath2);
        fileMap.put("0_" + file1.getName(), file1);
        fileMap.put("1_" + file2.getName(), file2);
        // Sends the text fields, both ID images under idCardImgFile, and the recent photo under
        // recentImgFile. The int region ids become strings by concatenation, so province 0 is sent
        // as "0".
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("realName", mx_smrz)
                .addParams("phone", dh_smrz)
                .addParams("idCard", sfz_smrz)
                .addParams("province", province + "")
                .addParams("city", "" + city)
                .addParams("county", "" + county)
                .addParams("address", czdz)
                .files("idCardImgFile", fileMap)
                .addFile("recentImgFile", pic.getName(), pic)
                .url(NetTools.HOME_AUTHENTICATION).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("认证提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.logMsg("tupianshangc", response);
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        ToastUtil.showToast("认证提交成功");
                        // On success the activity closes; on any other code the server's message
                        // is shown and the form stays open.
                        finish();
                    } else {
                        ToastUtil.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats a date as a four-digit year, month and day joined by hyphens, using the default
     * locale.
     */
    private static String getTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 选择照片
     */
    private void selPicIDo(int requestCode) {
        // Asks for the storage and camera runtime permissions. Only when they are granted is a
        // CameraParam built, carrying this activity, the request code, and the back-button text
        // and colour. A denial shows a long toast instead.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        CameraParam cameraParam = new CameraParam.Builder()
                                .setActivity(RealNameActivity.this)
                                .setRequestCode(requestCode)
                                .setBackText("返回")
                                .setBackColor(Color.WHITE)
                                .build();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(RealNameActivity.this, "权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches by request code and only on RESULT_OK, so a cancelled capture or selection
        // leaves the previous path and preview unchanged.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // The path comes back as a string extra and is decoded straight into the preview
            // bitmap.
            picturePath1 = data.getStringExtra("picture_path_key");
            iv_zm.setImageBitmap(BitmapFactory.decodeFile(picturePath1));
        } else if (requestCode == 11111 && resultCode == RESULT_OK) {
            picturePath2 = data.getStringExtra("picture_path_key");
            iv_fm.setImageBitmap(BitmapFactory.decodeFile(picturePath2));
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // The selection replaces selectList entirely, and the preview shows its first entry
            // using the same Android Q path rule as openImg.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                iv_grjqzp.setImageBitmap(BitmapFactory.decodeFile(selectList.get(0).getAndroidQToPath()));
            } else {
                iv_grjqzp.setImageBitmap(BitmapFactory.decodeFile(selectList.get(0).getCompressPath()));
            }
        }
    }

    /**
     * Second and third picker levels, rebuilt by setData. options2Items.get(p) lists the city
     * names of province p, and options3Items.get(p).get(c) lists the county names of city c, so
     * the indexes line up with the Province list.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * 选择城市
     */
    private void showCity() {
        // Each tap on the region row fetches the province data again and builds a fresh picker.
        ABViewUtil.addLoad(this);
        OkHttpUtils.post().url(NetTools.BASE_CITY).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("省市区请求失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        String data = object.getString("data");
                        if ("null".equals(data) || TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(object.getString("message"));
                        } else {
                            // Parses data as a list of Province, each holding a cityList and, for
                            // each city, a countyList. A null or empty list shows a "no data"
                            // toast instead of a picker.
                            ArrayList<Province> jsonbean = gson.fromJson(data, new TypeToken<ArrayList<Province>>() {
                            }.getType());
                            if (null != jsonbean && jsonbean.size() > 0) {
                                setData(jsonbean);
                            } else {
                                ToastUtil.showToast("暂无省市区数据");
                            }
                        }
                    } else {
                        ToastUtil.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("省市区请求失败");
                }
            }
        });
    }

    /**
     * Current gallery selection. It is passed back into the selector as preselected media and
     * replaced on each result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;

    /**
     * 设置省市
     */
    private void setData(ArrayList<Province> jsonbean) {
        // Clearing first stops a second fetch from appending behind the old lists and shifting the
        // indexes.
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < jsonbean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonbean.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                String CityName = jsonbean.get(i).cityList.get(c).name;
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，添加空字符串，使三级选项长度保持一致
                if (jsonbean.get(i).cityList.get(c).countyList != null && jsonbean.get(i).cityList.get(c).countyList.size() != 0) {
                    for (int d = 0; d < jsonbean.get(i).cityList.get(c).countyList.size(); d++) {//该城市对应地区所有数据
                        City_AreaList.add(jsonbean.get(i).cityList.get(c).countyList.get(d).name);
                    }
                } else {
                    City_AreaList.add("");
                }
                Province_AreaList.add(City_AreaList);
            }
            // Example: a province with city A (counties x and y) and city B (no counties) adds
            // ["A","B"] here and [["x","y"],[""]] to options3Items.
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The display text joins the province, city and county names with no separator.
                // For a city holding only the placeholder, the county part is the empty string.
                tv_diquxz.setText(jsonbean.get(options1).getPickerViewText() + options2Items.get(options1).get(options2) + options3Items.get(options1).get(options2).get(options3));
                // Ids are read from the source beans by the same indexes. county falls back to 0
                // when the city has no counties, which matches the "" placeholder at index 0.
                province = jsonbean.get(options1).cityId;
                city = jsonbean.get(options1).cityList.get(options2).cityId;
                county = jsonbean.get(options1).cityList.get(options2).countyList != null && jsonbean.get(options1).cityList.get(options2).countyList.size() != 0
                        ? jsonbean.get(options1).cityList.get(options2).countyList.get(options3).cityId : 0;
            }
        }).build();
        // The first level is the Province list itself, shown through getPickerViewText.
        pickerView.setPicker(jsonbean, options2Items, options3Items);//添加数据
        pickerView.show();
    }

    /**
     * Opens the image gallery in single-select mode for the recent photo, with camera capture and
     * compression. The result returns through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void choiceImage() {
        // 进入相册
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .cameraFileName("")
                .selectionMode(1)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .setTitleBarBackgroundColor(R.color.white)// 相册状态栏背景色
                .isChangeStatusBarFontColor(true)// 是否开启黑色状态栏字体
                .setStatusBarColorPrimaryDark(R.color.white)// 状态栏颜色
                .setUpArrowDrawable(R.drawable.orange_arrow_up)
                .setDownArrowDrawable(R.drawable.orange_arrow_down) // 设置右侧下拉三角样式
                .isOpenStyleCheckNumMode(false)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否允许裁剪
                .compress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量 0~ 100
                .synOrAsy(true)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .videoMaxSecond(30)// 显示多少秒以内的视频or音频也可适用
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(30)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        // After launching the gallery, clears the selector's cached image files if write-storage
        // permission is held. Otherwise it requests that permission with request code 1, which
        // onRequestPermissionsResult handles.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from choiceImage is handled. Each granted entry clears the image
        // cache and each denied entry shows a short toast, so one result can produce several
        // toasts.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                } else {
                    Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
