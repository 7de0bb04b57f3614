/*
 * Hosts the exchange record screen: three HasChangeFragment pages in a ViewPager linked to a
 * TabLayout. The pages are created with arguments 1, 2 and 3 for the 已兑换, 已发货 and 已签收 tabs.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.loveexchange.HasChangeFragment;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)//状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout tl_dhjl = findViewById(R.id.tl_dhjl);
        tl_dhjl.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        TabLayout tablayout_dhjl = findViewById(R.id.tablayout_dhjl);
        ViewPager vp_dhjl = findViewById(R.id.vp_dhjl);
        ArrayList<BaseFragment> list = new ArrayList<>();
        // The argument order must match the tab order below, because page i pairs with tab i.
        list.add(HasChangeFragment.getInstance(1));
        list.add(HasChangeFragment.getInstance(2));
        list.add(HasChangeFragment.getInstance(3));
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the other
        // pages go no further than started.
        vp_dhjl.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list, this));
        tablayout_dhjl.addTab(tablayout_dhjl.newTab().setText("已兑换"));
        tablayout_dhjl.addTab(tablayout_dhjl.newTab().setText("已发货"));
        tablayout_dhjl.addTab(tablayout_dhjl.newTab().setText("已签收"));
        // setupWithViewPager removes the tabs added above and rebuilds them from the adapter's
        // page titles, which is why the labels are set again afterwards. getTabAt would return
        // null if the adapter reported fewer than three pages.
        tablayout_dhjl.setupWithViewPager(vp_dhjl);
        tablayout_dhjl.getTabAt(0).setText("已兑换");
        tablayout_dhjl.getTabAt(1).setText("已发货");
        tablayout_dhjl.getTabAt(2).setText("已签收");
    }
}
