/*
 * Shows one teaching program: its text fields fill labels, and its attachment JSON is split into a
 * media grid and a list of links. initData reads the bean from the field set by getInstance or,
 * after recreation, from the JSON in the arguments, and it relies on the labels bound in initView.
 * Tapping a grid item opens a video or audio player or a single-image preview through
 * PictureSelector. Tapping a link calls openLink, which runs initAPKDir to prepare a download
 * folder, downloads the file with OkHttpUtils behind a loading dialog, and opens the result with
 * OpenFileUtils.
 */
package com.rentevan.sendeducationhome.fragment;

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
import com.rentevan.sendeducationhome.bean.task.TeachingProgramBean;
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

public class TeachPlanFragment extends BaseFragment {
    private TextView tv_name;
    private TextView tv_plan_begin_time;
    private TextView tv_plan_over_time;
    private TextView tv_plan_teaching_time;
    private TextView tv_teaching_design;
    private TextView tv_teaching_target;
    private TextView tv_teaching_rules;
    private RecyclerView mRecyclerView;
    private TextView tv_fj_title;
    private TextView tv_link_title;
    private View view_link;
    private RecyclerView linkRecycler;
    /**
     * Set directly by getInstance; it is null after the system recreates the fragment until
     * initData parses it back from the arguments.
     */
    private TeachingProgramBean teachingProgram;
    /**
     * Download folder for link attachments. It stays empty until initAPKDir runs, and it is
     * recomputed on every openLink, so it follows the current storage state.
     */
    private String APK_dir = "";

