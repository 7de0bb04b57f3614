/*
 * Shows a page from activity_code with a white status bar and a title bar whose back button closes
 * it. Unlike the picker pages, it extends AppCompatActivity directly and sets no result.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

public class CodeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.tl_bksq);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                // Calls finish() directly, so the title-bar back button closes the page without
                // setting a result.
                CodeActivity.this.finish();
            }
        });
    }
}
