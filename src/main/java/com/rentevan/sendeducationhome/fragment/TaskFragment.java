/*
 * Hosts two pages, in-progress tasks and task history, in a ViewPager linked to a two-tab
 * TabLayout that looks like a segmented control. Each tab gets a custom title view. The selected
 * tab shows a filled background and white text, and the unselected tab shows an outline background
 * and blue text. Position 0 uses the left-rounded shapes and position 1 uses the right-rounded
 * ones.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class TaskFragment extends BaseFragment {
    /**
     * Indexed by tab position in the loop below, so this array needs at least one entry per tab
     * and must stay in the same order as the pages in fragmentList.
     */
    String[] titles = {"进行中", "历史记录"};
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_richeng;
    }

    @Override
    protected void initView() {
        super.initView();
        TabLayout tl_rc = mRootView.findViewById(R.id.tl_rc);
        ViewPager viewPager = mRootView.findViewById(R.id.vp_rc);
        final ArrayList<BaseFragment> fragmentList = new ArrayList<>();
        // List order sets the page for each tab: index 0 is in progress and index 1 is history.
        fragmentList.add(new TaskInProgressFragment());
        fragmentList.add(new TaskHistoryRecordFragment());
        final MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), 1, fragmentList, mActivity);
        viewPager.setAdapter(pagerAdapter);
        tl_rc.addTab(tl_rc.newTab().setCustomView(R.layout.tab_layout_title));
        tl_rc.addTab(tl_rc.newTab().setCustomView(R.layout.tab_layout_title));
        tl_rc.setupWithViewPager(viewPager);

        // setupWithViewPager rebuilds the tabs from the pager adapter, so the custom title views
        // are attached after it, one per tab, using the title at the same index.
        for (int i = 0; i < tl_rc.getTabCount(); i++) {
            View view = pagerAdapter.getTabView(titles[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(tl_rc.getTabAt(i)).setCustomView(view);
            }
        }
        // The listener is added only below, so it never fires for the first tab's initial
        // selection; that tab's selected look is applied here by hand.
        View view = Objects.requireNonNull(tl_rc.getTabAt(0)).getCustomView();
        TextView textView = Objects.requireNonNull(view).findViewById(R.id.tv_tab_title);
        LinearLayout linearLayout = Objects.requireNonNull(Objects.requireNonNull(tl_rc.getTabAt(0)).getCustomView()).findViewById(R.id.ll_tab);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
        textView.setTextColor(getResources().getColor(R.color.white));

        tl_rc.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pisiton = tab.getPosition();
                pagerAdapter.getItem(pisiton);
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_tab_title);
                LinearLayout linearLayout = view.findViewById(R.id.ll_tab);
                // Position 0 takes the left-rounded shape and any other position the right-rounded
                // one, so the two tabs join into a single bar.
                if(pisiton ==0){
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
                }else {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_right_check));
                }
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int pisiton = tab.getPosition();
                View view = tab.getCustomView();
                TextView textView = Objects.requireNonNull(view).findViewById(R.id.tv_tab_title);
                LinearLayout linearLayout = view.findViewById(R.id.ll_tab);

                if(pisiton==0){
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_left_no));
                }else {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_right_no));
                }
                // Unselected tabs switch back to blue text, which undoes the white text set in
                // onTabSelected.
                textView.setTextColor(getResources().getColor(R.color.blue));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
