/*
 * Shows an applicant's completion remarks and a three-column grid of completion evidence. The
 * evidence arrives as JSON in completeEvidence, and Gson turns it into a ZuoZhen whose img, video
 * and audio fields each hold a comma-separated list of paths; every path becomes a LocalMedia
 * tagged with its kind. The same selectList feeds ImageTwoAdapter and the click handler, so a grid
 * position indexes the tapped item. The handler then opens a video player, an audio player or an
 * image preview according to the tag.
 */
package com.rentevan.sendeducationhome.fragment.love;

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
import com.rentevan.sendeducationhome.bean.ProposerBean;
import com.rentevan.sendeducationhome.bean.ZuoZhen;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class SQRTwoFragment extends BaseFragment {


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sqr_two;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle passed to initData must hold a ProposerBean under this key; a null bean fails
        // at the next field read.
        ProposerBean proposerBean = (ProposerBean) savedInstanceState.getSerializable("proposerBean");
        TextView tv_wcsm = mRootView.findViewById(R.id.tv_wcsm);
        tv_wcsm.setText(proposerBean.completeRemarks);
        RecyclerView rv_wczz = findViewById(R.id.rv_wczz);
        String completeEvidence = proposerBean.completeEvidence;
        Gson gson=new Gson();
        // Gson returns null for a null or empty string, which leaves the grid empty; text that is
        // not valid JSON for ZuoZhen throws a JsonSyntaxException instead.
        ZuoZhen zuoZhen = gson.fromJson(completeEvidence, ZuoZhen.class);
        final List<LocalMedia> selectList = new ArrayList<>();
        List<String> datas=new ArrayList<>();
        // Items are added images first, then videos, then audio, so for img "a,b" and video "v"
        // the grid shows a, b, v and position 2 is the video.
        if(zuoZhen!=null){
            if(!TextUtils.isEmpty(zuoZhen.img)){
                List<String> imgs=new ArrayList<>();
                // No comma means one path; with commas, String.split drops trailing empty pieces,
                // so "a," yields just "a".
                if(zuoZhen.img.contains(",")){
                    for (String img : zuoZhen.img.split(",")) {
                        imgs.add(img);
                    }
                }else {
                    imgs.add(zuoZhen.img);
                }
                for (int i = 0; i < imgs.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    // Each path is set as the plain path with compression off, and the mime string
                    // recorded here is what the click handler later compares.
                    media.setCompressed(false);
                    media.setPath(imgs.get(i));
                    media.setMimeType("image");
                    selectList.add(media);
                }
                datas.addAll(imgs);
            }
            if(!TextUtils.isEmpty(zuoZhen.video)){
                List<String> videos=new ArrayList<>();
                if(zuoZhen.video.contains(",")){
                    for (String str : zuoZhen.video.split(",")) {
                        videos.add(str);
                    }
                }else{
                    videos.add(zuoZhen.video);
                }
                for (int i = 0; i < videos.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setMimeType("video");
                    media.setPath(videos.get(i));
                    selectList.add(media);
                }
                datas.addAll(videos);
            }
            if(!TextUtils.isEmpty(zuoZhen.audio)){
                List<String> audios=new ArrayList<>();
                if(zuoZhen.audio.contains(",")){
                    for (String str : zuoZhen.audio.split(",")) {
                        audios.add(str);
                    }
                }else{
                    audios.add(zuoZhen.audio);
                }
                for (int i = 0; i < audios.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(false);
                    media.setMimeType("audio");
                    media.setPath(audios.get(i));
                    selectList.add(media);
                }
                datas.addAll(audios);
            }
        }
        rv_wczz.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
        ImageTwoAdapter adapter = new ImageTwoAdapter(R.layout.recyclerview_item_image, selectList, mActivity);
        rv_wczz.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LocalMedia> localMedias=new ArrayList<>();
                // Only the tapped item is copied into localMedias, so the image preview below
                // opens at index 0 of a one-item list and shows just that image rather than the
                // rest of the grid.
                LocalMedia media = (LocalMedia) selectList.get(position);
                localMedias.add(media);
                String mimeType = media.getMimeType();
                // Every item carries one of the three tags set above, so anything that is not
                // video or audio is handled as an image.
                if (mimeType.equals("video")) {
                    /* 根据视频地址实现预览功能 */
                    PictureSelector.create(mActivity).externalPictureVideo(media.getPath());
                }else if(mimeType.equals("audio")){
                    /* 根据音频地址实现预览功能 */
                    PictureSelector.create(mActivity).externalPictureAudio(media.getPath());
                }else{
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, localMedias);
                }
            }
        });


    }
}
