/*
 * Collects a child's name, a parent's name, a phone number and an address, checks that each is
 * non-empty in that order, and posts them as JSON to the child-report endpoint. onCreate wires the
 * views, runs locate() once, and binds the button to submit(). locate() writes the shared static
 * Config.Longitude/Latitude and the located flag, and submit() reads all three later. A reply with
 * code "200" closes the screen; any other code shows the server's message.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.Config;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 儿童上报: reports a child who needs home education, with the reporter's current location
 * (the My tab opens it only once location permission is granted).
 */
public class ChildrenReportedActivity extends BaseActivity {
    /**
     * Read only by submit(), which sends their trimmed text as childrenName, parentName, phone and
     * address respectively.
     */
    private EditText et_etxm, et_jzxm, et_lxdh, et_xxdz;
    /**
     * Set only by locate() when some enabled provider had a cached fix; submit() uses it to decide
     * whether Config's coordinates were taken on this screen.
     */
    private boolean located;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_reported);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.title_etsb);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        et_etxm = findViewById(R.id.et_etxm);
        et_jzxm = findViewById(R.id.et_jzxm);
        et_lxdh = findViewById(R.id.et_lxdh);
        et_xxdz = findViewById(R.id.et_xxdz);
        // Runs once per creation and only reads cached fixes, so the report carries whatever
        // position was known when the screen opened; a later fix is not picked up.
        locate();
        findViewById(R.id.bt_etsb).setOnClickListener(v -> submit());
    }

    /**
     * Keeps the last known position in Config; the report sends it with the address.
     */
    @SuppressLint("MissingPermission")
    private void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers, and of their cached fixes the one with
        // the largest timestamp wins: gps at t=1000 and network at t=1500 selects the network fix.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        TextView tv_dw = findViewById(R.id.tv_dw);
        // With no enabled provider, or none holding a cached fix, the label says so and located
        // stays false, so no coordinates are sent.
        if (location == null) {
            tv_dw.setText("未获取到定位");
            return;
        }
        located = true;
        // Config's fields are static, so these values outlive this screen and stay readable after
        // it finishes.
        Config.Longitude = location.getLongitude();
        Config.Latitude = location.getLatitude();
        tv_dw.setText("经度：" + Config.Longitude + "  纬度：" + Config.Latitude);
    }

    /**
     * Checks the four trimmed fields in on-screen order and toasts only the first empty one; a
     * field of only spaces counts as empty because trim removes them. The request is sent only
     * when all four pass.
     */
    private void submit() {
        String childrenName = et_etxm.getText().toString().trim();
        String parentName = et_jzxm.getText().toString().trim();
        String phone = et_lxdh.getText().toString().trim();
        String address = et_xxdz.getText().toString().trim();
        if (TextUtils.isEmpty(childrenName)) {
            ToastUtil.showToast("请填写儿童姓名");
        } else if (TextUtils.isEmpty(parentName)) {
            ToastUtil.showToast("请填写家长姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请填写联系电话");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请填写详细地址");
        } else {
            // Started before the request; both callbacks below dismiss it through LoadUtil's
            // cancelDialog before doing anything else.
            ABViewUtil.addLoad(this);
            Map<String, Object> map = new HashMap<>();
            map.put("childrenName", childrenName);
            map.put("parentName", parentName);
            map.put("phone", phone);
            map.put("address", address);
            // Without a fix on this screen, Config still holds an older position: none is sent.
            if (located) {
                map.put("longitude", Config.Longitude);
                map.put("latitude", Config.Latitude);
            }
            // Gson turns the map into one flat JSON object, and the longitude and latitude keys
            // appear only when located is true.
            OkHttpUtils.postString().url(NetTools.HOME_CHILDRENREPORT)
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("上报失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString converts a non-string value to text, so the code
                                // matches whether the server sends 200 as a number or as a string.
                                if ("200".equals(jsonObject.getString("code"))) {
                                    ToastUtil.showToast("上报成功");
                                    finish();
                                } else {
                                    // getString throws when message is absent, which lands in the
                                    // catch below and leaves the screen open with no toast.
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
