/*
 * Lets the user change their address. Tapping the region row fetches the province, city and county
 * tree from the server and opens a three-level picker, whose choice fills the region text and the
 * three ids kept in fields. Tapping submit checks that a region was chosen and a street address
 * typed, then posts the ids and the address as JSON and closes the screen on success. setData
 * rebuilds the picker lists each time the region data loads, and the ids sent are the ones stored
 * by the last picker choice.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：修改地址页面
 */
public class ModificationAdressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the chosen region text; when it is empty, the submit step knows no region has been
     * picked.
     */
    private TextView tv_diqu;
    private EditText tv_xxdz;
    /**
     * The province, city and county ids are set by the picker listener; they stay 0 until a choice
     * is made, and county is 0 when the chosen city has no counties.
     */
    private int province;
    private int city;
    private int county;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_address_modification);
        initView();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true).init();
        // Hooks the title bar's back button to finish the screen.
        setListener();
        findViewById(R.id.ll_xzdq).setOnClickListener(this);
        findViewById(R.id.bt_xgdz).setOnClickListener(this);
        tv_diqu = findViewById(R.id.tv_diqu);
        tv_xxdz = findViewById(R.id.tv_xxdz);
    }

    private void setListener() {
        TitleBarLayout title_bar = findViewById(R.id.title_bar);
        title_bar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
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
            // The region tree is fetched again on each tap of this row, and the picker opens only
            // after the reply arrives.
            case R.id.ll_xzdq:
                ABViewUtil.addLoad(ModificationAdressActivity.this);
                OkHttpUtils
                        .post()
                        .url(NetTools.BASE_CITY)
                        .build()
                        .execute(new StringCallback() {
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
                                    JSONObject object = new JSONObject(response);
                                    String code = object.getString("code");
                                    if ("200".equals(code)) {
                                        Gson gson = new Gson();
                                        String data = object.getString("data");
                                        // The data text is "null" when the JSON value is null, so
                                        // both that and an empty string lead to the server message
                                        // being shown.
                                        if (!"null".equals(data) && !TextUtils.isEmpty(data)) {
                                            ArrayList<Province> jsonBean = gson.fromJson(data, new TypeToken<ArrayList<Province>>() {
                                            }.getType());
                                            // An empty list would give the picker nothing to show,
                                            // so a toast is shown instead of calling setData.
                                            if (jsonBean != null && jsonBean.size() > 0) {
                                                setData(jsonBean);
                                            } else {
                                                ToastUtil.showToast("暂无省市区数据");
                                            }
                                        } else {
                                            ToastUtil.showToast(object.getString("message"));
                                        }

                                    } else {
                                        ToastUtil.showToast(object.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("省市区请求失败");
                                }
                            }
                        });
                break;
            case R.id.bt_xgdz:
                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String address = tv_xxdz.getText().toString().trim();
                String diqu = tv_diqu.getText().toString().trim();
//                上传数据的地址
                if (TextUtils.isEmpty(diqu)) {
                    ToastUtil.showToast("请选择地区");
                } else {
                    if (TextUtils.isEmpty(address)) {
                        ToastUtil.showToast("请填写详细地址");
                    } else {
                        ABViewUtil.addLoad(ModificationAdressActivity.this);
                        Map<String, Object> params = new HashMap<>();
                        // The ids come from the last picker choice; the region text itself is not
                        // sent.
                        params.put("province", province);
                        params.put("city", city);
                        params.put("county", county);
                        params.put("address", address);

                        OkHttpUtils.postString()
                                .url(NetTools.HOME_EDITOTHER)
                                .content(new Gson().toJson(params))
                                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        ToastUtil.showToast("修改失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        LogUtil.logMsg(response);
                                        try {
                                            JSONObject object = new JSONObject(response);
                                            String code = object.getString("code");
                                            // Only code "200" closes the screen; any other code
                                            // shows the server message and keeps the form for
                                            // another try.
                                            if ("200".equals(code)) {
                                                ToastUtil.showToast("修改成功");
                                                finish();
                                            } else {
                                                ToastUtil.showToast(object.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast("修改失败");
                                        }
                                    }
                                });

                    }

                }

            default:
                break;
        }
    }

    /**
     * Formats a date as a four-digit year, month and day joined by hyphens.
     */
    private static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    private ArrayList<Province> options1Items = new ArrayList<>();
    /**
     * Second picker level: for each province index, the names of its cities in order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Third picker level: for each province and city index, the county names, with a single empty
     * string when a city has none.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Builds the nested city and county name lists in the same index order as jsonBean, so picker
     * positions map straight back to the beans; for example, province 0 with city A (counties x,
     * y) and city B (none) gives options2Items[0] = [A, B] and options3Items[0] = [[x, y], [""]].
     */
    private void setData(ArrayList<Province> jsonBean) {
        // Clearing first keeps a second load from adding after the lists from the last tap, which
        // would break the mapping from picker index to province.
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份

            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                cityList.add(jsonBean.get(i).cityList.get(c).name);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).cityList.get(c).countyList == null || jsonBean.get(i).cityList.get(c).countyList.size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).cityList.get(c).countyList.size(); d++) {//遍历该城市的所有地区
                        city_AreaList.add(jsonBean.get(i).cityList.get(c).countyList.get(d).name);//添加该地区
                    }
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        // The listener runs when the user confirms, and its three indices are positions in
        // jsonBean and in the two nested lists.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = jsonBean.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);

                tv_diqu.setText(tx);
                // The province id is read from the province bean's cityId field, the same field
                // name used for cities and counties.
                province = jsonBean.get(options1).cityId;
                city = jsonBean.get(options1).cityList.get(option2).cityId;
                //无地区数据时只有空字符串占位
                if (jsonBean.get(options1).cityList.get(option2).countyList == null
                        || jsonBean.get(options1).cityList.get(option2).countyList.size() == 0) {
                    // For a city without counties, options3 points at the placeholder, so 0 is
                    // stored rather than indexing into the empty list.
                    county = 0;
                } else {
                    county = jsonBean.get(options1).cityList.get(option2).countyList.get(options3).cityId;
                }
            }
        }).build();

        // The province beans are the first level as they are, and the picker labels them through
        // getPickerViewText.
        pvOptions.setPicker(jsonBean, options2Items, options3Items);//添加数据源
        pvOptions.show();

    }
}
