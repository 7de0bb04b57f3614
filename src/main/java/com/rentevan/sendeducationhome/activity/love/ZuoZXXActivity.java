/*
 * Shows a grid of images whose paths arrive as one comma-separated string extra. Tapping an image
 * opens a full-screen preview, and a button moves on to ApplyLoveHelpActivity. initView does all
 * the work: it styles the status bar and wires the back and apply buttons. Only when the string is
 * non-empty does it split the string into a list that feeds both the grid adapter and the
 * preview's media list.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.ImageAdapter;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZuoZXXActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuozheng_xinxi);
        initView();

    }

    private void initView() {

        // zzxx may be null or empty; then the grid below never gets a layout manager or adapter.
        String zzxx = getIntent().getStringExtra("zzxx");
        // Defaults to -1 when absent and is forwarded unchanged as the "id" extra to the next
        // screen.
        long bzid = getIntent().getLongExtra("id", -1L);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout ttt = findViewById(R.id.title_pj);
        ttt.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });

        View bt_sqbz2 = findViewById(R.id.bt_sqbz2);
        bt_sqbz2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZuoZXXActivity.this, ApplyLoveHelpActivity.class);
                intent.putExtra("id", bzid);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_zzxx);
        if (!TextUtils.isEmpty(zzxx)) {
            ArrayList<String> images = new ArrayList<>();
            List<LocalMedia> selectList = new ArrayList<>();

            // For "a.jpg,b.jpg" this yields two entries, and a string without commas becomes one
            // entry; String.split drops trailing empty pieces, so "a.jpg," also gives one.
            if (zzxx.contains(",")) {
                images.addAll(Arrays.asList(zzxx.split(",")));
            } else {
                images.add(zzxx);
            }

            // selectList is filled in the same order as images, so a clicked grid position points
            // at the same entry in the preview list.
            for (int i = 0; i < images.size(); i++) {
                LocalMedia media = new LocalMedia();
                // Each path is stored only as the media's compress path with the compressed flag
                // set; no other path field is filled.
                media.setCompressed(true);
                media.setCompressPath(images.get(i));
                selectList.add(media);
            }

            // Three columns, scrolling vertically.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            ImageAdapter quickAdapter = new ImageAdapter(R.layout.recyclerview_item_image, images, this);
            recyclerView.setAdapter(quickAdapter);
            quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the preview at the tapped position over the whole selectList, using
                    // the Glide-based image engine.
                    PictureSelector.create(ZuoZXXActivity.this)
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
