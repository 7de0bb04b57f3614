package com.rentevan.sendeducationhome.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.rentevan.sendeducationhome.adapter.GridImageAdapter;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 教学效果
 */
public class TeachResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter keeps this list reference; onActivityResult swaps in a new list, so it has to
     * call setList again each time.
     */
    private GridImageAdapter adapter;
    // 选择的图片
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Record id from the launching intent. It is 0 when the extra is missing and is sent to the
     * server unchanged in the "id" form field.
     */
    private long id;
    private EditText et_study_content;
    private EditText et_study_result;
    /**
     * Picker theme, shared by the gallery and the image preview so both look the same.
     */
    private int themeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_result);
        this.id = getIntent().getLongExtra("id",0);
        themeId = R.style.picture_white_style;
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleLayout = findViewById(R.id.tl_jxxg);
        titleLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        et_study_content = findViewById(R.id.et_study_content);
        et_study_result = findViewById(R.id.et_study_result);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        // 初始化图片列表
        RecyclerView picRecyclerView = findViewById(R.id.rv_jxxg);
        // Four columns, matching imageSpanCount(4) in the gallery.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        picRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // Keep in step with maxSelectNum(9) in the gallery, so the add tile and the picker agree
        // on the limit.
        adapter.setSelectMax(9);
        picRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // position indexes selectList directly, so the adapter must be showing this same list.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // Dispatch on the stored MIME type. Video and audio open in external players;
                // anything else goes to the image preview, which pages through the whole selection
                // starting at the tapped item.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(TeachResultActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(TeachResultActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(TeachResultActivity.this).themeStyle(themeId).setTitleBarBackgroundColor(R.color.white)
                                .isChangeStatusBarFontColor(true)
                                .setStatusBarColorPrimaryDark(R.color.white)
                                .isNotPreviewDownload(true).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // 有存储权限时清理图片缓存，否则申请权限
        if (PermissionChecker
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(TeachResultActivity.this, PictureMimeType.ofImage());
        } else {
            // The answer arrives in onRequestPermissionsResult under
            // APPLY_STORAGE_PERMISSIONS_CODE, which clears the cache once granted.
            PermissionChecker.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }

    /**
     * Opens the picker for images, video and audio. selectionMedia(selectList) pre-checks the
     * current selection, so the result is the full new selection, not additions to the old one.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> {
            // 进入相册
            PictureSelector.create(TeachResultActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .cameraFileName("")// 拍照文件名
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .setTitleBarBackgroundColor(R.color.white)//动态自定义相册主题
                    .isChangeStatusBarFontColor(true)//动态自定义相册主题
                    .setStatusBarColorPrimaryDark(R.color.white)//动态自定义相册主题
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)
                    .isOpenStyleCheckNumMode(false)
                    .isZoomAnim(true)// 图片列表点击缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)//同步true或异步false 压缩
                    .hideBottomControls(false) // true 隐藏底部操作栏，false 显示
                    .isGif(false)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .videoMaxSecond(30)// 显示多少秒以内的视频
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(30)//视频秒数录制
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK, so the previous selection and
        // grid stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    for (LocalMedia media : selectList) {
                        Log.e("压缩---->", "压缩---->" + media.getCompressPath());
                        Log.e("原图---->", "原图---->" + media.getPath());
                        Log.e("裁剪---->", "裁剪---->" + media.getCutPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getAndroidQToPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getMimeType());
                    }
                    // Re-bind, because selectList is now a different list object from the one the
                    // adapter held.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE:
                // 存储权限
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(TeachResultActivity.this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(TeachResultActivity.this,
                                getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                request();
                break;
        }
    }

    private void putUnique(Map<String, File> params, File file) {
        String key = file.getName();
        for (int i = 1; params.containsKey(key); i++) {
            key = i + "_" + file.getName();
        }
        params.put(key, file);
    }

    private void request() {
        // Both text fields are required and checked in this order; only the first missing one is
        // reported, and nothing is sent until both are filled.
        if (TextUtils.isEmpty(et_study_content.getText().toString())){
            ToastUtil.showToast("请填写学习内容");
            return;
        }
        if (TextUtils.isEmpty(et_study_result.getText().toString())){
            ToastUtil.showToast("请填写学习效果");
            return;
        }
        // Keyed by file name; a repeated name gets a numeric prefix, so picking a/IMG_1.jpg and
        // b/IMG_1.jpg sends both files. An empty selection gives an empty map.
        Map<String, File> params = new HashMap<>();
        for (LocalMedia media : selectList) {
            // Android Q 及以上上传沙盒路径的文件，其余上传原图
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(media.getAndroidQToPath());
                putUnique(params, file);
                continue;
            } else {
                File file = new File(media.getPath());
                putUnique(params, file);
            }
        }
        // Hidden again in both onError and onResponse, so every outcome dismisses it.
        LoadingDialog.createLoadingDialog(this);
        // Multipart post. id goes as text, e.g. 42 becomes "42". Files go under the field "files",
        // or under "theOthers" with an empty map when nothing was picked.
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", id + "")
                .addParams("studyContent",et_study_content.getText().toString())
                .addParams("studyResult",et_study_result.getText().toString())
                .files(params.size() > 0 ? "files" : "theOthers", params)
                .url(NetTools.SET_EFFECT)
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.hideLoadingDialog();
                        ToastUtil.showToast("提交失败");
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            ToastUtil.showToast("提交成功");
                            // Result code 1, not RESULT_OK (-1); the caller has to compare against
                            // 1 to notice a successful submit.
                            setResult(1);
                            finish();
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }
}
