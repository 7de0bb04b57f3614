/*
 * Help menu screen: the title bar's back action closes it, and three rows each open a separate
 * static guide screen.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initView();

    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        // The three rows share this activity as their click listener; onClick tells them apart by
        // view id.
        findViewById(R.id.ck_rhfbqzrw).setOnClickListener(this);
        findViewById(R.id.ck_rhsqbzbr).setOnClickListener(this);
        findViewById(R.id.ck_rhsmrz).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each case starts a new guide activity on top of this one, so backing out of a guide
        // returns here.
        switch (v.getId()) {
            case R.id.ck_rhfbqzrw:
                //如何发布求助任务
                startActivity(new Intent(HelpActivity.this, HowPublishHelpActivity.class));
                break;
            case R.id.ck_rhsqbzbr:
                //如何申请别人的求助任务
                startActivity(new Intent(HelpActivity.this, HowApplyHelpActivity.class));
                break;
            case R.id.ck_rhsmrz:
                //如何进行身份认证
                startActivity(new Intent(HelpActivity.this, HowRenZActivity.class));
                break;
            default:
        }
    }
}