    /**
     * The bean goes into the field and, as JSON, into the arguments, so initData can restore it
     * when the system recreates the fragment.
     */
    public static TeachPlanFragment getInstance(TeachingProgramBean teachingProgram){
        TeachPlanFragment teachPlanFragment = new TeachPlanFragment();
        teachPlanFragment.teachingProgram = teachingProgram;
        Bundle args = new Bundle();
        args.putString("teachingProgram", JSON.toJSONString(teachingProgram));
        teachPlanFragment.setArguments(args);
        return teachPlanFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the views that initData reads are bound here; the two RecyclerViews are looked up
        // in initData itself.
        tv_name = findViewById(R.id.tv_name);
        tv_plan_begin_time = findViewById(R.id.tv_plan_begin_time);
        tv_plan_over_time = findViewById(R.id.tv_plan_over_time);
        tv_plan_teaching_time = findViewById(R.id.tv_plan_teaching_time);
        tv_teaching_design = findViewById(R.id.tv_teaching_design);
        tv_teaching_target = findViewById(R.id.tv_teaching_target);
        tv_teaching_rules = findViewById(R.id.tv_teaching_rules);
        tv_fj_title = findViewById(R.id.tv_fj_title);
        tv_link_title = findViewById(R.id.tv_link_title);
        view_link = findViewById(R.id.view_link);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_teach_plan;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The field wins when getInstance set it; otherwise the bean is rebuilt from the JSON
        // stored under the same "teachingProgram" key.
        if (teachingProgram == null && getArguments() != null) {
            teachingProgram = JSON.parseObject(getArguments().getString("teachingProgram"), TeachingProgramBean.class);
        }
        // From here on the bean must be non-null; if neither the field nor the arguments supplied
        // one, these getter calls fail.
        tv_name.setText(StringUtils.checkNull(teachingProgram.getTeachingProgramme()));
        tv_plan_begin_time.setText(StringUtils.checkNull(teachingProgram.getPlanBeginTime()));
        tv_plan_over_time.setText(StringUtils.checkNull(teachingProgram.getPlanOverTime()));
        tv_plan_teaching_time.setText(StringUtils.checkNull(teachingProgram.getPlanTeachingTime()));
        tv_teaching_design.setText(StringUtils.checkNull(teachingProgram.getTeachingDesign()));
        tv_teaching_target.setText(StringUtils.checkNull(teachingProgram.getTeachingTarget()));
        tv_teaching_rules.setText(StringUtils.checkNull(teachingProgram.getTeachingRules()));
        mRecyclerView = findViewById(R.id.rv_wczz);
        linkRecycler = findViewById(R.id.rv_link);
        // The programme file is JSON text whose img, video, audio and other members each hold one
        // path or several comma-separated paths.
        ZuoZhen zhen = JSON.parseObject(teachingProgram.getProgrammeFile(), ZuoZhen.class);
        // Grid items are appended in a fixed order: images, then videos, then audio, so an adapter
        // position indexes straight into this list.
        List<LocalMedia> selectList = new ArrayList<>();
        ArrayList<String> strings = new ArrayList<>();
        if (zhen != null){
            //图片
            if (!TextUtils.isEmpty(zhen.img)){
                ArrayList<String> imgPaths = new ArrayList<>();
                // For example, img "a.jpg,b.jpg" gives two entries, "a.jpg" and "b.jpg";
                // String.split drops trailing empty parts, so "a.jpg," gives only one.
                if (zhen.img.contains(",")) {
                    imgPaths.addAll(Arrays.asList(zhen.img.split(",")));
                } else {
                    imgPaths.add(zhen.img);
                }
                for (int i = 0; i < imgPaths.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setPath(imgPaths.get(i));
                    media.setMimeType("image");
                    selectList.add(media);
                }
                strings.addAll(imgPaths);
            }
            //视频
            if (!TextUtils.isEmpty(zhen.video)){
                ArrayList<String> videoPaths = new ArrayList<>();
                if (zhen.video.contains(",")) {
                    videoPaths.addAll(Arrays.asList(zhen.video.split(",")));
                } else {
                    videoPaths.add(zhen.video);
                }
                for (int i = 0; i < videoPaths.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setMimeType("video");
                    media.setPath(videoPaths.get(i));
                    selectList.add(media);
                }
                strings.addAll(videoPaths);
            }
            //音频
            if (!TextUtils.isEmpty(zhen.audio)){
                ArrayList<String> audioPaths = new ArrayList<>();
                if (zhen.audio.contains(",")) {
                    audioPaths.addAll(Arrays.asList(zhen.audio.split(",")));
                } else {
                    audioPaths.add(zhen.audio);
                }
                for (int i = 0; i < audioPaths.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setMimeType("audio");
                    media.setPath(audioPaths.get(i));
                    selectList.add(media);
                }
                strings.addAll(audioPaths);
            }
            //链接
            if (!TextUtils.isEmpty(zhen.other)){
                ArrayList<String> otherPaths = new ArrayList<>();
                if (zhen.other.contains(",")) {
                    otherPaths.addAll(Arrays.asList(zhen.other.split(",")));
                } else {
                    otherPaths.add(zhen.other);
                }
                // This can be true even though other is non-empty: other equal to "," splits into
                // an empty array, which hides the whole link section.
                if (otherPaths.size()<=0){
                    tv_link_title.setVisibility(View.GONE);
                    linkRecycler.setVisibility(View.GONE);
                    view_link.setVisibility(View.GONE);
                }
                // Links get their own vertical list and are kept out of selectList, so they never
                // show up in the media grid.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                linkRecycler.setLayoutManager(layoutManager);
                LinkAdapter adapter = new LinkAdapter(R.layout.item_link,otherPaths,mActivity);
                linkRecycler.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The listener captures otherPaths, so the clicked row's position picks
                        // the same string the LinkAdapter was given.
                        openLink(otherPaths.get(position));
                    }
                });
            }
        }else {
            // No attachment JSON at all hides both the media section and the link section.
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            tv_link_title.setVisibility(View.GONE);
            linkRecycler.setVisibility(View.GONE);
            view_link.setVisibility(View.GONE);
        }

        // The grid is hidden when no image, video or audio path was found, but it still gets its
        // layout manager and adapter below.
        if (selectList.size()<=0){
            tv_fj_title.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // Three columns, scrolling vertically, not reversed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3,LinearLayoutManager.VERTICAL,false));
        ImageTwoAdapter adapter = new ImageTwoAdapter(R.layout.recyclerview_item_image,selectList,mActivity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LocalMedia> localMediaList = new ArrayList<>();
                // The position is taken as an index into selectList, which is the same list the
                // adapter was built from.
                LocalMedia localMedia = selectList.get(position);
                localMediaList.add(localMedia);
                String type = localMedia.getMimeType();
                // Only "video" and "audio" get players; every other type, here only "image", falls
                // through to the image preview.
                if (type.equals("video")){
                    PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                }else if (type.equals("audio")){
                    PictureSelector.create(mActivity).externalPictureAudio(localMedia.getPath());
                }else {
                    // The preview is given a one-item list and starts at index 0, so it shows only
                    // the tapped image, not the whole grid.
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)// xml设置主题
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(0, localMediaList);
                }
            }
        });
    }

    private void openLink(String link){
        // An empty or null link shows a toast and returns before any folder is created or dialog
        // is shown.
        if (TextUtils.isEmpty(link)){
            ToastUtil.showToast("未获取到附件");
            return;
        }
        // The folder is prepared before the request because FileCallBack is given APK_dir as its
        // target directory.
        initAPKDir();
        // The dialog stays up until one of the callbacks below hides it.
        LoadingDialog.createLoadingDialog(mActivity);
        // The file is saved under the name FileUtils.getUrlFileName derives from the link.
        OkHttpUtils.get()//
                .url(link)//
                .build()//
                .execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(link))
                {
                    @Override
                    public void inProgress(float progress, long total, int id)
                    {
                        // Progress is only logged here; nothing on screen shows it.
                        super.inProgress(progress, total, id);
                        LogUtil.d("fufufu","progress   "+progress);
                        LogUtil.d("fufufu","total   "+total);
                        LogUtil.d("fufufu","id   "+id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // On failure the dialog is closed first, then a toast reports the failed
                        // download.
                        LoadingDialog.hideLoadingDialog();
                        LogUtil.d("fufufu","error   "+e.getMessage());
                        ToastUtil.showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id)
                    {
                        // On success the dialog is closed and the saved file's path is handed to
                        // OpenFileUtils.openFile.
                        LoadingDialog.hideLoadingDialog();
                        OpenFileUtils.openFile(mActivity,response.getPath());
                    }

                });
    }

    private void initAPKDir()
    {
        // Mounted external storage gets the folder under its root; otherwise it falls back to the
        // app's internal files directory, with the same relative path.
        if (isHasSdcard())
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weijian/download/";
        else
            APK_dir = mActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/weijian/download/";

        File file = new File(APK_dir);
        // mkdirs also creates any missing parent folders.
        if (!file.exists())
            file.mkdirs();
    }

    private boolean isHasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only a fully mounted state counts; a read-only mount returns false and the internal
        // folder is used.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
