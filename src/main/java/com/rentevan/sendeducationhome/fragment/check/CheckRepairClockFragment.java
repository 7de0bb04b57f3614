/*
 * Shows one ApplyBean read-only: its text fields, then its evidence JSON parsed into ZuoZhen. The
 * comma-separated img, video and audio URL strings of the evidence become LocalMedia items in a
 * three-column grid, and its other string becomes a vertical link list. Tapping a grid item
 * previews it by mime type through PictureSelector. Tapping a link downloads the file with
 * OkHttpUtils into the folder set by initAPKDir and opens it with OpenFileUtils. initData writes
 * into the text views bound in initView, so it has to run after it, and it needs apply set by
 * getInstance or rebuilt from the "apply" argument.
 */
package com.rentevan.sendeducationhome.fragment.check;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.ImageTwoAdapter;
import com.rentevan.sendeducationhome.adapter.schedule.LinkAdapter;
import com.rentevan.sendeducationhome.bean.ZuoZhen;
import com.rentevan.sendeducationhome.bean.examine.ApplyBean;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.FileCallBack;
import com.rentevan.sendeducationhome.utils.FileUtils;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class CheckRepairClockFragment extends BaseFragment {

    private RecyclerView mRecyclerView,linkRecycler;
    private TextView tv_repair_place, tv_actual_start_time, tv_actual_end_time, tv_actual_teaching_lang, tv_reason, tv_fj_title, tv_link_title,tv_repair_time;
    private View view_link;
    /**
     * Target folder for downloads; empty until initAPKDir sets it, which happens again on every
     * link tap before FileCallBack receives it.
     */
    private String APK_dir = "";
    /**
     * Set directly by getInstance; when the fragment is recreated this field is null and initData
     * rebuilds it from the JSON argument.
     */
    private ApplyBean apply;

    /**
     * The bean is kept in a field and, as JSON, in the arguments, so initData needs a fragment
     * built through this method with a non-null apply.
     */
    public static CheckRepairClockFragment getInstance(ApplyBean apply){
        CheckRepairClockFragment repairClockFragment = new CheckRepairClockFragment();
        Bundle args = new Bundle();
        args.putString("apply", JSON.toJSONString(apply));
        repairClockFragment.setArguments(args);
        repairClockFragment.apply = apply;
        return repairClockFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_repair_place = findViewById(R.id.tv_repair_place);
        tv_actual_start_time = findViewById(R.id.tv_actual_start_time);
        tv_actual_end_time = findViewById(R.id.tv_actual_end_time);
        tv_actual_teaching_lang = findViewById(R.id.tv_actual_teaching_lang);
        tv_reason = findViewById(R.id.tv_reason);
        tv_fj_title = findViewById(R.id.tv_fj_title);
        tv_link_title = findViewById(R.id.tv_link_title);
        view_link = findViewById(R.id.view_link);
        tv_repair_time = findViewById(R.id.tv_repair_time);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Arguments survive recreation while fields do not, so the bean is parsed back from the
        // JSON string that getInstance stored under the same key.
        if (apply == null && getArguments() != null) {
            apply = JSON.parseObject(getArguments().getString("apply"), ApplyBean.class);
        }
        tv_repair_time.setText(StringUtils.checkNull(apply.getRepairTime()));
        tv_repair_place.setText(StringUtils.checkNull(apply.getRepairPlace()));
        tv_actual_start_time.setText(StringUtils.checkNull(apply.getActualStartTime()));
        tv_actual_end_time.setText(StringUtils.checkNull(apply.getActualEndTime()));
        tv_actual_teaching_lang.setText(StringUtils.checkNull(apply.getActualTeachingLang()));
        tv_reason.setText(StringUtils.checkNull(apply.getReason()));
        // Bound here rather than in initView; the visibility branches below hide these lists, so
        // they must be set before those branches run.
        mRecyclerView = findViewById(R.id.rv_wczz);
        linkRecycler = findViewById(R.id.rv_link);
        // When parsing yields null, the outer else branch hides both the attachment grid and the
        // link section.
        ZuoZhen zuoZhen = JSON.parseObject(apply.getEvidence(),ZuoZhen.class);
        // selectList holds images first, then videos, then audio, in URL order; the grid adapter
        // shows it and the click handler reads the tapped item back from it by position.
        List<LocalMedia> selectList = new ArrayList<>();
        List<String> zuoZhenUrlList = new ArrayList<>();
        if (zuoZhen!=null){
            if (!TextUtils.isEmpty(zuoZhen.img)){
                List<String> imgUrlList = new ArrayList<>();
                // Only a string containing a comma is split. "a.jpg,b.jpg" gives two items, and a
                // string without a comma is one URL. String.split drops trailing empty parts, so
                // "a.jpg," yields one item.
                if(zuoZhen.img.contains(",")){
                    imgUrlList.addAll(Arrays.asList(zuoZhen.img.split(",")));
                }else{
                    imgUrlList.add(zuoZhen.img);
                }
                for (int i = 0; i < imgUrlList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setPath(imgUrlList.get(i));
                    // The mime type is the bare word image, video or audio, and the click handler
                    // compares against these exact words to choose the preview.
                    localMedia.setMimeType("image");
                    selectList.add(localMedia);
                }
                zuoZhenUrlList.addAll(imgUrlList);
            }
            // Same split into URLs as for images, with each item tagged video.
            if (!TextUtils.isEmpty(zuoZhen.video)){
                List<String> videoUrlList = new ArrayList<>();
                if(zuoZhen.video.contains(",")){
                    videoUrlList.addAll(Arrays.asList(zuoZhen.video.split(",")));
                }else{
                    videoUrlList.add(zuoZhen.video);
                }
                for (int i = 0; i < videoUrlList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setMimeType("video");
                    localMedia.setPath(videoUrlList.get(i));
                    selectList.add(localMedia);
                }
                zuoZhenUrlList.addAll(videoUrlList);
            }
            // Same split again, with each item tagged audio.
            if (!TextUtils.isEmpty(zuoZhen.audio)){
                List<String> audioUrlList = new ArrayList<>();
                if(zuoZhen.audio.contains(",")){
                    audioUrlList.addAll(Arrays.asList(zuoZhen.audio.split(",")));
                }else{
                    audioUrlList.add(zuoZhen.audio);
                }
                for (int i = 0; i < audioUrlList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setMimeType("audio");
                    localMedia.setPath(audioUrlList.get(i));
                    selectList.add(localMedia);
                }
                zuoZhenUrlList.addAll(audioUrlList);
            }
            // The other URLs never enter the grid; they fill the link list, and a tap downloads
            // and opens them.
            if (!TextUtils.isEmpty(zuoZhen.other)){
                List<String> otherUrllist = new ArrayList<>();
                if(zuoZhen.other.contains(",")){
                    otherUrllist.addAll(Arrays.asList(zuoZhen.other.split(",")));
                }else{
                    otherUrllist.add(zuoZhen.other);
                }
                if (otherUrllist.size()>0){
                }else {
                    tv_link_title.setVisibility(View.GONE);
                    linkRecycler.setVisibility(View.GONE);
                    view_link.setVisibility(View.GONE);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);//创建布局管理
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linkRecycler.setLayoutManager(linearLayoutManager);
                LinkAdapter linkAdapter = new LinkAdapter(R.layout.item_link,otherUrllist,mActivity);
                linkRecycler.setAdapter(linkAdapter);
                linkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes the local otherUrllist that the listener captured,
                        // so the tapped row's URL goes to openLink.
                        openLink(otherUrllist.get(position));
                    }
                });
            }else {
                // With no other URLs, the link title, list and view_link are hidden together.
                tv_link_title.setVisibility(View.GONE);
                linkRecycler.setVisibility(View.GONE);
                view_link.setVisibility(View.GONE);
            }

        }else {
            // No evidence at all: both the attachment section and the link section are hidden.
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_link_title.setVisibility(View.GONE);
            linkRecycler.setVisibility(View.GONE);
            view_link.setVisibility(View.GONE);
        }
        if (selectList.size()>0){
        }else {
            // Evidence without any img, video or audio URL hides the grid and its title; the
            // adapter below is still attached, with an empty list.
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        ImageTwoAdapter adapter = new ImageTwoAdapter(R.layout.recyclerview_item_image, selectList, mActivity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped item is put into the preview list, so the image preview opens at
                // index 0 of a one-element list.
                List<LocalMedia> previewImages = new ArrayList<>();
                LocalMedia localMedia = selectList.get(position);
                previewImages.add(localMedia);
                // 按类型预览
                String mimeType = localMedia.getMimeType();
                // Videos and audio are played from their path. Every other item lands in the last
                // branch; since only image, video and audio are ever set, that means images.
                if (mimeType.equals("video")) {
                    PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                } else if (mimeType.equals("audio")) {
                    PictureSelector.create(mActivity)
                            .externalPictureAudio(localMedia.getPath());
                } else {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, previewImages);
                }
            }
        });
    }

    /**
     * Downloads the URL into APK_dir under the file name that FileUtils takes from the URL, then
     * opens the saved file.
     */
    private void openLink(String url) {
        // An empty URL, for example the first part of ",x.pdf" after the split, stops here with a
        // toast before any dialog or request starts.
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast("未获取到附件");
            return;
        }
        // The folder is recomputed on each download, so it follows the storage state at that
        // moment.
        initAPKDir();
        // The dialog opened here is closed in both onError and onResponse.
        LoadingDialog.createLoadingDialog(mActivity);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(url)) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The loading dialog is closed on both outcomes. A failed download is logged and
                // toasted.
                LoadingDialog.hideLoadingDialog();
                LogUtil.d("fufufu","error   " + e.getMessage());
                ToastUtil.showToast("下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                LoadingDialog.hideLoadingDialog();
                // response is the file FileCallBack wrote to disk, so its path is handed to
                // OpenFileUtils to open.
                OpenFileUtils.openFile(mActivity, response.getPath());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is only logged; the loading dialog shows no percentage.
                super.inProgress(progress, total, id);
                LogUtil.d("fufufu","progress   " + progress);
                LogUtil.d("fufufu","total   " + total);
                LogUtil.d("fufufu","id   " + id);
            }
        });
    }

    private void initAPKDir() {
        //获取下载保存的目录
        if (isHasSdcard()) {
            // Mounted external storage wins; otherwise the app's internal files directory is used,
            // and both paths end in the same relative folder.
            APK_dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/weijian/download/";
        } else {
            APK_dir = mActivity.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/weijian/download/";
        }

        File file = new File(APK_dir);

        if (!file.exists()) {
            // mkdirs also creates any missing parent folders of the path.
            file.mkdirs();
        }
    }

    /**
     * 判断手机是否有SD卡
     */
    private boolean isHasSdcard() {
        // Only MEDIA_MOUNTED counts. A read-only mount reports a different state, so it returns
        // false and downloads go to internal storage.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_check_repair_clock;
    }
}
