/*
 * Edits an existing delivery address passed in as the "addressBean" extra, posting the changed
 * values as JSON. On open it fills the receiver, phone, street and default toggle from the bean
 * and tracks the toggle in checked. The region row fetches a province, city and county tree from
 * the server each time it is tapped. setData flattens that tree into the nested name lists a
 * three-column OptionsPickerView needs, and the chosen names are written into tv_dqxg. On save the
 * region text and the typed street are joined into one "address" value and sent with id, receiver,
 * phone and checked.
 */
package com.rentevan.sendeducationhome.activity.user;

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
import com.rentevan.sendeducationhome.bean.AddressBean;
import com.rentevan.sendeducationhome.bean.Province;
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

public class AddressDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_shr_xg, et_dhxg, et_shdz_xg;
    private TextView tv_dqxg;
    /**
     * Mirrors the toggle; it starts from addressBean.checked and is updated by the change
     * listener, so saving without touching the toggle sends the original value.
     */
    private Boolean checked = false;
    /**
     * province, city and county hold the cityId of each level picked in the region dialog; county
     * becomes 0 when the chosen city has no county at that index.
     */
    private int province;
    private int city;
    private int county;
    private  AddressBean addressBean;
    /**
     * options2Items[i] lists the city names of province i, and options3Items[i][c] lists the
     * county names of city c in that province, matching the picker's columns.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_address_detail);
        initView();
    }

    private void initView() {
        // The screen needs this extra: its fields are read just below to pre-fill the form.
        addressBean= (AddressBean) getIntent().getSerializableExtra("addressBean");
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).
                autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false).keyboardEnable(true).init();
        setListener();
        et_shr_xg = findViewById(R.id.et_shr_xg);
        et_dhxg = findViewById(R.id.et_dhxg);
        et_shdz_xg = findViewById(R.id.et_shdz_xg);
        tv_dqxg = findViewById(R.id.tv_dqxg);
        ToggleButton tb_shdzxg = findViewById(R.id.tb_shdzxg);
        et_shr_xg.setText(addressBean.receiver);
        et_dhxg.setText(addressBean.phone);
        et_shdz_xg.setText(addressBean.address);
        tb_shdzxg.setChecked(addressBean.checked);
        checked = addressBean.checked;
        findViewById(R.id.ll_dqxg).setOnClickListener(this);
        findViewById(R.id.bt_savexg).setOnClickListener(this);

        tb_shdzxg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
    }

    private void setListener() {
        TitleBarLayout barLayout = findViewById(R.id.title_bar);
        barLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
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
           case R.id.bt_savexg:
               // Inside this case the local city holds the region text and hides the int field of
               // the same name.
               String name=et_shr_xg.getText().toString().trim();
               String dh=et_dhxg.getText().toString().trim();
               String dz=et_shdz_xg.getText().toString().trim();
               String city=tv_dqxg.getText().toString().trim();
               // Checks run in order and only the first empty field gets a toast; the region text
               // is not required.
               if (TextUtils.isEmpty(name)){
                   ToastUtil.showToast("请填写收货人");
               }else if (TextUtils.isEmpty(dh)){
                   ToastUtil.showToast("请填写联系电话");
               }else if (TextUtils.isEmpty(dz)){
                   ToastUtil.showToast("请填写收货地址");
               }else {
                       ABViewUtil.addLoad(this);
                       Map<String, Object> params = new HashMap<>();
                       params.put("id", addressBean.id);
                       params.put("receiver", name);
                       params.put("phone",dh );
                       // Region and street are joined with no separator, e.g. region "P C D" and
                       // street "No. 5" become "P C DNo. 5"; with no region picked only the street
                       // is sent.
                       params.put("address", city+dz);
                       params.put("checked", checked);
                       String gson = new Gson().toJson(params);
                       // The map holds Objects so Gson writes checked as a JSON boolean and id in
                       // its own type.
                       OkHttpUtils.postString().url(NetTools.HOME_EDITRECEIVING).content(gson).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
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
                                   JSONObject obj=new JSONObject(response);
                                   if ("200".equals(obj.getString("code"))){
                                       ToastUtil.showToast("修改成功");
                                       // Success closes the screen without setting a result for
                                       // the caller.
                                       finish();
                                   }else {
                                       ToastUtil.showToast(obj.getString("message"));
                                   }
                               } catch (JSONException e) {
                                   e.printStackTrace();
                                   ToastUtil.showToast("修改失败");
                               }
                           }
                       });
               }
                break;
            case R.id.ll_dqxg:
                    // Each tap fetches the whole region tree again; nothing is cached between
                    // taps.
                    ABViewUtil.addLoad(this);
                         OkHttpUtils.post().url(NetTools.BASE_CITY).build().execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 LoadUtil.getInstance().cancelDialog();
                                 ToastUtil.showToast("获取地区信息失败");
                             }

                             @SuppressLint("SetTextI18n")
                             @Override
                             public void onResponse(String response, int id) {
                                 LoadUtil.getInstance().cancelDialog();
                                 LogUtil.logMsg(response);
                                 try {
                                     JSONObject obj = new JSONObject(response);
                                     if ("200".equals(obj.getString("code"))) {
                                         Gson gson=new Gson();
                                         String data=obj.getString("data");
                                         // A JSON null in data comes back from getString as the
                                         // text "null", so both that and an empty string lead to
                                         // the server message.
                                         if (!"null".equals(data)&&!TextUtils.isEmpty(data)){
                                             // The anonymous TypeToken keeps the generic element
                                             // type so Gson builds Province objects, not maps.
                                             ArrayList<Province> list= gson.fromJson(data, new TypeToken<ArrayList<Province>>() {
                                             }.getType());
                                             if (list!=null && list.size()>0)
                                                 setData(list);
                                             else
                                                 ToastUtil.showToast("暂无省市区数据");
                                         }else {
                                             ToastUtil.showToast(obj.getString("message"));
                                         }
                                     } else {
                                         ToastUtil.showToast(obj.getString("message"));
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
    /**
     * Rebuilds both nested lists from the fetched tree; clearing first stops repeated fetches from
     * appending duplicate provinces. Example: one province with cities A (counties x, y) and B (no
     * counties) gives options2Items [[A, B]] and options3Items [[[x, y], [""]]].
     */
    private void setData(ArrayList<Province> provinces) {
        options2Items.clear();
        options3Items.clear();
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();

            for (int c = 0; c < provinces.get(i).cityList.size(); c++) {
                CityList.add(provinces.get(i).cityList.get(c).name);
                ArrayList<String> City_AreaList = new ArrayList<>();
                // a city without counties still needs one empty entry for the third picker column
                if (provinces.get(i).cityList.get(c).countyList == null || provinces.get(i).cityList.get(c).countyList.size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < provinces.get(i).cityList.get(c).countyList.size(); d++) {
                        City_AreaList.add(provinces.get(i).cityList.get(c).countyList.get(d).name);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // The callback receives one index per column, and those indices refer to provinces,
        // options2Items and options3Items.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Names are joined with no separator; for a city without counties the third part
                // is the "" placeholder, so only province and city show.
                tv_dqxg.setText(
                        provinces.get(options1).getPickerViewText() +
                                options2Items.get(options1).get(options2) +
                                options3Items.get(options1).get(options2).get(options3));
                province = provinces.get(options1).cityId;
                city = provinces.get(options1).cityList.get(options2).cityId;
                // When the chosen city has no counties, the picked index points at the ""
                // placeholder, so the size check fails and county is set to 0.
                if (provinces.get(options1).cityList.get(options2).countyList != null
                        && provinces.get(options1).cityList.get(options2).countyList.size() > options3) {
                    county = provinces.get(options1).cityList.get(options2).countyList.get(options3).cityId;
                } else {
                    county = 0;
                }
            }
        }).build();
        // The first column is labelled from the Province objects themselves, using
        // getPickerViewText as in the select callback.
        pvOptions.setPicker(provinces, options2Items, options3Items);
        pvOptions.show();
    }
}
