/*
 * Shows a titled screen of six tabbed pages, each a HelpRecordOneFragment told which record status
 * to list through a "status" argument from "1" to "6". onCreate sets the layout, then initView
 * styles the status bar and wires the title bar's back action to finish. It also hides a button
 * the shared layout carries, builds the fragments in status order and binds them to a ViewPager
 * through MyViewPagerAdapter. The TabLayout is then linked to the pager and labelled, so tab
 * position n shows the page whose status is n + 1.
 */
package com.rentevan.sendeducationhome.activity.help;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.helprecord.HelpRecordOneFragment;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;

public class HelpRecordActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_declare);
        initView();
    }

    private void initView() {
        // Content is fitted inside the system bars under a white status bar, and keyboardEnable
        // lets the library adjust the layout when the soft keyboard opens.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
        TitleBarLayout title_axsb = findViewById(R.id.title_axsb);
        Button bt_tjqzsq = findViewById(R.id.bt_tjqzsq);
        title_axsb.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        title_axsb.setTitle("帮助记录");
        bt_tjqzsq.setVisibility(View.GONE);
        TabLayout tl_axsb = findViewById(R.id.tl_axsb);
        ViewPager vp_axsb = findViewById(R.id.vp_axsb);
        // Order in this list fixes page order: index 0 carries status "1" and index 5 carries
        // status "6", matching the six labels added below.
        ArrayList<BaseFragment> list = new ArrayList<>();
        HelpRecordOneFragment helpRecordOneFragment = new HelpRecordOneFragment();
        Bundle bundle=new Bundle();
        bundle.putString("status", "1");
        helpRecordOneFragment.setArguments(bundle);
        list.add(helpRecordOneFragment);

        HelpRecordOneFragment helpRecordOneFragment1 = new HelpRecordOneFragment();
        Bundle bundle1=new Bundle();
        bundle1.putString("status", "2");
        helpRecordOneFragment1.setArguments(bundle1);
        list.add(helpRecordOneFragment1);

        HelpRecordOneFragment helpRecordOneFragment2 = new HelpRecordOneFragment();
        Bundle bundle2=new Bundle();
        bundle2.putString("status", "3");
        helpRecordOneFragment2.setArguments(bundle2);
        list.add(helpRecordOneFragment2);

        HelpRecordOneFragment helpRecordOneFragment3 = new HelpRecordOneFragment();
        Bundle bundle3=new Bundle();
        bundle3.putString("status", "4");
        helpRecordOneFragment3.setArguments(bundle3);
        list.add(helpRecordOneFragment3);

        HelpRecordOneFragment helpRecordOneFragment4 = new HelpRecordOneFragment();
        Bundle bundle4=new Bundle();
        bundle4.putString("status", "5");
        helpRecordOneFragment4.setArguments(bundle4);
        list.add(helpRecordOneFragment4);

        HelpRecordOneFragment helpRecordOneFragment5 = new HelpRecordOneFragment();
        Bundle bundle5=new Bundle();
        bundle5.putString("status", "6");
        helpRecordOneFragment5.setArguments(bundle5);
        list.add(helpRecordOneFragment5);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
        // Neighbouring pages kept by the pager stop at the started state, so work tied to onResume
        // runs for the visible status only.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(
                getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                list, this);
        vp_axsb.setAdapter(myViewPagerAdapter);
        tl_axsb.addTab(tl_axsb.newTab().setText("未通过"));
        tl_axsb.addTab(tl_axsb.newTab().setText("进行中"));
        tl_axsb.addTab(tl_axsb.newTab().setText("已完成"));
        tl_axsb.addTab(tl_axsb.newTab().setText("已评价"));
        tl_axsb.addTab(tl_axsb.newTab().setText("已确认"));
        tl_axsb.addTab(tl_axsb.newTab().setText("已解约"));
        // setupWithViewPager removes the tabs added above and recreates them from the adapter's
        // pages, so the labels are set again by position afterwards. getTabAt(5) relies on the
        // adapter reporting all six fragments in the list.
        tl_axsb.setupWithViewPager(vp_axsb);
        tl_axsb.getTabAt(0).setText("未通过");
        tl_axsb.getTabAt(1).setText("进行中");
        tl_axsb.getTabAt(2).setText("已完成");
        tl_axsb.getTabAt(3).setText("已评价");
        tl_axsb.getTabAt(4).setText("已确认");
        tl_axsb.getTabAt(5).setText("已解约");
    }
}
