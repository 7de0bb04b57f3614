/*
 * Lets a user submit identity details for review and shows where that review stands. On start,
 * initData posts to HOME_EVPIINIT and maps the returned auditStatus onto a status banner: 1 hides
 * it, 2 shows pending, 3 shows approved and stores a flag, 4 shows rejected with an optional
 * reason and a link that hides the banner again. Tapping the area row fetches the province tree
 * from BASE_CITY; setData flattens it into the parallel name lists a three-level picker needs, and
 * the picker's selection stores province, city and county ids in fields. The submit button checks
 * five inputs, then posts them with those ids to HOME_EVPI.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.Province;
import com.rentevan.sendeducationhome.bean.UserBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel to the province list from BASE_CITY. options2Items.get(i) holds the city names of
     * province i, and options3Items.get(i).get(c) holds the county names of city c in that
     * province. setData clears and refills them.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    //    所选省市区对应的id
    private int province;
    private int city;
    /**
     * Each id stays 0 until a picker selection is made, and county is set back to 0 whenever the
     * chosen city has no counties.
     */
    private int county;

    //    地区选择
    private TextView tv_diquxz;

    //    审核状态
    private LinearLayout ll_shtp;
    private ImageView iv_shtu;
    private TextView tv_shwz;
    private TextView tv_shyy;

    //    重新修改审核数据
    private TextView tv_qcxsh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_perfect_information);
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f).statusBarDarkFont(false).keyboardEnable(true).init();
        setListener();

//        审核状态
        ll_shtp = findViewById(R.id.ll_shtp);
        iv_shtu = findViewById(R.id.iv_shtu);
        tv_shwz = findViewById(R.id.tv_shwz);
        tv_shyy = findViewById(R.id.tv_shyy);

        tv_qcxsh = findViewById(R.id.tv_qcxsh);
        tv_diquxz = findViewById(R.id.tv_diquxz);
        // This link is shown only when initData sees a rejected review; its click hides the
        // banner.
        tv_qcxsh.setOnClickListener(this);

        findViewById(R.id.bt_ljrz).setOnClickListener(this);
        findViewById(R.id.ll_xzdq).setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Called before the request; both callbacks below start with LoadUtil's cancelDialog.
        ABViewUtil.addLoad(this);
        OkHttpUtils.post().url(NetTools.HOME_EVPIINIT).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("个人信息初始化失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject js = new JSONObject(response);
                    // getString gives text for a numeric code too, so 200 as a number or a string
                    // both count; a missing field throws into the catch block.
                    if ("200".equals(js.getString("code"))) {
                        Gson gson = new Gson();
                        String jsons = js.getString("data");
                        // With org.json, getString on a JSON null returns the text "null", so this
                        // test covers both a null data field and an empty string, and shows the
                        // server message instead.
                        if ("null".equals(jsons) || TextUtils.isEmpty(jsons)) {
                            ToastUtil.showToast(js.getString("message"));
                        } else {
                            UserBean userBean = gson.fromJson(jsons, UserBean.class);

                            // auditStatus is compared as text; null or any value outside "1" to
                            // "4" matches no branch and leaves the banner views as the layout set
                            // them.
                            if ("1".equals(userBean.auditStatus)) {
                                ll_shtp.setVisibility(View.GONE);
                            } else if ("2".equals(userBean.auditStatus)) {
                                ll_shtp.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_one);
                                tv_shwz.setText("当前信息正在审核中...");
                            } else if ("3".equals(userBean.auditStatus)) {
                                ll_shtp.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_two);
                                tv_shwz.setText("您的信息已通过审核");
                                // Stores the string "finish" under renzhengxinxi each time an
                                // approved status is loaded.
                                SharedPreferencesUtil.saveData("renzhengxinxi", "finish");

                            } else if ("4".equals(userBean.auditStatus)) {
                                ll_shtp.setVisibility(View.VISIBLE);
                                tv_qcxsh.setVisibility(View.VISIBLE);
                                iv_shtu.setImageResource(R.drawable.ic_sh_three);
                                tv_shwz.setText("很抱歉，您的信息未通过审核");
                                // The reason line is made visible only when remarks are non-empty;
                                // otherwise it keeps its layout visibility.
                                if (!TextUtils.isEmpty(userBean.auditRemarks)) {
                                    tv_shyy.setVisibility(View.VISIBLE);
                                    tv_shyy.setText("拒绝原因：" + userBean.auditRemarks);
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(js.getString("message"));

                    }

                } catch (JSONException e) {

                    // A malformed body, or a missing code, data or message, only prints the trace:
                    // no toast appears and the banner keeps its layout state.
                    e.printStackTrace();
                }
            }
        });

    }


    private void setListener() {

        TitleBarLayout title = findViewById(R.id.title_bar);

        title.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {

                finish();
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ljrz:
                EditText et_zsxm = findViewById(R.id.et_zsxm);
                EditText et_lxdh = findViewById(R.id.et_lxdh);
                EditText et_sfzh = findViewById(R.id.et_sfzh);
                EditText et_xxdz = findViewById(R.id.et_xxdz);
                String zsxm = et_zsxm.getText().toString().trim();
                String lxdh = et_lxdh.getText().toString().trim();
                String sfzh = et_sfzh.getText().toString().trim();
                String xxdz = et_xxdz.getText().toString().trim();
                // The area text comes from the picker, not from typing. It is checked in the order
                // name, phone, ID number, area, address, and only the first empty field is
                // reported.
                String xzdq = tv_diquxz.getText().toString().trim();
                if (TextUtils.isEmpty(zsxm))
                    ToastUtil.showToast("请填写真实姓名");
                else if (TextUtils.isEmpty(lxdh))
                    ToastUtil.showToast("请填写联系电话");
                else if (TextUtils.isEmpty(sfzh))
                    ToastUtil.showToast("请填写身份证号");
                else if (TextUtils.isEmpty(xzdq))
                    ToastUtil.showToast("请选择地区");
                else if (TextUtils.isEmpty(xxdz))
                    ToastUtil.showToast("请填写详细地址");
                else {
                    ABViewUtil.addLoad(this);
                    // Object values let the three picker ids go in as JSON numbers, for example
                    // "province":0, while the text fields are quoted strings.
                    Map<String, Object> map = new HashMap<>();
                    map.put("realName", zsxm);
                    map.put("phone", lxdh);
                    map.put("idCard", sfzh);
                    map.put("address", xxdz);
                    map.put("province", province);
                    map.put("city", city);
                    map.put("county", county);
                    OkHttpUtils.postString().url(NetTools.HOME_EVPI).content(new Gson().toJson(map))
                            .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("认证提交失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            LogUtil.logMsg(response);

                            try {
                                JSONObject jos = new JSONObject(response);
                                if ("200".equals(jos.getString("code"))) {
                                    ToastUtil.showToast("认证提交成功");
                                    // Stores renzhengguo as a boolean true, unlike the string
                                    // value initData saves on approval.
                                    SharedPreferencesUtil.saveData("renzhengguo", true);
                                    finish();

                                } else {
                                    ToastUtil.showToast(jos.getString("message"));
                                }
                            } catch (JSONException e) {

                                // A parse failure here only prints the trace; the dialog was
                                // already cancelled above and the filled form stays on screen.
                                e.printStackTrace();
                            }
                        }
                    });
                }


                break;

