/*
 * Builds the schedule screen: a ViewPager holding InProgressFragment and HistoryRecordFragment,
 * linked to a TabLayout whose tabs carry custom views from the adapter. Tab styling is done by
 * hand: the first tab is painted as selected during setup, and afterwards the selection listener
 * swaps background shapes and text colors, using the left shape for position 0 and the right shape
 * for any other.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 日程界面
 */
public class RiChengFragment extends BaseFragment {

    /**
     * Indexed by tab position, so it needs at least as many entries as the adapter has fragments.
     */
    String[] titles = new String[]{"进行中", "历史记录"};

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_richeng;
    }

    @Override
    protected void initView() {
        super.initView();
        //设置状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TabLayout tabLayout = mRootView.findViewById(R.id.tl_rc);
        ViewPager viewPager = mRootView.findViewById(R.id.vp_rc);
        //创建适配器
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new InProgressFragment());
        fragments.add(new HistoryRecordFragment());

        // With this behavior only the visible page is resumed; the other page is held at STARTED.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, mActivity);

        viewPager.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_title));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_title));

        //TabLayout和ViewPager有联动关系
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager repopulates the tabs from the adapter, so the custom views are set
        // after it, over the tab count the adapter produced.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = adapter.getTabView(titles[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(view);
            }

        }
        // The selection listener is attached later and is not called for the initially selected
        // tab, so tab 0 gets its selected look here.
        View view = Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView();
        TextView textView = Objects.requireNonNull(view).findViewById(R.id.tv_tab_title);
        LinearLayout linearLayout = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView()).findViewById(R.id.ll_tab);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
        textView.setTextColor(getResources().getColor(R.color.white));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                adapter.getItem(i);
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_tab_title);
                LinearLayout linearLayout = view.findViewById(R.id.ll_tab);
                // Position 0 takes the left shape and every other position the right one, so a
                // third tab would also get the right shape.
                if (i == 0) {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
                } else {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_right_check));
                }
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                View view = tab.getCustomView();
                TextView textView = Objects.requireNonNull(view).findViewById(R.id.tv_tab_title);
                LinearLayout linearLayout = view.findViewById(R.id.ll_tab);
                if (i == 0) {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_no));
                } else {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_right_no));
                }
                // The unselected look mirrors onTabSelected, using the "no" shapes and blue text
                // in place of white.
                textView.setTextColor(getResources().getColor(R.color.blue));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

}
