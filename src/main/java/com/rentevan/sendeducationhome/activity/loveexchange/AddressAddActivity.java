/*
 * Lets the user enter a new delivery address and send it to the server. Tapping the region row
 * fetches the province, city and county tree. setData turns that tree into the index-aligned lists
 * that a three-level options picker needs, and the chosen region names are written into tv_bzdd.
 * The toggle listener keeps checked in step with the switch, and the save handler reads both
 * checked and tv_bzdd. Saving checks the three text fields, then posts receiver, phone, the region
 * text joined to the detailed address, and the default flag as JSON; a "200" code closes the
 * screen.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mirrors the default-address toggle. It stays false until the user flips it, and it is sent
     * as the JSON boolean "checked".
     */
    private Boolean checked = false;
    private TextView tv_bzdd;
    /**
     * Ids taken from the picked province, city and county in the picker callback. county keeps its
     * previous value when the chosen city has no counties.
     */
    private int province, city, county;
    /**
     * Second picker level: options2Items.get(i) holds the city names of province i, in the same
     * order as jsonBean.get(i).cityList.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Third picker level: options3Items.get(i).get(j) holds the county names of city j in province
     * i, or one empty string when that city has none.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        initView();
    }

    private void initView() {
        String dhhome = getIntent().getStringExtra("dhhome");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)//状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout tl_xzshdz = findViewById(R.id.tl_xzshdz);
        tl_xzshdz.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        tv_bzdd = findViewById(R.id.tv_bzdd);
        // The save button and the region row both go to onClick, which switches on the view id.
        findViewById(R.id.bt_save_add).setOnClickListener(this);
        findViewById(R.id.ll_bzdd).setOnClickListener(this);
        ToggleButton tb_smr_add = findViewById(R.id.tb_smr_add);
        tb_smr_add.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checked = b;
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save_add:
                EditText et_shr_add = findViewById(R.id.et_shr_add);
                EditText et_dh_add = findViewById(R.id.et_dh_add);
                EditText et_xxdz_add = findViewById(R.id.et_xxdz_add);
                // Trimming means that input made only of spaces counts as empty in the checks
                // below.
                String receiver = et_shr_add.getText().toString().trim();
                String phone = et_dh_add.getText().toString().trim();
                String address_xx = et_xxdz_add.getText().toString().trim();
                // The picked region text is not part of the checks below; only the three edit
                // fields are required.
                String address_bz = tv_bzdd.getText().toString().trim();
                // Checks run in order and stop at the first empty field, so each tap shows at most
                // one toast.
                if (TextUtils.isEmpty(receiver)) {
                    ToastUtil.showToast("请填写收货人");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请填写联系电话");
                } else if (TextUtils.isEmpty(address_xx)) {
                    ToastUtil.showToast("请填写收货地址");
                } else {
                    ABViewUtil.addLoad(AddressAddActivity.this);
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("receiver", receiver);
                    paramsMap.put("phone", phone);
                    // Region and detail are joined with no separator: picked region text "ABC"
                    // plus detail "D" gives the address "ABCD".
                    paramsMap.put("address", address_bz + address_xx);
                    paramsMap.put("checked", checked);
                    // The map is sent as a JSON body, not as form fields, and Gson writes checked
                    // as true or false.
                    OkHttpUtils.postString()
                            .url(NetTools.HOME_ADDRECEIVING)
                            .content(new Gson().toJson(paramsMap))
                            .mediaType(MediaType.parse("application/json; charset=utf-8"))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Each callback first calls LoadUtil's cancelDialog, so the
                                    // wait indicator goes away whether the request fails, succeeds
                                    // or returns bad JSON.
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("请求失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    LogUtil.logMsg(response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A missing "code" throws JSONException, which shows a
                                        // failure toast: the dialog is gone and the screen stays
                                        // open.
                                        String codestr = jsonObject.getString("code");
                                        // getString also turns a numeric code into text, so a
                                        // reply with either 200 or "200" reaches finish().
                                        if ("200".equals(codestr)) {
                                            finish();
                                        } else {
                                            // Any other code shows the server's message and leaves
                                            // the form filled in for another try. A missing
                                            // "message" falls into the catch below.
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("请求失败");
                                    }
                                }
                            });
                }
                break;
            case R.id.ll_bzdd:
                ABViewUtil.addLoad(AddressAddActivity.this);
                // Region data is fetched again on every tap of the row, with a POST that carries
                // no parameters.
                OkHttpUtils.post()
                        .url(NetTools.BASE_CITY)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                ToastUtil.showToast("获取地区信息失败");
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onResponse(final String response, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                LogUtil.logMsg(response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String codestr = jsonObject.getString("code");
                                    if ("200".equals(codestr)) {
                                        Gson gson = new Gson();
                                        String data = jsonObject.getString("data");
                                        // Android's org.json returns the text "null" for a JSON
                                        // null, which is why the literal is compared next to the
                                        // empty check.
                                        if ("null".equals(data) || TextUtils.isEmpty(data)) {
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        } else {
                                            // TypeToken keeps the generic ArrayList<Province> type
                                            // at runtime, so Gson builds Province objects instead
                                            // of maps.
                                            Type listType = new TypeToken<ArrayList<Province>>() {
                                            }.getType();
                                            final ArrayList<Province> jsonBean = gson.fromJson(data, listType);
                                            // An empty list opens no picker; only a non-empty list
                                            // reaches setData.
                                            if (jsonBean != null && jsonBean.size() > 0) {
                                                setData(jsonBean);
                                            } else {
                                                ToastUtil.showToast("暂无省市区数据");
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("获取地区信息失败");
                                }
                            }
                        });
                break;
        }
    }

    private void setData(final ArrayList<Province> jsonBean) {
        // Clearing first matters because each tap rebuilds the lists. Without it, a second tap
        // would append a second copy, and the lists would no longer line up with the new jsonBean.
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int j = 0; j < jsonBean.get(i).cityList.size(); j++) {//遍历该省份的所有城市
                CityList.add(jsonBean.get(i).cityList.get(j).name);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).cityList.get(j).countyList == null
                        || jsonBean.get(i).cityList.get(j).countyList.size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int k = 0; k < jsonBean.get(i).cityList.get(j).countyList.size(); k++) {//该城市对应地区所有数据
                        City_AreaList.add(jsonBean.get(i).cityList.get(j).countyList.get(k).name);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // The listener receives one index per level and reads the names back from the same lists
        // passed to setPicker, so those lists must not change while the picker is open.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AddressAddActivity.this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = jsonBean.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // The label has no separators: the province text from getPickerViewText, then the
                // city, then the county. For a city with only the empty placeholder, the label
                // ends with the city name.
                tv_bzdd.setText(tx);
                // province is read from the Province's cityId field, and city and county are read
                // from their own entries' cityId.
                province = jsonBean.get(options1).cityId;
                city = jsonBean.get(options1).cityList.get(options2).cityId;
                // 无地区数据的城市只有一个空占位项
                if (jsonBean.get(options1).cityList.get(options2).countyList != null
                        && options3 < jsonBean.get(options1).cityList.get(options2).countyList.size()) {
                    county = jsonBean.get(options1).cityList.get(options2).countyList.get(options3).cityId;
                }
            }
        }).build();

        // jsonBean supplies the first level through getPickerViewText. The three levels must have
        // matching sizes at every index, and the empty placeholder in setData guarantees this.
        pvOptions.setPicker(jsonBean, options2Items, options3Items);
        pvOptions.show();
    }
}
