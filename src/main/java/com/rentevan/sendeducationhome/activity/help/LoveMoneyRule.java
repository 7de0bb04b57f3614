/*
 * Displays the content of the activity_lm_rule layout under a white status bar, and its one
 * behaviour is closing itself when the title bar's back control is tapped.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

public class LoveMoneyRule extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_rule);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
        TitleBarLayout title_bar = findViewById(R.id.title_bar);
        // Back in the title bar only finishes this activity, returning to whichever screen started
        // it.
        title_bar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
    }
}
