/*
 * Shows a HelpRecord's completion remarks and the evidence behind them. completeEvidence holds
 * JSON that Gson maps onto ZuoZhen, whose img, video and audio fields are comma-separated path
 * strings. Each path becomes a LocalMedia tagged with its kind, and all of them go into one list
 * in the order images, videos, audios. That list feeds a three-column grid through
 * ImageTwoAdapter, and a tap reads the tag back to choose a video player, an audio player or a
 * one-image preview.
 */
package com.rentevan.sendeducationhome.fragment.helprecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.ImageTwoAdapter;
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.bean.ZuoZhen;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinishTaskXXFragment extends BaseFragment {


    @Override
    protected void initView() {
        super.initView();
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle must carry a HelpRecord under "helpRecord", or the field reads below throw.
        HelpRecord helpRecord = (HelpRecord) savedInstanceState.getSerializable("helpRecord");
        TextView tv_wcsm = mRootView.findViewById(R.id.tv_wcsm);
        RecyclerView rv_wczz = mRootView.findViewById(R.id.rv_wczz);
        tv_wcsm.setText(helpRecord.completeRemarks);
        String completeEvidence = helpRecord.completeEvidence;
        Gson gson =new Gson();
        // A null or empty string makes fromJson return null, which leaves the grid empty;
        // malformed JSON throws JsonSyntaxException instead.
        ZuoZhen zuoZhen = gson.fromJson(completeEvidence, ZuoZhen.class);
        // String.valueOf prints "null" when parsing gave nothing.
        LogUtil.logMsg(String.valueOf(zuoZhen));

        // selectList is both what the grid shows and what the click handler indexes, so its order
        // defines grid positions.
        List<LocalMedia> selectList =new ArrayList<>();
        List<String> wczz =new ArrayList<>();
        if (zuoZhen != null){
            if (!TextUtils.isEmpty(zuoZhen.img)){
                 List<String> allZj =new ArrayList<>();
                if (zuoZhen.img.contains(",")){
                    // Example: img "a.jpg,b.jpg" and video "c.mp4" give selectList [a.jpg image,
                    // b.jpg image, c.mp4 video], so tapping position 2 plays c.mp4.
                    allZj.addAll(Arrays.asList(zuoZhen.img.split(",")));
                } else {
                    allZj.add(zuoZhen.img);
                }
                for (int i = 0; i < allZj.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    localMedia.setPath(allZj.get(i));
                    // The bare word "image" is the tag compared on tap; any tag other than video
                    // or audio falls through to the image preview.
                    localMedia.setMimeType("image");
                    selectList.add(localMedia);
                }
                wczz.addAll(allZj);
            }
            if (!TextUtils.isEmpty(zuoZhen.video)){
                List<String> allVideo =new ArrayList<>();
                if (zuoZhen.video.contains(",")){
                    allVideo.addAll(Arrays.asList(zuoZhen.video.split(",")));
                } else {
                    allVideo.add(zuoZhen.video);
                }
                for (int i = 0; i < allVideo.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    // Tagged "video" so that a tap plays the file instead of previewing it.
                    localMedia.setMimeType("video");
                    localMedia.setPath(allVideo.get(i));
                    selectList.add(localMedia);
                }
                wczz.addAll(allVideo);
            }
            if (!TextUtils.isEmpty(zuoZhen.audio)){
                List<String> allAudio =new ArrayList<>();
                if (zuoZhen.audio.contains(",")){
                    allAudio.addAll(Arrays.asList(zuoZhen.audio.split(",")));
                } else {
                    allAudio.add(zuoZhen.audio);
                }
                for (int i = 0; i < allAudio.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setCompressed(false);
                    // Tagged "audio" so that a tap opens the audio player.
                    localMedia.setMimeType("audio");
                    localMedia.setPath(allAudio.get(i));
                    selectList.add(localMedia);
                }
                wczz.addAll(allAudio);
            }
        }
        // The grid is set up even when nothing was parsed, and then it shows zero items.
        rv_wczz.setLayoutManager(new GridLayoutManager(mActivity,3, GridLayoutManager.VERTICAL,false));
        ImageTwoAdapter mImageAdapter = new ImageTwoAdapter(R.layout.recyclerview_item_image, selectList,mActivity);
        rv_wczz.setAdapter(mImageAdapter);
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                List<LocalMedia> localMedia=new ArrayList<>();
                // i indexes selectList directly, matching the adapter's order.
                LocalMedia media = selectList.get(i);
                localMedia.add(media);
                String type = media.getMimeType();
                // Every item built above has its tag set, so this equals call always has a value
                // to work on.
                if (type.equals("video")){
                    PictureSelector.create(mActivity).externalPictureVideo(media.getPath());
                } else if (type.equals("audio")){
                    PictureSelector.create(mActivity).externalPictureAudio(media.getPath());
                } else {
                    // Images open in a preview that holds only the tapped item, at index 0, so the
                    // user cannot swipe to the other evidence.
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)// xml设置主题
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)// 是否关闭白色状态栏字体颜色
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0,localMedia );
                }

            }
        });

    }

    @Override
    protected int setLayoutResouceId() {
        // This layout must provide tv_wcsm and rv_wczz.
        return R.layout.fragment_task_finish;
    }
}
