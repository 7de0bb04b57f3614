/*
 * Shows one teacher-change request: the teaching time from the head bean, the reason from the
 * apply bean, and the attachments parsed from the apply bean's JSON evidence string. initData
 * turns each comma-separated evidence field into entries. Images, videos and audio go into a
 * three-column grid whose taps open a preview or player chosen by mime type, while "other" entries
 * form a vertical link list. A link tap runs openLink, which sets up the download folder with
 * initAPKDir, fetches the URL behind a loading dialog and opens the saved file.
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
import com.rentevan.sendeducationhome.bean.examine.HeadBean;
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

public class CheckChangeTeacherFragment extends BaseFragment {
    /**
     * Provides the reason and the JSON evidence string; filled by getInstance or restored from the
     * "apply" argument.
     */
    private ApplyBean apply;
    /**
     * Only the teaching time is shown from it.
     */
    private HeadBean head;
    private TextView tv_create_time, tv_reason, tv_fj_title, tv_link_title;
    private RecyclerView mRecyclerView, linkRecycler;
    private View view_link;
    /**
     * Folder for downloaded links; empty until initAPKDir assigns it at the start of each openLink
     * call.
     */
    private String APK_dir = "";

    /**
     * The beans go onto fields and are also kept as JSON in arguments, so initData can restore
     * them after recreation. initData dereferences both without null checks, so the fragment must
     * come from this factory with non-null apply and head.
     */
    public static CheckChangeTeacherFragment getInstance(ApplyBean apply, HeadBean head) {
        CheckChangeTeacherFragment fragment = new CheckChangeTeacherFragment();
        fragment.apply = apply;
        fragment.head = head;
        Bundle args = new Bundle();
        args.putString("apply", JSON.toJSONString(apply));
        args.putString("head", JSON.toJSONString(head));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_check_change_teacher;
    }

    /**
     * initData sets text on these views, so it depends on this binding having happened first.
     */
    @Override
    protected void initView() {
        super.initView();
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_reason = findViewById(R.id.tv_reason);
        tv_fj_title = findViewById(R.id.tv_fj_title);
        tv_link_title = findViewById(R.id.tv_link_title);
        view_link = findViewById(R.id.view_link);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each bean is restored from its own argument only when its field is null, as after the
        // system recreates the fragment with the no-argument constructor.
        if (apply == null && getArguments() != null) {
            apply = JSON.parseObject(getArguments().getString("apply"), ApplyBean.class);
        }
        if (head == null && getArguments() != null) {
            head = JSON.parseObject(getArguments().getString("head"), HeadBean.class);
        }
        tv_create_time.setText(StringUtils.checkNull(head.getTeachingTime()));
        tv_reason.setText(StringUtils.checkNull(apply.getReason()));

        // Looked up here, not in initView; they must exist before the visibility branches below
        // touch them.
        mRecyclerView = findViewById(R.id.rv_wczz);
        linkRecycler = findViewById(R.id.rv_link);
        // Evidence carries img, video, audio and other fields, each a single entry or a
        // comma-separated list; a null parse result hides the attachment and link sections in the
        // outer else branch.
        ZuoZhen zuoZhen = JSON.parseObject(apply.getEvidence(), ZuoZhen.class);

        // selectList drives the grid in order of images, then videos, then audio; mediaList keeps
        // the same paths as strings.
        List<LocalMedia> selectList = new ArrayList<>();
        List<String> mediaList = new ArrayList<>();

        if (zuoZhen != null) {
            //1.图片
            if (!TextUtils.isEmpty(zuoZhen.img)) {
                List<String> images = new ArrayList<>();
                // For example "x.png,y.png" becomes two entries and "x.png" becomes one; split
                // discards trailing empty strings, so "x.png," also yields one.
                if (zuoZhen.img.contains(",")) {
                    String[] temp = zuoZhen.img.split(",");
                    images.addAll(Arrays.asList(temp));
                } else {
                    images.add(zuoZhen.img);
                }
                for (int k = 0; k < images.size(); k++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);//是否压缩
                    media.setPath(images.get(k));//绝对地址
                    media.setMimeType("image");//设置该值之前无法进行预览
                    selectList.add(media);
                }
                mediaList.addAll(images);
            }
            //2.视频
            if (!TextUtils.isEmpty(zuoZhen.video)) {
                List<String> videos = new ArrayList<>();
                if (zuoZhen.video.contains(",")) {
                    String[] temp = zuoZhen.video.split(",");
                    videos.addAll(Arrays.asList(temp));
                } else {
                    videos.add(zuoZhen.video);
                }
                for (int k = 0; k < videos.size(); k++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);//是否压缩
                    // The exact "video" value routes taps on this entry to the video player.
                    media.setMimeType("video");//设置该值之前无法进行预览
                    media.setPath(videos.get(k));//绝对地址
                    selectList.add(media);
                }
                mediaList.addAll(videos);
            }
            //3.音频
            if (!TextUtils.isEmpty(zuoZhen.audio)) {
                List<String> audio = new ArrayList<>();
                if (zuoZhen.audio.contains(",")) {
                    String[] temp = zuoZhen.audio.split(",");
                    audio.addAll(Arrays.asList(temp));
                } else {
                    audio.add(zuoZhen.audio);
                }
                for (int k = 0; k < audio.size(); k++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);//是否压缩
                    // The exact "audio" value routes taps on this entry to the audio player.
                    media.setMimeType("audio");//设置该值之前无法进行预览
                    media.setPath(audio.get(k));//绝对地址
                    selectList.add(media);
                }
                mediaList.addAll(audio);
            }
            //4.链接
            if (!TextUtils.isEmpty(zuoZhen.other)) {
                List<String> links = new ArrayList<>();
                if (zuoZhen.other.contains(",")) {
                    String[] temp = zuoZhen.other.split(",");
                    links.addAll(Arrays.asList(temp));
                } else {
                    links.add(zuoZhen.other);
                }
                // Reachable when the value is only commas, such as ",", which splits to nothing;
                // the section is hidden, though the adapter is still attached.
                if (links.size() <= 0) {
                    tv_link_title.setVisibility(View.GONE);
                    linkRecycler.setVisibility(View.GONE);
                    view_link.setVisibility(View.GONE);
                }
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                manager.setOrientation(RecyclerView.VERTICAL);
                linkRecycler.setLayoutManager(manager);
                LinkAdapter linkAdapter = new LinkAdapter(R.layout.item_link, links, mActivity);
                linkRecycler.setAdapter(linkAdapter);
                linkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                        // Position refers to the same links list passed to the adapter.
                        openLink(links.get(position));
                    }
                });
            } else {
                tv_link_title.setVisibility(View.GONE);
                linkRecycler.setVisibility(View.GONE);
                view_link.setVisibility(View.GONE);
            }
        } else {
            // Without parsed evidence, neither the media grid nor the link section is shown.
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_link_title.setVisibility(View.GONE);
            linkRecycler.setVisibility(View.GONE);
            view_link.setVisibility(View.GONE);
        }

        // Covers evidence that holds only links, or media strings that split to nothing; the grid
        // still receives an adapter while hidden.
        if (selectList.size() <= 0) {
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

        // Three columns with vertical scrolling.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        //创建适配器
        ImageTwoAdapter mImageAdapter = new ImageTwoAdapter(R.layout.recyclerview_item_image, selectList, mActivity);
        mRecyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                List<LocalMedia> thisList = new ArrayList<>();
                // The preview list holds just the tapped item, so the image preview starts at
                // index 0 and shows only that entry.
                LocalMedia local = selectList.get(position);
                thisList.add(local);
                //跳转至图片预览界面
                String type_image = local.getMimeType();
                // Only "image", "video" or "audio" are set above, so any entry that is neither
                // video nor audio takes the image preview branch.
                if (type_image.equals("video")) {
                    PictureSelector.create(mActivity).externalPictureVideo(local.getPath());
                } else if (type_image.equals("audio")) {
                    PictureSelector.create(mActivity).externalPictureAudio(local.getPath());
                } else {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, thisList);
                }
            }
        });
    }

    /**
     * An empty URL shows a toast and stops before any request. The folder is set up before the
     * callback is built, because FileCallBack takes APK_dir as its target.
     */
    private void openLink(String path) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("未获取到附件");
            return;
        }
        initAPKDir();
        // Shown until onError or onResponse hides it.
        LoadingDialog.createLoadingDialog(mActivity);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(path)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed before the failure toast so that it does not
                        // stay on screen.
                        LoadingDialog.hideLoadingDialog();
                        LogUtil.d("fufufu", "error   " + e.getMessage());
                        ToastUtil.showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        // The saved file's path is passed to OpenFileUtils for opening.
                        OpenFileUtils.openFile(mActivity, response.getPath());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress values go only to the log; nothing on screen is updated.
                        super.inProgress(progress, total, id);
                        LogUtil.d("fufufu", "progress   " + progress);
                        LogUtil.d("fufufu", "total   " + total);
                        LogUtil.d("fufufu", "id   " + id);
                    }
                });
    }

    /**
     * Picks external storage when it is mounted, else the app's internal files directory, with the
     * same subfolder appended to either. mkdirs builds any missing parents, and its return value
     * is ignored.
     */
    private void initAPKDir() {
        if (isHasSdcard()) {
            APK_dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/weijian/" +
                    "download/";
        } else {
            APK_dir = mActivity.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/weijian/" +
                    "download/";
        }
        File file = new File(APK_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private boolean isHasSdcard() {
        // True only for MEDIA_MOUNTED; read-only external storage reports another state and so
        // falls back to internal storage.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? true : false;
    }
}
