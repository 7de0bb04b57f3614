/*
 * Shows a help explanation passed in by the caller and lets the user go on to
 * ApplyLoveHelpActivity, forwarding the record id the caller supplied.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

public class HelpYYActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_shiyou);
        initView();
    }

    private void initView() {
        String bzsy = getIntent().getStringExtra("bzsy");
        // When no id is supplied the default is -1, and that value is still passed to the apply
        // screen unchanged.
        long bzid = getIntent().getLongExtra("id", -1);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.title_pj);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        findViewById(R.id.bt_sqbz1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpYYActivity.this, ApplyLoveHelpActivity.class);
                // The id is forwarded under the same "id" key it was read from, and the captured
                // local holds the value read when the view was set up.
                intent.putExtra("id", bzid);
                startActivity(intent);
            }
        });
        TextView tvSymx = findViewById(R.id.tv_symx);
        tvSymx.setText(bzsy);
    }
}
