/*
 * Shows the signed-in user's profile and lets the user change the avatar. initView fills the
 * avatar and names from intent extras and uses the stored "customerType" to choose which sections
 * show. onResume calls initData, so the profile is fetched again each time the screen returns to
 * the front, including after the three edit screens opened from onClick. Tapping the avatar row
 * opens a single-image picker; its result reaches onActivityResult, which uploads the file and, on
 * a "200" reply, loads the returned URL into the avatar.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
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
import com.rentevan.sendeducationhome.bean.UserBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.RoundImageView;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener {

    private RoundImageView rv_touxiang;
    private TextView tv_name_right, tv_age, tv_sex, tv_sfzhgrxx, tv_grxx_lxdh, tv_zhicheng, tv_rjxk, tv_xxmc, tv_grxx_dq;
    private TextView tv_xxdz;
    /**
     * Read once in initView. "1" shows the teacher label plus the age, sex and school rows; "3"
     * lets the fetched ID-card and recent-photo images appear; any other value shows neither.
     */
    private String customerType;
    private LinearLayout ll_sfz, ll_grjz;
    private ImageView iv_sfz1, iv_sfz2, iv_grjqzp;
    // 图片、视频、音频选择结果回调
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        initView();
        // Assigned after initView, which is fine because themeId is only read in choiceImage, and
        // that runs from a click.
        themeId = R.style.picture_white_style;
    }

    private void initView() {
        // A missing key falls back to "", which matches neither the "1" nor the "3" branch.
        customerType = SharedPreferencesUtil.getData("customerType", "").toString();
        // The extras only seed the screen. tv_add_jhxksj is later overwritten with the fetched
        // customerName, while the avatar is changed only by a successful upload.
        String touxiang = getIntent().getStringExtra("touxiang");
        String zhanghao = getIntent().getStringExtra("zhanghao");
        String yonghuming = getIntent().getStringExtra("yonghuming");
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        TitleBarLayout title_bar_grxx = findViewById(R.id.title_bar_grxx);
        title_bar_grxx.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        findViewById(R.id.rl_xgtx).setOnClickListener(this);
        findViewById(R.id.ll_add_jhxksj).setOnClickListener(this);
        findViewById(R.id.ll_grxx_ldh).setOnClickListener(this);
        findViewById(R.id.tv_grxx_dq).setOnClickListener(this);

        rv_touxiang = findViewById(R.id.rv_touxiang);
        TextView tv_name_left = findViewById(R.id.tv_zhanghao_grxx);
        TextView tv_name_right_left = findViewById(R.id.tv_add_jhxksj);

        TextView tv_left_name = findViewById(R.id.tv_left_name);
        tv_name_right = findViewById(R.id.tv_name_right);
        tv_age = findViewById(R.id.tv_age);
        tv_sex = findViewById(R.id.tv_sex);
        tv_sfzhgrxx = findViewById(R.id.tv_sfzhgrxx);
        tv_grxx_lxdh = findViewById(R.id.tv_grxx_lxdh);
        tv_zhicheng = findViewById(R.id.tv_zhicheng);
        tv_rjxk = findViewById(R.id.tv_rjxk);
        tv_xxmc = findViewById(R.id.tv_xxmc);
        tv_grxx_dq = findViewById(R.id.tv_grxx_dq);
        tv_xxdz = findViewById(R.id.tv_xxdz);
        iv_sfz1 = findViewById(R.id.iv_sfz1);
        iv_sfz2 = findViewById(R.id.iv_sfz2);
        iv_grjqzp = findViewById(R.id.iv_grjqzp);

        LinearLayout ll_nlxb = findViewById(R.id.ll_nlxb);
        LinearLayout ll_xxxx = findViewById(R.id.ll_xxxx);
        ll_sfz = findViewById(R.id.ll_sfz);
        ll_grjz = findViewById(R.id.ll_grjz);

        Glide.with(this).load(touxiang).into(rv_touxiang);
        tv_name_left.setText(zhanghao);
        tv_name_right_left.setText(yonghuming);

        // The age/sex and school sections are set once here; the fetch later fills their text only
        // for type "1".
        if ("1".equals(customerType)) {
            tv_left_name.setText("老师姓名");
            ll_nlxb.setVisibility(View.VISIBLE);
            ll_xxxx.setVisibility(View.VISIBLE);
        } else {
            tv_left_name.setText("姓名");
            ll_nlxb.setVisibility(View.GONE);
            ll_xxxx.setVisibility(View.GONE);
        }
    }

    private void initData() {
        ABViewUtil.addLoad(UserInformationActivity.this);
        // No parameters are added to this POST.
        OkHttpUtils.post().url(NetTools.HOME_INFORMATION).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("个人信息请求失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                // The overlay is dismissed first so it never stays up; the destroyed check then
                // stops view updates and Glide loads, which Glide refuses for a destroyed
                // activity.
                if (isDestroyed()) {
                    return;
                }
                LogUtil.logMsg(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("200".equals(jsonObject.getString("code"))) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        // A JSON null "data" reads back as the text "null", so both that and an
                        // empty string are treated as no profile and show the server message.
                        if ("null".equals(data) || TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(jsonObject.getString("message"));
                        } else {
                            UserBean userBean = gson.fromJson(data, UserBean.class);
                            tv_name_right.setText(userBean.realName);
                            if ("1".equals(customerType)) {
                                // age is converted only when present, so a missing age clears the
                                // field instead of being converted.
                                tv_age.setText(userBean.age == null ? "" : userBean.age.toString());
                                tv_sex.setText(userBean.sex);
                                tv_zhicheng.setText(userBean.technicalTitle);
                                tv_rjxk.setText(userBean.teachingSubjects);
                                tv_xxmc.setText(userBean.schoolName);
                            } else if ("3".equals(customerType)) {
                                // These sections are only ever made visible, never hidden again,
                                // so a section shown on one resume stays visible on later ones.
                                if (!TextUtils.isEmpty(userBean.idCardImg)) {
                                    ll_sfz.setVisibility(View.VISIBLE);
                                    // idCardImg holds comma-separated URLs. For
                                    // "a.jpg,b.jpg,c.jpg", a goes to iv_sfz1 and b to iv_sfz2, and
                                    // c is not shown; "a.jpg" alone fills only iv_sfz1.
                                    String[] idCardImgs = userBean.idCardImg.split(",");
                                    Glide.with(UserInformationActivity.this).load(idCardImgs[0]).into(iv_sfz1);
                                    if (idCardImgs.length > 1) {
                                        Glide.with(UserInformationActivity.this).load(idCardImgs[1]).into(iv_sfz2);
                                    }
                                }
                                if (!TextUtils.isEmpty(userBean.recentImg)) {
                                    ll_grjz.setVisibility(View.VISIBLE);
                                    Glide.with(UserInformationActivity.this).load(userBean.recentImg).into(iv_grjqzp);
                                }
                            }
                            ((TextView) findViewById(R.id.tv_add_jhxksj)).setText(userBean.customerName);
                            tv_sfzhgrxx.setText(userBean.idCard);
                            tv_grxx_lxdh.setText(userBean.phone);
                            // The three region names are joined with no separator, e.g. "A" + "B"
                            // + "C" shows "ABC".
                            tv_grxx_dq.setText(userBean.provinceName + userBean.cityName + userBean.countyName);
                            tv_xxdz.setText(userBean.address);
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed and shows no toast, so the fields keep
                    // whatever they showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_xgtx:
                choiceImage();
                break;
            case R.id.ll_add_jhxksj:
                // On return from this or either edit screen below, onResume runs initData and the
                // changed value is fetched again.
                startActivity(new Intent(UserInformationActivity.this, ModificationUserNameActivity.class));
                break;
            case R.id.ll_grxx_ldh:
                startActivity(new Intent(UserInformationActivity.this, ModificationPhoneActivity.class));
                break;
            case R.id.tv_grxx_dq:
                startActivity(new Intent(UserInformationActivity.this, ModificationAdressActivity.class));
                break;
        }
    }

    // 照片选择
    private void choiceImage() {
        // Opens the gallery in single-select mode with direct return, the camera option on,
        // cropping off and compression at quality 80. The choice comes back to onActivityResult
        // under CHOOSE_REQUEST.
        PictureSelector.create(UserInformationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .cameraFileName("")
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .setTitleBarBackgroundColor(R.color.white)
                .isChangeStatusBarFontColor(true)
                .setStatusBarColorPrimaryDark(R.color.white)
                .setUpArrowDrawable(R.drawable.orange_arrow_up)
                .setDownArrowDrawable(R.drawable.orange_arrow_down)
                .isOpenStyleCheckNumMode(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .hideBottomControls(false)
                .isGif(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .videoMaxSecond(30)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .recordVideoSecond(30)
                .forResult(PictureConfig.CHOOSE_REQUEST);
        // The check runs after the picker has been launched. If write access is held, the picker's
        // cached image files are cleared right away; if not, the request is answered in
        // onRequestPermissionsResult under the same library code.
        boolean mHasStoragePermission = PermissionChecker.checkSelfPermission(UserInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (mHasStoragePermission) {
            PictureFileUtils.deleteCacheDirFile(UserInformationActivity.this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(UserInformationActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE:
                // 存储权限
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(UserInformationActivity.this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(UserInformationActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves everything unchanged.
        if (resultCode == RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the preselection list with the new choice.
                    selectList = PictureSelector.obtainMultipleResult(data);

                    // Logs every path the picker reports for each chosen item, which helps when
                    // checking which path the upload uses.
                    for (LocalMedia media : selectList) {
                        Log.e("压缩---->", "压缩---->" + media.getCompressPath());
                        Log.e("原图---->", "原图---->" + media.getPath());
                        Log.e("裁剪---->", "裁剪---->" + media.getCutPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getAndroidQToPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getMimeType());
                    }
                    File file = null;
                    // Only the first item is uploaded, which matches the picker's single-select
                    // setting. On Android Q and later the app-accessible copy path is used; on
                    // older versions the compressed file is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        file = new File(selectList.get(0).getAndroidQToPath());
                    } else {
                        file = new File(selectList.get(0).getCompressPath());
                    }
                    //头像上传
                    ABViewUtil.addLoad(UserInformationActivity.this);

                    // The file goes in the multipart field "headFile" under its own file name.
                    OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                            .addFile("headFile", file.getName(), file).url(NetTools.HOME_EDITHEAD).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("头像上传失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // As in initData, the overlay is dismissed before the destroyed check
                            // so it never outlives the request.
                            LogUtil.logMsg("tupianshangc", response);
                            LoadUtil.getInstance().cancelDialog();
                            if (isDestroyed()) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {
                                    // On success "data" holds the new avatar URL. initData never
                                    // sets the avatar, so this load is what keeps the new picture
                                    // on screen.
                                    Glide.with(UserInformationActivity.this).load(jsonObject.getString("data")).into(rv_touxiang);
                                } else {
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A malformed upload reply is only printed; the avatar keeps its
                                // previous image and no toast appears.
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    }
}
