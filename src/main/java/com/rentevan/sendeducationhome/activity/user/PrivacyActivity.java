/*
 * Shows the static activity_privacy layout under a white status bar and finishes when the title
 * bar's back control is tapped; it keeps no state.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

/**
 * Static privacy policy page; like the other help pages it only sets up the status bar and back
 * navigation.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // ImmersionBar fits the content below the status bar, picks dark or light icons from the
        // bar colour's brightness, and keeps inputs above the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
        // Back only finishes this activity, returning to the screen that launched it.
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
    }
}
