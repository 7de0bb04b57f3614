/*
 * Fills a read-only detail page from the HelpRecord placed in the bundle under "helpRecord". Plain
 * fields go into text views, and two comma-separated strings of image addresses, papers and cre,
 * each become a three-column thumbnail grid. Both grids follow the same steps: split the string,
 * hand the string list to ImageAdapter, and build a LocalMedia list in the same order, so a tapped
 * position opens PictureSelector's full-screen preview at that same index. Only the cre grid is
 * hidden when its string is empty.
 */
package com.rentevan.sendeducationhome.fragment.helprecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.ImageAdapter;
import com.rentevan.sendeducationhome.bean.HelpRecord;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyTaskXXFragment extends BaseFragment {


    @Override
    protected void initView() {
        super.initView();
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The bundle must carry a HelpRecord under "helpRecord"; if the key is absent,
        // getSerializable returns null and the first field read below throws NullPointerException.
        HelpRecord helpRecord = (HelpRecord) savedInstanceState.getSerializable("helpRecord");
        TextView tv_bzsm = mRootView.findViewById(R.id.tv_bzsm);
        TextView tv_bznr = mRootView.findViewById(R.id.tv_bznr);
        TextView tv_rs = mRootView.findViewById(R.id.tv_rs);
        TextView tv_je = mRootView.findViewById(R.id.tv_je);
        TextView tv_jh = mRootView.findViewById(R.id.tv_jh);
        TextView tv_yq = mRootView.findViewById(R.id.tv_yq);
        TextView tv_nlsm = mRootView.findViewById(R.id.tv_nlsm);
        RecyclerView rv_zj = mRootView.findViewById(R.id.rv_zj);
        RecyclerView rv_zzzs = mRootView.findViewById(R.id.rv_zzzs);
        TextView tv_zzzs = mRootView.findViewById(R.id.tv_zzzs);
        tv_bzsm.setText(helpRecord.allopatryRemarks);
        tv_bznr.setText(helpRecord.helpContent);
        // Appending "" turns the value into a String, so setText shows it as text; an int passed
        // directly would be taken as a string resource id.
        tv_rs.setText(helpRecord.helpPeople+"");
        tv_je.setText(helpRecord.helpCapital+"");
        tv_jh.setText(helpRecord.helpPlan);
        tv_yq.setText(helpRecord.specialRequirement);
        tv_nlsm.setText(helpRecord.abilityRemarks);
        String papers = helpRecord.papers;
        // A null or empty papers string skips this whole block, so the grid gets no adapter.
        if (!TextUtils.isEmpty(papers)){
            List<String> zj =new ArrayList<>();
            // Example: "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"], and "a.jpg" with no comma becomes a
            // one-item list; String.split also drops trailing empty pieces, so "a.jpg," yields one
            // item.
            if (papers.contains(",")){
                zj.addAll(Arrays.asList(papers.split(",")));
            } else {
                zj.add(papers);
            }
            // Built in the same order as zj, so grid position i and preview index i name the same
            // image; each address is stored as the compress path with the compressed flag set.
            List<LocalMedia> selectList =new ArrayList<>();
            for (int i = 0; i < zj.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(zj.get(i));
                selectList.add(localMedia);
            }
            rv_zj.setLayoutManager(new GridLayoutManager(mActivity,3, GridLayoutManager.VERTICAL,false));
            ImageAdapter mImageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, zj,mActivity);
            rv_zj.setAdapter(mImageAdapter);
            // The listener captures selectList and opens the preview over the whole list, starting
            // at the tapped index.
            mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)// xml设置主题
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)// 是否关闭白色状态栏字体颜色
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(i, selectList);
                }
            });
        }

        //显示组织证书
        TextView tvZzzs =findViewById(R.id.tv_zzzs);
        RecyclerView rvZzzs =findViewById(R.id.rv_zzzs);
        // cre goes through the same split, pairing and preview steps as papers above; only the
        // target views differ.
        String cre = helpRecord.cre;
        if (!TextUtils.isEmpty(cre)){
            List<String> zzzs =new ArrayList<>();
            if (cre.contains(",")){
                zzzs.addAll(Arrays.asList(cre.split(",")));
            } else {
                zzzs.add(cre);
            }
            List<LocalMedia> selectList =new ArrayList<>();
            for (int i = 0; i < zzzs.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setCompressed(true);
                localMedia.setCompressPath(zzzs.get(i));
                selectList.add(localMedia);
            }
            rvZzzs.setLayoutManager(new GridLayoutManager(mActivity,3, GridLayoutManager.VERTICAL,false));
            ImageAdapter mImageAdapter = new ImageAdapter(R.layout.recyclerview_item_image, zzzs,mActivity);
            rvZzzs.setAdapter(mImageAdapter);
            mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)// xml设置主题
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)// 是否关闭白色状态栏字体颜色
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(i, selectList);
                }
            });
        }else {
            // With no certificates the grid is set to GONE, so it takes no space in the layout.
            rvZzzs.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // This layout must contain every view id looked up in initData, or the lookups return null
        // and the setText calls throw.
        return R.layout.fragment_task_apply;
    }

}
