/*
 * Shows a help applicant whose request has reached a later stage, as a header plus tabbed pages.
 * initView reads the "stattus" extra and wires the title bar. initData reads the "sqrid" id, shows
 * the evaluate button for status "3", and posts {"id": sqrID} to LOVE_HELPERDETAILS. On a "200"
 * reply the parsed ProposerBean fills five header fields and is handed to two or three fragments
 * in a ViewPager, depending on the status. Tapping the evaluate button opens EvaluateActivity for
 * the same id.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.bean.ProposerBean;
import com.rentevan.sendeducationhome.fragment.love.SQROneFragment;
import com.rentevan.sendeducationhome.fragment.love.SQRThreeFragment;
import com.rentevan.sendeducationhome.fragment.love.SQRTwoFragment;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ProposerInformationFinishActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_nodata;
    /**
     * From the intent's "stattus" extra. It decides both which pages setViewData builds and
     * whether the evaluate button is shown.
     */
    private String stattus;
    /**
     * Kept as a field because onClick forwards it long after initData has run.
     */
    private long sqrID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposer_information_finish);
        // initView comes first: it sets stattus and rl_nodata, which initData and its callbacks
        // read.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        stattus = intent.getStringExtra("stattus");
        //状态栏设置
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();

        TitleBarLayout title_sqrxx = findViewById(R.id.title_sqrxx);
        title_sqrxx.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        //布局初始化
        rl_nodata = findViewById(R.id.rl_sqr_nodata);
    }

    //设置页面显示
    private void setViewData(ProposerBean proposerBean) {
        TextView tv_yhm = findViewById(R.id.tv_yhm);
        TextView tv_sclxbz = findViewById(R.id.tv_sclxbz);
        TextView tv_sqrxm = findViewById(R.id.tv_sqrxm);
        TextView tv_dhsqr = findViewById(R.id.tv_dhsqr);
        TextView tv_dzcz = findViewById(R.id.tv_dzcz);
        //赋值
        tv_yhm.setText(proposerBean.customerName);//用户名
        tv_sclxbz.setText(proposerBean.typeNames);//所属类型标志
        tv_sqrxm.setText(proposerBean.realName);//申请人姓名
        tv_dhsqr.setText(proposerBean.phone);//电话申请人
        tv_dzcz.setText(proposerBean.address);//地址传真
        //Fragment集合
        TabLayout tl_rcdaa = findViewById(R.id.tl_rcdaa);
        ViewPager vp_rcdaa = findViewById(R.id.vp_rcdaa);
        // Status "3" builds two pages, and "4" or "5" builds three. Any other value, including a
        // missing extra, builds none and leaves the pager without an adapter.
        if ("3".equals(stattus)) {
            ArrayList<BaseFragment> baseFragments = new ArrayList<>();
            SQROneFragment sqrOneFragment = new SQROneFragment();
            SQRTwoFragment sqrTwoFragment = new SQRTwoFragment();
            // One Bundle is shared by every fragment, and each reads the same bean under
            // "proposerBean". putSerializable requires ProposerBean to be Serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("proposerBean", proposerBean);
            sqrOneFragment.setArguments(bundle);
            sqrTwoFragment.setArguments(bundle);
            baseFragments.add(sqrOneFragment);
            baseFragments.add(sqrTwoFragment);
            vp_rcdaa.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), 1, baseFragments, this));
            tl_rcdaa.addTab(tl_rcdaa.newTab().setText("申请信息"));
            tl_rcdaa.addTab(tl_rcdaa.newTab().setText("完成信息"));
            // Binding rebuilds the tab strip from the adapter's pages, which is why each title is
            // set again afterwards by index. Valid indexes run from 0 to the page count minus one.
            tl_rcdaa.setupWithViewPager(vp_rcdaa);//绑定
            tl_rcdaa.getTabAt(0).setText("申请信息");
            tl_rcdaa.getTabAt(1).setText("完成信息");
        } else if ("4".equals(stattus) || "5".equals(stattus)) {
            ArrayList<BaseFragment> baseFragments = new ArrayList<>();
            SQROneFragment sqrOneFragment = new SQROneFragment();
            SQRTwoFragment sqrTwoFragment = new SQRTwoFragment();
            SQRThreeFragment sqrThreeFragment = new SQRThreeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("proposerBean", proposerBean);
            sqrOneFragment.setArguments(bundle);
            sqrTwoFragment.setArguments(bundle);
            sqrThreeFragment.setArguments(bundle);
            baseFragments.add(sqrOneFragment);
            baseFragments.add(sqrTwoFragment);
            baseFragments.add(sqrThreeFragment);
            // Same as the two-page case, with the third fragment added for the evaluation tab.
            vp_rcdaa.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), 1, baseFragments, this));
            tl_rcdaa.addTab(tl_rcdaa.newTab().setText("申请信息"));
            tl_rcdaa.addTab(tl_rcdaa.newTab().setText("完成信息"));
            tl_rcdaa.addTab(tl_rcdaa.newTab().setText("评价信息"));
            tl_rcdaa.setupWithViewPager(vp_rcdaa);//绑定
            tl_rcdaa.getTabAt(0).setText("申请信息");
            tl_rcdaa.getTabAt(1).setText("完成信息");
            tl_rcdaa.getTabAt(2).setText("评价信息");
        }
    }

    //初始化接口
    private void initData() {
        // Read before the button is wired, so onClick has the id. It is -1 when the extra is
        // missing.
        sqrID = getIntent().getLongExtra("sqrid", -1);
        Button bt_pj = findViewById(R.id.bt_pj);
        bt_pj.setOnClickListener(this);
        // The listener is attached for every status, but only status "3" makes the button visible
        // here.
        if ("3".equals(stattus)) {//可以评价
            bt_pj.setVisibility(View.VISIBLE);
        }
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", sqrID);
        String jsonData = new Gson().toJson(map);
        // Same detail request as the plain information page: body {"id":sqrID}, with success only
        // on code "200".
        OkHttpUtils
                .postString()
                .url(NetTools.LOVE_HELPERDETAILS)
                .content(jsonData)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        // On a network error no fragments are built, so the pager stays empty
                        // behind the no-data view.
                        rl_nodata.setVisibility(View.VISIBLE);//无数据图片
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                String data = jsonObject.getString("data");
                                Gson gson = new Gson();
                                ProposerBean proposerBean = gson.fromJson(data, ProposerBean.class);
                                //显示数据
                                setViewData(proposerBean);
                            } else {
                                //无数据图片
                                rl_nodata.setVisibility(View.VISIBLE);
                                // A missing "message" key throws here and lands in the catch, with
                                // the no-data view already shown.
                                String message = jsonObject.getString("message");
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or a missing "code" or "data" key, leaves the
                            // no-data view showing.
                            e.printStackTrace();
                            rl_nodata.setVisibility(View.VISIBLE);//无数据图片
                        }
                    }
                });
    }

    /**
     * Suppresses the lint warning about switching on R.id values, which the switch below relies
     * on.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pj://评价按钮
                Intent intent = new Intent(this, EvaluateActivity.class);
                // EvaluateActivity receives the detail id under the key "bzid".
                intent.putExtra("bzid", sqrID);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