//            地址选择
            case R.id.ll_xzdq:
                // The tree is fetched again on every tap, and each successful reply rebuilds the
                // picker through setData.
                ABViewUtil.addLoad(this);
                OkHttpUtils.post().url(NetTools.BASE_CITY).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("省市区请求失败");
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if ("200".equals(js.getString("code"))) {
                                Gson gson = new Gson();
                                String jsons = js.getString("data");
                                if ("null".equals(jsons) || TextUtils.isEmpty(jsons)) {
                                    ToastUtil.showToast(js.getString("message"));
                                } else {
                                    // The TypeToken keeps the generic type so Gson builds Province
                                    // objects rather than maps; an empty JSON array gives an empty
                                    // list and the toast below.
                                    ArrayList<Province> areaBeans = gson.fromJson(jsons, new TypeToken<ArrayList<Province>>() {}.getType());
                                    if (areaBeans != null && areaBeans.size() > 0) {
                                        setData(areaBeans);
                                    } else {
                                        ToastUtil.showToast("暂无省市区数据");
                                    }
                                }
                            } else {
                                ToastUtil.showToast(js.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("省市区请求失败");
                        }
                    }
                });

                break;

//            重新修改
            case R.id.tv_qcxsh:
                // Only the banner is hidden; the form fields are untouched, so the user can edit
                // them and submit again.
                ll_shtp.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Builds the picker's second and third levels from the tree, each list index-aligned with
     * jsonBean. Example: province A with city X (counties p, q) and city Y (no counties) yields
     * options2Items[0] = [X, Y] and options3Items[0] = [[p, q], [""]]. A Province whose cityList
     * is null would throw in the loop below.
     */
    private void setData(final ArrayList<Province> jsonBean) {
        // Cleared first because every tap on the area row calls setData again; without it the
        // lists would grow past jsonBean's length and fall out of step with its indexes.
        options2Items.clear();
        options3Items.clear();

        //遍历省数据
        for (int i = 0; i < jsonBean.size(); i++) {
            // 该省的城市列表（第二级）
            ArrayList<String> CityList = new ArrayList<>();
            // 该省的所有地区列表（第三级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            //遍历该省份的所有城市
            for (int c = 0; c < jsonBean.get(i).cityList.size(); c++) {
                // 添加城市
                String CityName = jsonBean.get(i).cityList.get(c).name;
                CityList.add(CityName);

                //该城市的所有地区列表
                ArrayList<String> City_AreaList = new ArrayList<>();

                //如果无地区数据，添加空字符串，使三级选项长度保持一致
                if (jsonBean.get(i).cityList.get(c).countyList == null
                        || jsonBean.get(i).cityList.get(c).countyList.size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).cityList.get(c).countyList.size(); d++) {
                        //该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).cityList.get(c).countyList.get(d).name;
                        City_AreaList.add(AreaName);
                    }
                }

                //添加该省所有地区数据
                Province_AreaList.add(City_AreaList);
            }

            //添加省份数据
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(PerfectInformationActivity.this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//                显示所选地区
                tv_diquxz.setText(jsonBean.get(options1).getPickerViewText() + options2Items.get(options1).get(option2) + options3Items.get(options1).get(option2).get(options3));

                // The picker's indexes go straight back into jsonBean, which holds only because
                // options2Items and options3Items were built in the same order as its provinces
                // and cities.
                province = jsonBean.get(options1).cityId;
                city = jsonBean.get(options1).cityList.get(option2).cityId;
                // 无地区数据时只有空字符串占位，没有对应的id
                if (jsonBean.get(options1).cityList.get(option2).countyList == null
                        || jsonBean.get(options1).cityList.get(option2).countyList.isEmpty()) {
                    county = 0;
                } else {
                    // The guard above matters here: when the city has no counties, options3 points
                    // at the "" placeholder and countyList has no entry at that index.
                    county = jsonBean.get(options1).cityList.get(option2).countyList.get(options3).cityId;
                }
            }
        }).build();

        // jsonBean supplies the first level through Province's getPickerViewText, the same text
        // that starts the displayed area string.
        pvOptions.setPicker(jsonBean, options2Items, options3Items);
        pvOptions.show();
    }

}
