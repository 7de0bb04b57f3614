/*
 * Shows a two-page assessment screen. A TabLayout is bound to a ViewPager that holds a
 * study-assessment fragment and a level-assessment fragment, and each tab carries a custom view
 * whose background and text colour the tab listener swaps. onCreate inflates the layout, then
 * initView sets up the status bar, pager, tabs and clicks before initData runs. The back arrow
 * closes the screen, and the add button opens AddAssessActivity for a result with request code 1.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.user.LevelAssessFragment;
import com.rentevan.sendeducationhome.fragment.user.StudyAssessFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * description：学习及等级评估页面
 */
public class KidAssessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab labels are read by index in the tab loop, so their order must match the fragment order
     * given to the adapter.
     */
    String[] titles = {"学习评估", "等级评估"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kid_assess);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();

        findViewById(R.id.iv_back).setOnClickListener(this);

        TabLayout tb_rc = findViewById(R.id.tl_rc);
        ViewPager vp_rc = findViewById(R.id.vp_rc);
        // The order of pages here sets the tab order: index 0 is the study assessment and index 1
        // the level assessment.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new StudyAssessFragment());
        fragments.add(new LevelAssessFragment());
        // 1: only the current fragment is resumed
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1, fragments, this);
        vp_rc.setAdapter(adapter);

        tb_rc.addTab(tb_rc.newTab().setCustomView(R.layout.tab_layout_title));
        tb_rc.addTab(tb_rc.newTab().setCustomView(R.layout.tab_layout_title));

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views have to be
        // set after this call, as the loop below does.
        tb_rc.setupWithViewPager(vp_rc);

        // Each tab gets the custom view built from its title, and titles[i] assumes the pager has
        // no more pages than the array has entries.
        for (int i = 0; i < tb_rc.getTabCount(); i++) {
            View view = adapter.getTabView(titles[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(tb_rc.getTabAt(i)).setCustomView(view);
            }
        }
        // Tab 0 starts selected, but the selection listener is only added below, so its checked
        // look (left-check background, white text) is applied here by hand.
        TextView tv_tab_title = (TextView) Objects.requireNonNull(Objects.requireNonNull(tb_rc.getTabAt(0)).getCustomView()).findViewById(R.id.tv_tab_title);
        LinearLayout ll_tab = (LinearLayout) Objects.requireNonNull(Objects.requireNonNull(tb_rc.getTabAt(0)).getCustomView()).findViewById(R.id.ll_tab);
        ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
        tv_tab_title.setTextColor(getResources().getColor(R.color.white));
        //切换页面
        tb_rc.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 uses the left-side shapes and any other position uses the right-side
                // shapes, matching the two-tab layout.
                int position = tab.getPosition();
                adapter.getItem(position);
                View cv_tab = tab.getCustomView();
                TextView tv_tab_title = cv_tab.findViewById(R.id.tv_tab_title);
                LinearLayout ll_tab = cv_tab.findViewById(R.id.ll_tab);
                if (position == 0) {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
                } else {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_right_check));
                }

                // The selected tab gets white text, and onTabUnselected sets it back to blue, so
                // the current tab is the one that looks checked.
                tv_tab_title.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected but uses the unchecked shapes, with the same left/right
                // split by position.
                int position = tab.getPosition();
                View cv_tab = tab.getCustomView();
                TextView tv_tab_title = (TextView) Objects.requireNonNull(cv_tab).findViewById(R.id.tv_tab_title);
                LinearLayout ll_tab = cv_tab.findViewById(R.id.ll_tab);
                if (position == 0) {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_no));
                } else {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_right_no));
                }
                tv_tab_title.setTextColor(getResources().getColor(R.color.blue));
            }

            // Reselecting the current tab leaves its look unchanged.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        findViewById(R.id.bt_add).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_add:
                Intent intent = new Intent(KidAssessActivity.this, AddAssessActivity.class);
                // Request code 1 tags the add-assessment result, but onActivityResult only
                // forwards to the superclass, so the returned data is not read on this screen.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after initView in onCreate and has an empty body, so all page content comes from the
     * two fragments.
     */
    private void initData() {


    }

}
