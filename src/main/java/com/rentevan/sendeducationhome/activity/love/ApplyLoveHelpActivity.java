/*
 * Collects a help application form and uploads it, together with two sets of picked images, as one
 * multipart POST. initView reads the intent extra and finds the text fields. chioceImage and
 * chioceImage1 each bind a four-column image grid to its own LocalMedia list and its own picker
 * launcher. Picker results come back through onActivityResult, where the request code decides
 * which list and adapter are replaced. On submit, onClick checks the fields in a fixed order and
 * requires at least one image in the first list. It then turns both lists into file maps and posts
 * them with the text fields, closing the screen when the JSON reply carries code "200".
 */
package com.rentevan.sendeducationhome.activity.love;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.activity.help.LoveMoneyRule;
import com.rentevan.sendeducationhome.adapter.GridImageAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back icon, the rule icon and the submit button, which
 * initView registers; the two image grids use separate listener objects.
 */
public class ApplyLoveHelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled once in initView and read only when the submit button is pressed, so their text is
     * captured at submit time.
     */
    private EditText et_ydbzsm,et_bznr,et_bzrs,et_bzje,et_bzjh,et_tsyq,et_nlsm;
    /**
     * adapter drives the grid bound to selectList, and adapter1 the grid bound to selectList1;
     * each is re-pointed at a new list whenever its picker returns.
     */
    private GridImageAdapter adapter,adapter1;
    /**
     * Images sent under "papersFile". Submission is refused while this list is empty, and
     * onActivityResult replaces the whole reference rather than adding to it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Images sent under "creFile". Unlike selectList this list may stay empty, in which case an
     * empty map is uploaded.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Both grid setups assign the same style here. The picker and preview builders read the field
     * when they are opened, not when the listeners are created.
     */
    private int themeId;
    /**
     * Sent as the text of "seekHelpId"; it stays -1 when the launching Intent has no "id" extra.
     */
    private long bzid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_modify);
        // Both grid setups run after setContentView because they look up their RecyclerViews in
        // the inflated layout.
        initView();
        chioceImage();
        chioceImage1();
    }

    private void initView() {
        bzid = getIntent().getLongExtra("id",-1);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TextView tv_title_rm = findViewById(R.id.tv_sqaxbz);
        tv_title_rm.setText("申请爱心帮助");
        ImageView iv_xgbz_back = findViewById(R.id.iv_back_xgbz);
        iv_xgbz_back.setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        View bt_axbzsq = findViewById(R.id.bt_axbzsq);
        bt_axbzsq.setOnClickListener(this);
        et_ydbzsm = findViewById(R.id.et_ydbzsm);
        et_bznr = findViewById(R.id.et_bznr);
        et_bzrs = findViewById(R.id.et_bzrs);
        et_bzje = findViewById(R.id.et_bzje);
        et_bzjh = findViewById(R.id.et_bzjh);
        et_tsyq = findViewById(R.id.et_tsyq);
        et_nlsm = findViewById(R.id.et_nlsm);
    }

    @Override
    public void onClick(View view) {
        // Only the three ids registered in initView reach this switch; any other id falls through
        // and does nothing.
        switch (view.getId()){
            case R.id.iv_back_xgbz:
                finish();
                break;
            case R.id.iv_rule:
                startActivity(new Intent(ApplyLoveHelpActivity.this, LoveMoneyRule.class));
                break;
            case R.id.bt_axbzsq:
                // Every field is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String allopatryRemarks = et_ydbzsm.getText().toString().trim();
                String helpContent = et_bznr.getText().toString().trim();
                String helpPeople = et_bzrs.getText().toString().trim();
                String helpCapital = et_bzje.getText().toString().trim();
                String helpPlan = et_bzjh.getText().toString().trim();
                String abilityRemarks = et_nlsm.getText().toString().trim();
                String specialRequirement = et_tsyq.getText().toString().trim();
                // The checks stop at the first failure, show its toast and send nothing. For
                // example, helpPeople empty and helpCapital "500" pass the third check, and
                // helpPeople is then sent as an empty string.
                if(TextUtils.isEmpty(allopatryRemarks)){
                    ToastUtil.showToast("请填写异地帮助说明");
                }else if(TextUtils.isEmpty(helpContent)){
                    ToastUtil.showToast("请填写帮助内容");
                }else if(TextUtils.isEmpty(helpPeople)&&TextUtils.isEmpty(helpCapital)){
                    ToastUtil.showToast("帮助人数与帮助资金必须要填写其中一项");
                }else if(TextUtils.isEmpty(helpPlan)){
                    ToastUtil.showToast("请填写帮助计划");
                }else if(TextUtils.isEmpty(specialRequirement)){
                    ToastUtil.showToast("请填写特殊要求");
                }else if(TextUtils.isEmpty(abilityRemarks)){
                    ToastUtil.showToast("请填写能力说明");
                }else {
                    // Only the first image list is mandatory; without it the request is never
                    // built and the toast at the end of this branch is shown.
                    if(selectList!=null&&selectList.size()>0){
                        ABViewUtil.addLoad(this);
                        // Keyed by position and file name, so two selected files with the same
                        // name are both sent.
                        Map <String, File> filesMaps = new HashMap<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            // On API 29 and above the picker's Android Q copy path is uploaded;
                            // below that the compressed path is used, which the picker's
                            // compress(true) setting provides.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                File file = new File(selectList.get(i).getAndroidQToPath());
                                filesMaps.put(i + "_" + file.getName(), file);
                            } else {
                                File file = new File(selectList.get(i).getCompressPath());
                                filesMaps.put(i + "_" + file.getName(), file);
                            }

                        }

                        // Starts empty and stays empty when nothing was picked in the second grid;
                        // it is still attached under "creFile".
                        Map <String, File> qsql_files = new HashMap<>();
                        int i = 0;
                        if(selectList1!=null&&selectList1.size()>0){
                            for (; i < selectList1.size(); i++) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    File file = new File(selectList1.get(i).getAndroidQToPath());
                                    qsql_files.put(i + "_" + file.getName(), file);
                                } else {
                                    File file = new File(selectList1.get(i).getCompressPath());
                                    qsql_files.put(i + "_" + file.getName(), file);
                                }
                            }
                        }

                        // All form values go as text parts. seekHelpId is bzid turned into a
                        // string, so a missing extra is sent as "-1".
                        PostFormBuilder url = OkHttpUtils.post()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addParams("seekHelpId", bzid+"")
                                .addParams("allopatryRemarks", allopatryRemarks)
                                .addParams("helpContent", helpContent)
                                .addParams("helpPeople", helpPeople)
                                .addParams("helpCapital", helpCapital)
                                .addParams("helpPlan", helpPlan)
                                .addParams("abilityRemarks", abilityRemarks)
                                .addParams("specialRequirement", specialRequirement)
                                .files("papersFile", filesMaps)
                                .files("creFile", qsql_files)
                                .url(NetTools.LOVE_ADDHELP);
                        // The callbacks are the only place the loader started above is closed:
                        // onError on transport failure, onResponse for any reply body.
                        url.build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                ToastUtil.showToast("提交失败");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.logMsg("tupianshangc",response);
                                LoadUtil.getInstance().cancelDialog();
                                // If the body is not valid JSON, or lacks "code" or "message", the
                                // stack trace is printed and the failure toast is shown. The
                                // dialog has already been closed by this point.
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // The code is compared as the string "200"; any other value
                                    // leaves the screen open and shows the server's "message".
                                    if (("200").equals( obj.getString("code"))) {
                                        ToastUtil.showToast("提交成功");
                                        finish();
                                    }else{
                                        ToastUtil.showToast(obj.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("提交失败");
                                }
                            }
                        });
                    }else{
                        // Reached when every text check passed but selectList is empty; no loader
                        // was started in this case.
                        ToastUtil.showToast("请上传证件");
                    }
                }
                break;
        }
    }

    /**
     * Opens the image-only gallery seeded with selectList, so earlier picks come back preselected.
     * The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST, which routes it
     * to the first grid.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ApplyLoveHelpActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回,PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)
                    .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式 true or false
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .compressQuality(80)// 压缩质量 int
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 传入已选图片
                    .videoMaxSecond(30)// 显示多少秒以内的视频or音频也可适用
                    .cutOutQuality(90)// 裁剪输出质量 int
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(30)//录视频秒数 int
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Sets up the grid for selectList. It is called from onCreate before any picker can open, so
     * themeId is set before the listener above reads it.
     */
    private void chioceImage() {
        //图片选择器的主题样式
        themeId = R.style.picture_white_style;
        RecyclerView recyclerView = findViewById(R.id.rv_qzsql_bz);

        // Four columns and a limit of 9 items, matching the picker's maxSelectNum of 9.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this,onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);

        // Reads the selectList field at click time, so after onActivityResult swaps in a new list
        // the click still indexes the list the adapter shows.
        adapter.setOnItemClickListener((position, v) -> {
            if(selectList.size()>0){
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                // The MIME type picks the viewer: video and audio go to the library's external
                // players by path, and anything else opens the image preview at the tapped
                // position.
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this)
                                .themeStyle(themeId)
                                .setTitleBarBackgroundColor(R.color.white)
                                .isChangeStatusBarFontColor(true)
                                .setStatusBarColorPrimaryDark(R.color.white)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        //清除缓存，如果用户没有给权限，就请求权限
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            // Request code 1 routes the answer to onRequestPermissionsResult, which clears the
            // same image cache once the permission is granted.
            PermissionChecker.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so both lists keep their previous contents.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.e("压缩---->", "压缩---->" + media.getCompressPath());
                        Log.e("原图---->", "原图---->" + media.getPath());
                        Log.e("裁剪---->", "裁剪---->" + media.getCutPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getAndroidQToPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getMimeType());
                    }
                    // setList is needed again because selectList now refers to a different list
                    // object than the one the adapter held.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
                // 189 is the request code passed to forResult by onAddPicClickListener1, so this
                // branch fills the second grid only.
                case 189:
                    // 图片选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Each entry is handled on its own, so every denied permission in the reply shows
                // one toast and every granted one clears the cache.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 同意相应权限，删除缓存目录文件
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        // 拒绝读写权限
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Same picker settings as onAddPicClickListener, but seeded with selectList1 and returning
     * under request code 189, so its result reaches the second grid.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ApplyLoveHelpActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回,PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)
                    .isOpenStyleCheckNumMode(false)// 是否开启数字勾选模式 true or false
                    .isZoomAnim(true)
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .compressQuality(80)// 压缩质量 int
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList1)// 传入已选图片
                    .videoMaxSecond(30)// 显示多少秒以内的视频or音频也可适用
                    .cutOutQuality(90)// 裁剪输出质量 int
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(30)//录视频秒数 int
                    .forResult(189);
        }
    };

    /**
     * Mirrors chioceImage for the second grid: it binds rv_bzzzzs to adapter1 and selectList1 with
     * the same limit of 9 and the same preview rules.
     */
    private void chioceImage1() {
        //图片选择器的主题样式
        themeId = R.style.picture_white_style;
        RecyclerView recyclerView = findViewById(R.id.rv_bzzzzs);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter1 = new GridImageAdapter(this,onAddPicClickListener1);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(9);
        recyclerView.setAdapter(adapter1);

        // Reads selectList1 at click time for the same reason as the first grid's listener; the
        // size guard avoids indexing an empty list.
        adapter1.setOnItemClickListener((position, v) -> {
            if(selectList1.size()>0){
                LocalMedia media = selectList1.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this)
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
        });

        //清除缓存，如果用户没有给权限，就请求权限
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            // Uses the same request code 1 as the first grid, so onRequestPermissionsResult
            // handles both requests identically.
            PermissionChecker.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
