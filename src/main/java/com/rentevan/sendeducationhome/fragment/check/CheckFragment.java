/*
 * Hosts the two review lists, the pending items and the review record, in a ViewPager driven by a
 * TabLayout whose tabs use custom views from MyViewPagerAdapter.getTabView. The tabs look like a
 * two-part segmented control: the left tab uses left-edged shapes and the right tab uses
 * right-edged ones, with white text when selected and blue text when not. The selection listener
 * is added only after setup, so the first tab's selected look is applied by hand. After that, the
 * listener restyles the old and new tab on every switch.
 */
package com.rentevan.sendeducationhome.fragment.check;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class CheckFragment extends BaseFragment {
    /**
     * Tab titles by position; the loop below indexes this array by tab count, so it needs as many
     * entries as the adapter has pages.
     */
    String[] titles = new String[]{"待审核","审核记录"};

    @Override
    protected void initView() {
        super.initView();
        TabLayout tabLayout = mRootView.findViewById(R.id.tl_rc);
        ViewPager viewPager = mRootView.findViewById(R.id.vp_rc);
        final ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new WaitCheckFragment());
        fragments.add(new CheckRecordFragment());
        // The behavior flag passed to the adapter requests that only the page on screen be moved
        // to the resumed state.
        final MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, mActivity);
        viewPager.setAdapter(adapter);
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_title));
        tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_title));
        // Custom views are set after this call, once the tab list matches the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = adapter.getTabView(titles[i]);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(view);
            }
        }

        //默认选中第一个
        TextView tvTitle = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView()).findViewById(R.id.tv_tab_title);
        // The first tab starts out selected without any callback to the listener below, which is
        // registered later, so its selected background and white text are applied here.
        LinearLayout ll_tab = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView()).findViewById(R.id.ll_tab);
        ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        //添加监听状态
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            //TabLayout的tab被选中的时候  回调
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                adapter.getItem(position);
                View customView = tab.getCustomView();
                TextView tvTitle = customView.findViewById(R.id.tv_tab_title);
                LinearLayout ll_tab = customView.findViewById(R.id.ll_tab);
                // Position 0 is the left segment and any other position is the right one; with
                // exactly two tabs this covers both.
                if (position == 0) {
                    //选中左边的样式
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_check));
                } else {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_right_check));
                }
                tvTitle.setTextColor(getResources().getColor(R.color.white));
            }

            //未选中 状态
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View customView1 = tab.getCustomView();
                TextView tvTitle = Objects.requireNonNull(customView1).findViewById(R.id.tv_tab_title);
                LinearLayout ll_tab = customView1.findViewById(R.id.ll_tab);
                if (position == 0) {
                    //左边未选中的样式
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_left_no));
                } else {
                    ll_tab.setBackground(getResources().getDrawable(R.drawable.shape_right_no));
                }
                // Unselected text goes back to blue, the counterpart of the white set on
                // selection.
                tvTitle.setTextColor(getResources().getColor(R.color.blue));
            }

            //再次被选中
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_richeng;
    }
}
