/*
 * Fills a read-only view of an applicant's request from a ProposerBean stored under "proposerBean"
 * in the bundle given to initData: seven text fields, then two three-column image grids built from
 * the comma-separated strings papers and cre. Each non-empty string becomes a list of paths for
 * ImageAdapter and a parallel list of LocalMedia items in the same order, so a tapped grid
 * position indexes the matching media for the full-screen preview. An empty or null string leaves
 * its grid without an adapter.
 */
package com.rentevan.sendeducationhome.fragment.love;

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
import com.rentevan.sendeducationhome.bean.ProposerBean;
import com.rentevan.sendeducationhome.view.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class SQROneFragment extends BaseFragment {
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_sqr_one;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Requires the bundle, and a bean under this key, to be present; a null bean fails with a
        // NullPointerException at the first field read below.
        ProposerBean proposerBean = (ProposerBean) savedInstanceState.getSerializable("proposerBean");
        TextView tv_ydsm = mRootView.findViewById(R.id.tv_ydsm);
        TextView tv_bznr = mRootView.findViewById(R.id.tv_bznr);
        TextView tv_bzrs = mRootView.findViewById(R.id.tv_bzrs);
        TextView tv_bzje = mRootView.findViewById(R.id.tv_bzje);
        TextView tv_bzjh = mRootView.findViewById(R.id.tv_bzjh);
        TextView tv_tsyq = mRootView.findViewById(R.id.tv_tsyq);
        TextView tv_nlsm = mRootView.findViewById(R.id.tv_nlsm);

        tv_ydsm.setText(proposerBean.allopatryRemarks);
        tv_bznr.setText(proposerBean.helpContent);
        // The people count is shown with the unit character 人 appended, so 3 becomes "3人".
        tv_bzrs.setText(proposerBean.helpPeople+"人");
        tv_bzje.setText(proposerBean.helpCapital);
        tv_bzjh.setText(proposerBean.helpPlan);
        tv_tsyq.setText(proposerBean.specialRequirement);
        tv_nlsm.setText(proposerBean.abilityRemarks);
        final RecyclerView rv_zj = findViewById(R.id.rv_zj);
        final RecyclerView rv_zs = findViewById(R.id.rv_zs);
        String papers = proposerBean.papers;
        String cre = proposerBean.cre;
        if(!TextUtils.isEmpty(papers)){
            List<String> datas = new ArrayList<>();
            // A string such as "a.jpg,b.jpg" gives two paths, and one with no comma gives a single
            // path. String.split drops trailing empty pieces, so "a.jpg," gives one path, while a
            // leading comma keeps an empty first path.
            if(papers.contains(",")){
                for (String str : papers.split(",")) {
                    datas.add(str);
                }
            }else{
                datas.add(papers);
            }
            // Each path goes into a LocalMedia as its compress path with the compressed flag set;
            // index i here is item i in the grid, which lets the click handler pass position
            // straight through.
            final List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);
                media.setCompressPath(datas.get(i));
                selectList.add(media);
            }
            rv_zj.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
            ImageAdapter adapter = new ImageAdapter(R.layout.recyclerview_item_image, datas, mActivity);
            rv_zj.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens PictureSelector's external preview of the whole selectList, starting
                    // at the tapped position, styled white and loading images through GlideEngine.
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            });
        }
        // Same steps as for papers, applied to cre and the second grid; selectList and adapter
        // here are new locals, so the two grids and their previews stay separate.
        if(!TextUtils.isEmpty(cre)){
            List<String> datas = new ArrayList<>();
            if(cre.contains(",")){
                for (String str : cre.split(",")) {
                    datas.add(str);
                }
            }else{
                datas.add(cre);
            }
            final List<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setCompressed(true);
                media.setCompressPath(datas.get(i));
                selectList.add(media);
            }
            rv_zs.setLayoutManager(new GridLayoutManager(mActivity, 3, GridLayoutManager.VERTICAL, false));
            ImageAdapter adapter = new ImageAdapter(R.layout.recyclerview_item_image, datas, mActivity);
            rv_zs.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_white_style)
                            .setTitleBarBackgroundColor(R.color.white)
                            .isChangeStatusBarFontColor(true)
                            .setStatusBarColorPrimaryDark(R.color.white)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            });
        }
    }
}
