/*
 * Fetches the list of help types once and turns each into a tab backed by its own
 * LoveHelpFiveFragment page. initView must run before initData because the callback appends to the
 * fragments list it creates and writes to the bound tab layout and pager. On a "200" response each
 * type's id goes into its fragment's arguments under "data", and its typeName becomes the tab
 * title at the same index. The pager adapter is attached only after the loop, so it sees the full
 * list. An empty type list, another code, bad JSON, a null body or a network error each show the
 * no-data layout.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.LoveHelpTab;
import com.rentevan.sendeducationhome.bean.LoveHelpTabOne;
import com.rentevan.sendeducationhome.fragment.love.LoveHelpFiveFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱心资助列表
 */
public class LoveHelpListActivity extends AppCompatActivity {
    private TabLayout tl_axsb;
    private ViewPager vp_axsb;
    /**
     * Filled in the callback in the same order as the tabs, so page i shows help type i.
     */
    private ArrayList<BaseFragment> fragments;
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_help_list);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)  //解决状态栏和布局重叠问题，任选其一,默认为false，当为true时一定要指定statusBarColor(),不然状态栏为透明色
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .statusBarDarkFont(false)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();
        TitleBarLayout tl_axbz = findViewById(R.id.title_axbz);
        // The title bar's back action simply closes this screen.
        tl_axbz.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                LoveHelpListActivity.this.finish();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);//无数据显示
        tl_axsb = findViewById(R.id.tl_axbz);
        vp_axsb = findViewById(R.id.vp_axbz);
        fragments = new ArrayList<>();
    }

    private void initData() {
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        //size current
        map.put("size", 10);
        map.put("current", 1);
        OkHttpUtils.postString()
                .url(NetTools.LOVE_MORELOVE)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败，请检查网络");
                        rl_nodata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        // A null body is treated like a network failure: no-data layout plus the
                        // same toast as onError.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ("200".equals(jsonObject.getString("code"))) {
                                    Gson gson = new Gson();
                                    LoveHelpTabOne loveHelpTab = gson.fromJson(jsonObject.getString("data"), LoveHelpTabOne.class);
                                    ArrayList<LoveHelpTab> helpTypeList = loveHelpTab.helpTypeList;
                                    // Null and empty lists both fall through to the no-data
                                    // layout, and no adapter is attached.
                                    if (helpTypeList != null && helpTypeList.size() > 0) {
                                        for (int i = 0; i < helpTypeList.size(); i++) {
                                            String title = helpTypeList.get(i).typeName;
                                            LoveHelpFiveFragment jfcqFragment = new LoveHelpFiveFragment();
                                            Bundle bundle = new Bundle();
                                            // The fragment receives its help type id under this
                                            // argument key.
                                            bundle.putLong("data", helpTypeList.get(i).id);
                                            jfcqFragment.setArguments(bundle);
                                            fragments.add(jfcqFragment);
                                            tl_axsb.addTab(tl_axsb.newTab().setText(helpTypeList.get(i).typeName));
                                            tl_axsb.getTabAt(i).setText(helpTypeList.get(i).typeName);
                                        }
                                        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
                                        // visible page reaches the resumed state; the other pages
                                        // stay started.
                                        vp_axsb.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, LoveHelpListActivity.this));
                                        vp_axsb.setOffscreenPageLimit(0);
                                        // setupWithViewPager clears the tabs added in the loop and
                                        // rebuilds them from the adapter, which is why the titles
                                        // are written again by index afterwards.
                                        tl_axsb.setupWithViewPager(vp_axsb);
                                        //setupWithViewPager后重新设置tab标题
                                        for (int i = 0; i < helpTypeList.size(); i++) {
                                            tl_axsb.getTabAt(i).setText(helpTypeList.get(i).typeName);
                                        }
                                    }else {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                rl_nodata.setVisibility(View.VISIBLE);
                                e.printStackTrace();
                            }
                        } else {
                            rl_nodata.setVisibility(View.VISIBLE);
                            ToastUtil.showToast("请求失败，请检查网络");
                        }
                    }
                });

    }
}
