/*
 * Lets the user submit completion of a help task. It uploads a remark plus the picked media files
 * as a multipart form to the complete-help endpoint, with the task id taken from the "axsBeanid"
 * extra. chioceImage sets up a four-column grid: its add tile opens the PictureSelector gallery
 * and its items open previews. onActivityResult replaces selectList with the picker's result and
 * hands it to the adapter, and the submit handler uploads from selectList. On startup the picker's
 * image cache is cleared, after storage permission is requested if it is not yet held. A "200"
 * reply sets result code 5 and closes the screen.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.rentevan.sendeducationhome.adapter.GridImageAdapter;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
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

public class FinishApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in chioceImage before any picker or preview can open; both use it as their style.
     */
    private int themeId;
    private GridImageAdapter adapter;
    /**
     * Starts empty and is replaced as a whole by each picker result, not appended to.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Task id sent as the "id" form field; it is -1 when the extra is missing.
     */
    private long axsBeanid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_apply);
        initView();
        // Runs after initView so the grid, its click handlers and the permission check are set up
        // once the layout exists.
        chioceImage();
    }

    private void initView() {
        axsBeanid=getIntent().getLongExtra("axsBeanid",-1);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        ((ImageView) findViewById(R.id.iv_back_xgbz)).setOnClickListener(this);
        findViewById(R.id.bt_tj).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_xgbz:
                finish();
                break;
            case R.id.bt_tj:
                // Trimming means a remark of only spaces counts as empty.
                String wcsm = ((EditText) findViewById(R.id.et_wcsm)).getText().toString().trim();
                // The remark is checked before the files, so one tap shows at most one hint;
                // submitting needs a remark and at least one file.
                if (TextUtils.isEmpty(wcsm)) {
                    ToastUtil.showToast("请填写完成说明");
                } else if (selectList.size() <= 0) {
                    ToastUtil.showToast("请上传完成佐证");
                }else {
                    // The loading dialog is cancelled in both callbacks.
                    ABViewUtil.addLoad(this);
                    Map<String, File> fileMap = new HashMap<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // From Android Q on the file is read from getAndroidQToPath, on older
                        // versions from getPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File file = new File(selectList.get(i).getAndroidQToPath());
                            // Files are keyed by position and name, so two picks with the same
                            // file name are each sent.
                            fileMap.put(i + "_" + file.getName(), file);
                        } else {
                            File file = new File(selectList.get(i).getPath());
                            fileMap.put(i + "_" + file.getName(), file);
                        }
                    }
                    // Every file goes under the "files" form field; the id is turned into text by
                    // concatenation, so 12 becomes "12".
                    OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                            .files("files", fileMap)
                            .addParams("id", axsBeanid+"")
                            .addParams("completeRemarks", wcsm)
                            .url(NetTools.LOVE_COMPLETEHELP)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("提交失败");
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            LogUtil.logMsg("tupianshangc",response);
                            LoadUtil.getInstance().cancelDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("code");
                                if ("200".equals(code)) {
                                    ToastUtil.showToast("提交成功");
                                    Intent intent = new Intent();
                                    // Result code 5 with an empty intent tells the calling screen
                                    // that the completion was accepted.
                                    setResult(5, intent);
                                    finish();
                                } else {
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is reported the same way as a
                                // failed request.
                                e.printStackTrace();
                                ToastUtil.showToast("提交失败");
                            }
                        }
                    });
                }
                break;
        }
    }


    // 动态选择图片
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for any media type in multi-select mode with 1 to 9 items, matching
        // the adapter's limit of 9. The current selectList is passed to the picker, and the result
        // comes back to onActivityResult under CHOOSE_REQUEST. Cropping and compression are off,
        // so files are uploaded as picked.
        @Override
        public void onAddPicClick() {
            //进入相册
            PictureSelector.create(FinishApplyActivity.this)
                    .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .theme(themeId)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .cameraFileName("")    // 拍照文件名
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(true) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)// 状态栏字体颜色不跟随主题变化
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)
                    .isOpenStyleCheckNumMode(false)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false)// 是否压缩 true or false
                    .compressQuality(80) // 图片压缩后输出质量
                    .synOrAsy(true) //压缩 同步 true or false
                    .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                    .videoMaxSecond(30)
                    .cutOutQuality(90)  //裁剪输出质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .recordVideoSecond(30)//录制视频秒数 int
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    private void chioceImage() {
        // themeId is fixed here, before any tap can open the picker or a preview.
        themeId = R.style.picture_white_style;
        RecyclerView recyclerView = findViewById(R.id.rv_qzsql_bz);
        // Four items per row; the adapter shows at most 9 picks.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(FinishApplyActivity.this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(FinishApplyActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Only acts when something has been picked; position indexes selectList directly.
            if (selectList.size() > 0) {
                // A one-item list means the image preview opens at index 0 and shows only the
                // tapped item.
                List<LocalMedia> selectList1 = new ArrayList<>();
                LocalMedia media = selectList.get(position);
                selectList1.add(media);
                // The media's mime type picks the viewer: the video player, the audio player, or
                // the image preview for everything else.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        PictureSelector.create(FinishApplyActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        PictureSelector.create(FinishApplyActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        PictureSelector.create(FinishApplyActivity.this)
                                .themeStyle(themeId)
                                .setTitleBarBackgroundColor(R.color.white)
                                .isChangeStatusBarFontColor(true)
                                .setStatusBarColorPrimaryDark(R.color.white)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(0, selectList1);
                        break;
                }
            }
        });

        // The image cache is only deleted with storage permission; otherwise the permission is
        // requested with code 1 and the deletion happens in onRequestPermissionsResult.
        if (PermissionChecker.checkSelfPermission(FinishApplyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(FinishApplyActivity.this, PictureMimeType.ofImage());
        } else {
            PermissionChecker.requestPermissions(FinishApplyActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with CHOOSE_REQUEST changes the selection; a cancelled picker keeps the
        // earlier picks.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The picker was given the previous selection, so this result stands for
                        // the full current set and replaces the list.
                        selectList = PictureSelector.obtainMultipleResult(data);

                        adapter.setList(selectList);
                        // The adapter is refreshed after getting the new list so the grid shows
                        // the current picks.
                        adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // One entry per requested permission, here just one. Granted clears the image
                // cache; denied only shows a toast, and picking is still possible.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(FinishApplyActivity.this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(FinishApplyActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
