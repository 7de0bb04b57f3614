package com.rentevan.sendeducationhome.activity.check;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

/**
 * Screen with no data load and no result section: it styles the status bar, makes the title bar
 * back button finish, and routes ll_xzls clicks to onClick.
 */
public class CheckDetailNoResultActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail_noresult);
        initView();

    }

    private void initView() {
        // Same status bar setup as the other detail screens: a white bar whose icon darkness is
        // chosen automatically.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleLayout = findViewById(R.id.tl_shxq);
        titleLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

            @Override
            public void onClickBackListener() {
                finish();
            }
        });

        findViewById(R.id.ll_xzls).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
