/*
 * Builds a five-tab pager in which each tab hosts its own fragment, plus a button that opens
 * LoveDeclareDetailActivity. Fragments are matched to tabs by position, so the list order, the
 * addTab calls and the getTabAt indices must stay in step. The title bar's back action closes the
 * screen.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.AXSBFiveFragment;
import com.rentevan.sendeducationhome.fragment.AXSBFourFragment;
import com.rentevan.sendeducationhome.fragment.AXSBOneFragment;
import com.rentevan.sendeducationhome.fragment.AXSBThreeFragment;
import com.rentevan.sendeducationhome.fragment.AXSBTwoFragment;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;

public class LoveDeclareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_declare);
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
        TitleBarLayout titleBarLayout = findViewById(R.id.title_axsb);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tl_axsb);
        ViewPager viewPager = findViewById(R.id.vp_axsb);
        // The order of this list sets the page order, so fragment N appears under the label given
        // to tab N below.
        ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new AXSBOneFragment());
        fragmentList.add(new AXSBTwoFragment());
        fragmentList.add(new AXSBThreeFragment());
        fragmentList.add(new AXSBFourFragment());
        fragmentList.add(new AXSBFiveFragment());
        // The adapter receives the fragment list and this activity; the meaning of the numeric
        // argument rests with MyViewPagerAdapter.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), 1, fragmentList, this);
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setText("未发布"));
        tabLayout.addTab(tabLayout.newTab().setText("进行中"));
        tabLayout.addTab(tabLayout.newTab().setText("已结束"));
        tabLayout.addTab(tabLayout.newTab().setText("已失效"));
        tabLayout.addTab(tabLayout.newTab().setText("已撤销"));
        // setupWithViewPager removes the existing tabs and rebuilds them from the adapter's pages
        // and page titles. The labels added above are therefore applied again by index afterwards,
        // and indices 0 to 4 assume the adapter reports all five fragments.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("未发布");
        tabLayout.getTabAt(1).setText("进行中");
        tabLayout.getTabAt(2).setText("已结束");
        tabLayout.getTabAt(3).setText("已失效");
        tabLayout.getTabAt(4).setText("已撤销");
        findViewById(R.id.bt_tjqzsq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with no extras, which starts a new declaration instead
                // of editing an existing one.
                startActivity(new Intent(LoveDeclareActivity.this, LoveDeclareDetailActivity.class));
            }
        });
    }
}
