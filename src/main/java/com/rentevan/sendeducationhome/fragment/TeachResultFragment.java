/*
 * Shows the study result of a teaching task: the study content and result text go into two labels,
 * and the parent evaluation JSON becomes a grid of media items. initData restores the bean from
 * the field set by getInstance or from the JSON in the arguments, and it uses the labels that
 * initView binds. Image, video, audio and other paths are all turned into LocalMedia entries in
 * one list that backs the grid. Tapping an entry opens a player for video or audio, and an image
 * preview otherwise.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;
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
import com.rentevan.sendeducationhome.bean.ZuoZhen;
import com.rentevan.sendeducationhome.bean.task.TeachingStudyBean;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeachResultFragment extends BaseFragment {
    /**
     * Set by getInstance; after recreation it is null until initData parses it back from the
     * arguments.
     */
    private TeachingStudyBean teachingStudy;
    private TextView tv_study_content;
    private TextView tv_study_result;

    /**
     * The bean is stored into the field and also kept in the arguments as JSON, so a recreated
     * fragment can restore it in initData.
     */
    public static TeachResultFragment getInstance(TeachingStudyBean teachingStudy){
        TeachResultFragment teachResultFragment = new TeachResultFragment();
        teachResultFragment.teachingStudy = teachingStudy;
        Bundle args = new Bundle();
        args.putString("teachingStudy", JSON.toJSONString(teachingStudy));
        teachResultFragment.setArguments(args);
        return teachResultFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the two labels are bound here; the grid is looked up locally in initData.
        tv_study_content = findViewById(R.id.tv_study_content);
        tv_study_result = findViewById(R.id.tv_study_result);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_teach_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The arguments are read only when the field is empty, using the same "teachingStudy" key
        // that getInstance wrote.
        if (teachingStudy == null && getArguments() != null) {
            teachingStudy = JSON.parseObject(getArguments().getString("teachingStudy"), TeachingStudyBean.class);
        }
        // The bean must be non-null from here on; a missing field and missing arguments would make
        // these getters fail.
        tv_study_content.setText(StringUtils.checkNull(teachingStudy.getStudyContent()));
        tv_study_result.setText(StringUtils.checkNull(teachingStudy.getStudyResult()));
        RecyclerView mRecyclerView = findViewById(R.id.rv_wczz);
        // The parent evaluation text is parsed as the same comma-separated path JSON used for
        // programme files.
        ZuoZhen zhen = JSON.parseObject(teachingStudy.getParentEvaluate(), ZuoZhen.class);
        // Entries are appended as images, videos, audio, then other paths, and grid positions
        // index into this order.
        List<LocalMedia> selectList = new ArrayList<>();
        final ArrayList<String> showPaths = new ArrayList<>();

        if (zhen != null) {
            if (!TextUtils.isEmpty(zhen.img)) {
                ArrayList<String> imgPaths = new ArrayList<>();
                if (zhen.img.contains(",")) {
                    // For example, "a.jpg,b.jpg" becomes two image entries; an empty piece between
                    // two commas becomes an entry with an empty path.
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
                showPaths.addAll(imgPaths);
            }

            if (!TextUtils.isEmpty(zhen.video)) {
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
                showPaths.addAll(videoPaths);
            }

            if (!TextUtils.isEmpty(zhen.audio)) {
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
                showPaths.addAll(audioPaths);
            }

            // Unlike the programme view, other paths are not shown as a link list but go into the
            // same grid, typed "other".
            if (!TextUtils.isEmpty(zhen.other)){
                ArrayList<String> otherPaths = new ArrayList<>();
                if (zhen.other.contains(",")) {
                    otherPaths.addAll(Arrays.asList(zhen.other.split(",")));
                } else {
                    otherPaths.add(zhen.other);
                }
                for (int i = 0; i < otherPaths.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setMimeType("other");
                    media.setPath(otherPaths.get(i));
                    selectList.add(media);
                }
                showPaths.addAll(otherPaths);
            }

        }
        // The grid is never hidden here; with a null or empty evaluation it simply gets an adapter
        // over an empty list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity,3,LinearLayoutManager.VERTICAL,false));
        ImageTwoAdapter adapter = new ImageTwoAdapter(R.layout.recyclerview_item_image,selectList,mActivity);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LocalMedia> localMediaList = new ArrayList<>();
                // The position indexes selectList, the list the adapter was built from.
                LocalMedia localMedia = selectList.get(position);
                localMediaList.add(localMedia);
                String type = localMedia.getMimeType();
                // Only "video" and "audio" are special-cased; "image" and "other" entries both
                // reach the image preview below.
                if (type.equals("video")){
                    PictureSelector.create(mActivity).externalPictureVideo(localMedia.getPath());
                    LogUtil.d("fufufu","1111111111111111111111");
                }else if (type.equals("audio")){
                    PictureSelector.create(mActivity).externalPictureAudio(localMedia.getPath());
                }else {
                    // The preview gets just the tapped entry at index 0, so it does not page
                    // through the rest of the grid.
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
}
