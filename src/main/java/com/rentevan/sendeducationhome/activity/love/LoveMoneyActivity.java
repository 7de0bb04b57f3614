/*
 * Shows the 爱心币 balance passed in the intent and two fixed pages, earned and exchanged, in a
 * tabbed pager. Everything is built once in initView, and the only interaction handled here is the
 * back icon.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.HasChangeMoneyFragment;
import com.rentevan.sendeducationhome.fragment.HaveLoveMoneyFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 爱心币明细
 */
public class LoveMoneyActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_money);
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Defaults to 0.00 when the extra is missing, which then displays as "0".
        double aixinbi = getIntent().getDoubleExtra("aixinbi",0.00);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一,默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();
        TextView tv_axbsl = findViewById(R.id.tv_axbsl);
        // Exact zero shows "0" rather than "0.00"; other values are rounded half-up to two decimal
        // places, for example 3.5 shows "3.50".
        if (0.00 == aixinbi){
            tv_axbsl.setText("0");
        }else {
            tv_axbsl.setText(String.valueOf(new BigDecimal(aixinbi).setScale(2, BigDecimal.ROUND_HALF_UP)));
        }

        findViewById(R.id.iv_back_qxbmx).setOnClickListener(this);
        TabLayout tl_axsb = findViewById(R.id.tl_axbmx);
        ViewPager vp_axsb = findViewById(R.id.vp_axbmx);
        ArrayList<BaseFragment> fragmentsTwo = new ArrayList<>();
        // The page order must match the tab titles below: index 0 is earned, index 1 is exchanged.
        fragmentsTwo.add(new HaveLoveMoneyFragment());
        fragmentsTwo.add(new HasChangeMoneyFragment());
        vp_axsb.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentsTwo, LoveMoneyActivity.this));
        tl_axsb.addTab(tl_axsb.newTab().setText("已获得"));
        tl_axsb.addTab(tl_axsb.newTab().setText("已兑换"));
        // setupWithViewPager replaces the two tabs added above with tabs built from the adapter,
        // so their titles are set again by index afterwards.
        tl_axsb.setupWithViewPager(vp_axsb);
        //setupWithViewPager后重新设置tab标题
        tl_axsb.getTabAt(0).setText("已获得");
        tl_axsb.getTabAt(1).setText("已兑换");
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.iv_back_qxbmx){
            finish();
        }
    }
}
