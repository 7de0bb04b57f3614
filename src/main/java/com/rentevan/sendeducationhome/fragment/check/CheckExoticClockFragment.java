/*
 * Shows the details of one clock-in exception application: the clock time, the place, whether it
 * was a class-start or class-end clock-in, the reason, and the evidence attached to it. The
 * application bean arrives through getInstance, which also stores it as JSON in the arguments so
 * initData can rebuild it after the fragment is recreated. initData parses the bean's evidence
 * JSON into image, video and audio tiles for a three-column grid and into a list of links, and
 * hides each section that has nothing to show. Tapping a tile opens a preview that matches its
 * media type. Tapping a link goes through openLink, which calls initAPKDir to pick the download
 * folder, downloads the file and then opens it.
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

public class CheckExoticClockFragment extends BaseFragment {
    private TextView tv_clock_time,tv_clock_area,tv_clock_flag,tv_reason,tv_link_title,tv_fj_title;
    /**
     * Set directly when the fragment is made by getInstance; it is null after the system recreates
     * the fragment, until initData parses it back from the "apply" argument.
     */
    private ApplyBean apply;
    private RecyclerView mRecyclerView;
    private RecyclerView linkRecycler;
    private View view_link;
    /**
     * Download folder path, written by initAPKDir just before each download in openLink; it stays
     * empty until the first download.
     */
    private String APK_dir = "";

    /**
     * initData reads apply, restored from the arguments after recreation, so create this fragment
     * only through this method, with a non-null bean.
     */
    public static CheckExoticClockFragment  getInstance(ApplyBean apply){
        CheckExoticClockFragment fragment = new CheckExoticClockFragment();
        fragment.apply = apply;
        Bundle args = new Bundle();
        args.putString("apply", JSON.toJSONString(apply));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_clock_time = findViewById(R.id.tv_clock_time);
        tv_clock_area = findViewById(R.id.tv_clock_area);
        tv_clock_flag = findViewById(R.id.tv_clock_flag);
        tv_reason = findViewById(R.id.tv_reason);
        tv_fj_title = findViewById(R.id.tv_fj_title);
        tv_link_title = findViewById(R.id.tv_link_title);
        view_link = findViewById(R.id.view_link);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bean is reparsed only when the field was lost, so a freshly created instance keeps
        // the exact object it was given.
        if (apply == null && getArguments() != null) {
            apply = JSON.parseObject(getArguments().getString("apply"), ApplyBean.class);
        }
        tv_clock_time.setText(StringUtils.checkNull(apply.getClockTime()));
        tv_clock_area.setText(StringUtils.checkNull(apply.getClockArea()));
        // A clock flag of "1" picks the class-start label; any other value, null included, picks
        // the class-end label, because the constant sits on the left of equals.
        tv_clock_flag.setText("1".equals(apply.getClockFlag())?"上课打卡": "下课打卡");
        tv_reason.setText(StringUtils.checkNull(apply.getReason()));
        mRecyclerView = findViewById(R.id.rv_wczz);
        linkRecycler = findViewById(R.id.rv_link);
        // Evidence is a JSON object whose img, video, audio and other fields each hold
        // comma-separated entries; a null parse result sends control to the outer else branch,
        // which hides every evidence section.
        ZuoZhen zuoZhen = JSON.parseObject(apply.getEvidence(), ZuoZhen.class);
        List<LocalMedia> selectList = new ArrayList<>();
        List<String> selectPath = new ArrayList<>();
        List<String> linkList = new ArrayList<>();

        if (zuoZhen!=null){
            if (!TextUtils.isEmpty(zuoZhen.img)){
                 List<String> imgList = new ArrayList<>();
                // Each media kind is split on commas and turned into uncompressed LocalMedia
                // items, so the grid shows all images, then videos, then audio. Example: img
                // "a.jpg,b.jpg" with video "c.mp4" gives three tiles, the first two typed image
                // and the third typed video. String.split drops trailing empty pieces, so "a.jpg,"
                // gives one tile, while "a.jpg,,b.jpg" gives an empty middle path.
                if (zuoZhen.img.contains(",")) {
                    imgList.addAll(Arrays.asList(zuoZhen.img.split(",")));
                } else {
                    imgList.add(zuoZhen.img);
                }
                for (int i = 0; i < imgList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setPath(imgList.get(i));
                    // The plain word set here is what the click handler below compares against to
                    // choose a preview.
                    localMedia.setMimeType("image");
                    selectList.add(localMedia);
                }
                selectPath.addAll(imgList);
            }
            if (!TextUtils.isEmpty(zuoZhen.video)){
                List<String> videoList = new ArrayList<>();
                if (zuoZhen.video.contains(",")) {
                    videoList.addAll(Arrays.asList(zuoZhen.video.split(",")));
                } else {
                    videoList.add(zuoZhen.video);
                }
                for (int i = 0; i < videoList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setMimeType("video");
                    localMedia.setPath(videoList.get(i));
                    selectList.add(localMedia);
                }
                selectPath.addAll(videoList);
            }
            if (!TextUtils.isEmpty(zuoZhen.audio)){
                List<String> audioList = new ArrayList<>();
                if (zuoZhen.audio.contains(",")) {
                    audioList.addAll(Arrays.asList(zuoZhen.audio.split(",")));
                } else {
                    audioList.add(zuoZhen.audio);
                }
                for (int i = 0; i < audioList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setMimeType("audio");
                    localMedia.setPath(audioList.get(i));
                    selectList.add(localMedia);
                }
                selectPath.addAll(audioList);
            }

            // Links come from the other field. An empty middle piece, as in "x,,y", still becomes
            // a row, and tapping that row reaches the empty check in openLink, which only shows a
            // toast.
            if (!TextUtils.isEmpty(zuoZhen.other)){
                if (zuoZhen.other.contains(",")) {
                    linkList.addAll(Arrays.asList(zuoZhen.other.split(",")));
                } else {
                    linkList.add(zuoZhen.other);
                }
                if (linkList.size()<=0){
                    tv_link_title.setVisibility(View.GONE);
                    linkRecycler.setVisibility(View.GONE);
                    view_link.setVisibility(View.GONE);
                }
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                manager.setOrientation(RecyclerView.VERTICAL);
                linkRecycler.setLayoutManager(manager);
                LinkAdapter linkAdapter = new LinkAdapter(R.layout.item_link, linkList, mActivity);
                linkRecycler.setAdapter(linkAdapter);
                // The listener captures linkList itself, so the tapped position indexes the same
                // list that was handed to the adapter.
                linkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        String s = linkList.get(i);
                        openLink(s);
                    }
                });
            }else{
                tv_link_title.setVisibility(View.GONE);
                linkRecycler.setVisibility(View.GONE);
                view_link.setVisibility(View.GONE);
            }
        }else {
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_link_title.setVisibility(View.GONE);
            linkRecycler.setVisibility(View.GONE);
            view_link.setVisibility(View.GONE);

        }
        // This check runs after both branches above, so evidence that holds only links, or no
        // evidence at all, still hides the attachment title and grid.
        if (selectList.size()<=0){
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // The grid uses three equal columns and scrolls vertically; the adapter is attached even
        // when the grid has been hidden.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        ImageTwoAdapter imageTwoAdapter = new ImageTwoAdapter(R.layout.recyclerview_item_image, selectList, mActivity);
        mRecyclerView.setAdapter(imageTwoAdapter);
        imageTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the tapped item is passed to the image preview, so the preview opens at
                // index 0 of a one-item list rather than on the whole grid.
                List<LocalMedia> checkedImage = new ArrayList<>();
                LocalMedia localMedia = selectList.get(i);
                checkedImage.add(localMedia);
                String mimeType = localMedia.getMimeType();
                // Every LocalMedia built above gets one of the three words, so mimeType is
                // non-null here; anything that is neither video nor audio falls through to the
                // image preview.
                if(mimeType.equals("video")) {
                    //调用PictureSelector的外部视频预览
                    PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                }else if(mimeType.equals("audio")) {
                    //调用PictureSelector的外部音频预览
                    PictureSelector.create(mActivity).externalPictureAudio(localMedia.getPath());
                }else {
                    //调用自己定义的GLide4Engine显示图片
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(0,checkedImage);
                }
            }
        });
    }

    /**
     * Downloads the link into the download folder under the name taken from the URL, then opens
     * the file. An empty URL only shows a toast. A failed download hides the dialog, shows a toast
     * and writes to the log.
     */
    private void openLink(String url){
        if (TextUtils.isEmpty(url)){
            ToastUtil.showToast("未获取到附件");
            return;
        }

        // initAPKDir must run first: it fills APK_dir, which the FileCallBack below reads as its
        // target folder, and it creates that folder if it is missing.
        initAPKDir();
        LoadingDialog.createLoadingDialog(mActivity);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(url)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.hideLoadingDialog();
                        ToastUtil.showToast("下载失败");
                        LogUtil.d("fufufu", "error   " + e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // response is the file that FileCallBack wrote, and its path is what gets
                        // handed to the opener.
                        LoadingDialog.hideLoadingDialog();
                        OpenFileUtils.openFile(mActivity, response.getPath());
                    }

                    // Progress is only logged; the loading dialog shows no percentage.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        LogUtil.d("fufufu", "progress   " + progress);
                        LogUtil.d("fufufu", "total   " + total);
                        LogUtil.d("fufufu", "id   " + id);
                    }
                });
    }

    //	定义APK目录
    private void initAPKDir() {
        // With external storage mounted, the folder is the fixed download subfolder under the
        // external storage root; otherwise it is the same subfolder under the app's private files
        // directory.
        if (isHasSdcard()) {
            APK_dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/weijian/download/";//保存到sdk卡里
        } else {
            APK_dir = mActivity.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/weijian/download/";
        }

        // mkdirs creates the subfolder and any missing parent folders in one call.
        File file = new File(APK_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private boolean isHasSdcard() {
        // Only the fully mounted state counts, so read-only or removed storage sends downloads to
        // internal storage.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_check_exotic_clock;
    }
}
