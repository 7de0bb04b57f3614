/*
 * Clock-in screen for one lesson. onCreate binds the views, takes a location fix into the shared
 * Config fields and loads CLOCK_INIT with those coordinates. show then derives which clock, repair
 * and reason controls to display from the begin and over sections. Button clicks go to clock or
 * repair, and every successful submit clears the form and calls loadInit again so the controls
 * follow the new server state. When no earlier fix exists, a later single location fix triggers a
 * second loadInit.
 */
package com.rentevan.sendeducationhome.activity.daka;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.EvidenceGrid;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.schedule.BeginBean;
import com.rentevan.sendeducationhome.bean.schedule.ClockInitDataBean;
import com.rentevan.sendeducationhome.bean.schedule.OverBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.Config;
import com.rentevan.sendeducationhome.utils.DateUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 打卡：for lesson "id", shows the start (上课) and end (下课) clock sections from CLOCK_INIT and
 * clocks with the device location. The server decides from the sent coordinates whether a section
 * is in range (flag "1": CLOCK) or not (flag "0": EXOTIC_CLOCK with a reason and evidence). A
 * missed start (beginStatus "2" 未打卡) is repaired with REPAIR_CLOCK instead.
 */
public class DaKaActivity extends BaseActivity implements View.OnClickListener {

    private long id;
    /**
     * Set only by a successful loadInit and replaced by an empty bean when the server omits the
     * section, so show can read its fields.
     */
    private BeginBean begin;
    private OverBean over;
    private TextView tv_location;
    private TextView tv_begin_plan;
    private TextView tv_begin_clock;
    private TextView tv_begin_area;
    private TextView tv_over_plan;
    private TextView tv_over_clock;
    private TextView tv_over_area;
    private TextView tv_actual_start;
    private TextView tv_actual_end;
    private Button bt_begin;
    private Button bt_over;
    private View ll_repair;
    private View ll_reason;
    private EditText et_reason;
    private EvidenceGrid evidenceGrid;
    private LocationManager locationManager;
    /**
     * The first fix to arrive unregisters this listener from every provider, so when both GPS and
     * network were asked, only one reload happens.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            locationManager.removeUpdates(this);
            // The location is stored before the reload so that CLOCK_INIT receives the new
            // coordinates.
            setLocation(location);
            loadInit();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka);
        id = getIntent().getLongExtra("id", 0);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.tl_dk);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        tv_location = findViewById(R.id.tv_location);
        tv_begin_plan = findViewById(R.id.tv_begin_plan);
        tv_begin_clock = findViewById(R.id.tv_begin_clock);
        tv_begin_area = findViewById(R.id.tv_begin_area);
        tv_over_plan = findViewById(R.id.tv_over_plan);
        tv_over_clock = findViewById(R.id.tv_over_clock);
        tv_over_area = findViewById(R.id.tv_over_area);
        tv_actual_start = findViewById(R.id.tv_actual_start);
        tv_actual_end = findViewById(R.id.tv_actual_end);
        bt_begin = findViewById(R.id.bt_begin);
        bt_over = findViewById(R.id.bt_over);
        ll_repair = findViewById(R.id.ll_repair);
        ll_reason = findViewById(R.id.ll_reason);
        et_reason = findViewById(R.id.et_reason);
        bt_begin.setOnClickListener(this);
        bt_over.setOnClickListener(this);
        tv_actual_start.setOnClickListener(this);
        tv_actual_end.setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        evidenceGrid = new EvidenceGrid(this, findViewById(R.id.rv_evidence));
        // locate runs first so that any last known fix is already in Config when loadInit sends
        // the coordinates.
        locate();
        loadInit();
    }

    /**
     * The caller has been granted the location group. Uses the newest last known fix of the
     * enabled providers; without one it asks GPS and network for a single fix, which reloads the
     * data when it comes.
     */
    @SuppressLint("MissingPermission")
    private void locate() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are considered.
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newest fix wins. For example, a GPS fix stamped 10:00 loses to a network fix
            // stamped 10:05.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            setLocation(best);
            return;
        }
        // Reached only without any cached fix. Only GPS and network are asked, and a null looper
        // delivers the fix on this thread's looper.
        for (String provider : providers) {
            if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.NETWORK_PROVIDER.equals(provider)) {
                locationManager.requestSingleUpdate(provider, locationListener, null);
            }
        }
    }

    /**
     * Stores the fix in Config; Address is the coordinates until the geocoder (if any) names the
     * place.
     */
    private void setLocation(Location location) {
        Config.Longitude = location.getLongitude();
        Config.Latitude = location.getLatitude();
        // Locale.CHINA keeps the decimal point, giving text such as "116.397128,39.916527",
        // longitude first.
        Config.Address = String.format(Locale.CHINA, "%.6f,%.6f", Config.Longitude, Config.Latitude);
        tv_location.setText("当前位置：" + Config.Address);
        // The geocoder lookup blocks, so it runs on its own thread and posts the text back through
        // runOnUiThread. Any failure is ignored and the coordinate text stays.
        new Thread(() -> {
            try {
                // At most one result is requested, and only its first address line is used.
                List<Address> list = new Geocoder(this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && list.size() > 0 && list.get(0).getAddressLine(0) != null) {
                    Config.Address = list.get(0).getAddressLine(0);
                    runOnUiThread(() -> tv_location.setText("当前位置：" + Config.Address));
                }
            } catch (Exception ignored) {
            }
        }).start();
    }

    private void loadInit() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("longitude", Config.Longitude);
        map.put("latitude", Config.Latitude);
        OkHttpUtils.postString()
                .url(NetTools.CLOCK_INIT)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ClockInitDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(ClockInitDataBean response, int id) {
                        // Both a 200 code and a non-null data object are needed; otherwise only
                        // the message is shown and begin and over keep their earlier values.
                        if (response.getCode() == 200 && response.getData() != null) {
                            begin = response.getData().getBegin() != null ? response.getData().getBegin() : new BeginBean();
                            over = response.getData().getOver() != null ? response.getData().getOver() : new OverBean();
                            show();
                        } else {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void show() {
        tv_begin_plan.setText("计划时间：" + StringUtils.checkNull(begin.getPlanBeginClock()));
        tv_begin_clock.setText("打卡时间：" + StringUtils.checkNull(begin.getBeginClock()));
        tv_begin_area.setText("打卡地点：" + StringUtils.checkNull(begin.getBeginClockArea()));
        tv_over_plan.setText("计划时间：" + StringUtils.checkNull(over.getPlanOverClock()));
        tv_over_clock.setText("打卡时间：" + StringUtils.checkNull(over.getOverClock()));
        tv_over_area.setText("打卡地点：" + StringUtils.checkNull(over.getOverClockArea()));
        // 已缺卡: the start was missed, so the lesson can only be repaired.
        boolean missed = "2".equals(begin.getBeginStatus());
        // A section stays open while it has no clock time; once the start is missed, neither
        // section can be clocked.
        boolean beginOpen = !missed && TextUtils.isEmpty(begin.getBeginClock());
        boolean overOpen = !missed && TextUtils.isEmpty(over.getOverClock());
        bt_begin.setVisibility(beginOpen ? View.VISIBLE : View.GONE);
        bt_over.setVisibility(overOpen ? View.VISIBLE : View.GONE);
        // Flag "1" labels the normal clock; any other value, null included, labels the off-site
        // clock.
        bt_begin.setText("1".equals(begin.getFlag()) ? "上课打卡" : "异地上课打卡");
        bt_over.setText("1".equals(over.getFlag()) ? "下课打卡" : "异地下课打卡");
        ll_repair.setVisibility(missed ? View.VISIBLE : View.GONE);
        findViewById(R.id.bt_repair).setVisibility(missed ? View.VISIBLE : View.GONE);
        // The reason box appears for a repair or for any open off-site section. For example, with
        // the start already clocked and the end empty with flag "0", needReason is true.
        boolean needReason = missed || (beginOpen && !"1".equals(begin.getFlag())) || (overOpen && !"1".equals(over.getFlag()));
        ll_reason.setVisibility(needReason ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 补卡 times lie in the past: the pickers offer the last year up to now.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        switch (v.getId()) {
            case R.id.bt_begin:
                // clockFlag "1" marks the start section and "2" the end; each passes its own
                // section's range flag.
                clock("1", begin.getFlag());
                break;
            case R.id.bt_over:
                clock("2", over.getFlag());
                break;
            case R.id.tv_actual_start:
                DateUtil.choiceDate(tv_actual_start, this, new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", start, Calendar.getInstance());
                break;
            case R.id.tv_actual_end:
                DateUtil.choiceDate(tv_actual_end, this, new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", start, Calendar.getInstance());
                break;
            case R.id.bt_repair:
                repair();
                break;
        }
    }

    /**
     * clockFlag "1" is the start (上课), "2" the end (下课). In range: CLOCK (JSON); out of range:
     * EXOTIC_CLOCK (multipart, needs a reason; the server stamps the clock time).
     */
    private void clock(String clockFlag, String flag) {
        // Only flag "1" takes the JSON path; any other value falls through to the off-site path
        // below.
        if ("1".equals(flag)) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("clockFlag", clockFlag);
            map.put("longitude", Config.Longitude);
            map.put("latitude", Config.Latitude);
            // clockArea carries either the coordinate text or the geocoded name, whichever
            // setLocation left in Config last.
            map.put("clockArea", StringUtils.checkNull(Config.Address));
            LoadingDialog.createLoadingDialog(this);
            OkHttpUtils.postString()
                    .url(NetTools.CLOCK)
                    .content(new Gson().toJson(map))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(new SubmitCallback("打卡成功"));
            return;
        }
        // The reason is required only on the off-site path.
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            ToastUtil.showToast("请填写异地打卡原因");
            return;
        }
        LoadingDialog.createLoadingDialog(this);
        // Unlike the JSON path, this form sends no coordinates, only the area text.
        evidenceGrid.attach(OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", id + "")
                .addParams("clockFlag", clockFlag)
                .addParams("clockArea", StringUtils.checkNull(Config.Address))
                .addParams("reason", et_reason.getText().toString()))
                .url(NetTools.EXOTIC_CLOCK)
                .build()
                .execute(new SubmitCallback("提交成功"));
    }

    private void repair() {
        String startTime = tv_actual_start.getText().toString();
        String endTime = tv_actual_end.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showToast("请选择实际上课时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showToast("请选择实际下课时间");
            return;
        }
        // The result of daysBetween with "1" is treated as minutes. It must be positive, and it is
        // sent as actualTeachingLang with 分钟 appended, so 90 becomes "90分钟".
        long minutes = DateUtil.daysBetween(startTime, endTime, "1");
        if (minutes <= 0) {
            ToastUtil.showToast("实际上课时间不能晚于实际下课时间");
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            ToastUtil.showToast("请填写补卡原因");
            return;
        }
        LoadingDialog.createLoadingDialog(this);
        // repairTime is the device time at the moment of submission, not either of the picked
        // times.
        evidenceGrid.attach(OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", id + "")
                .addParams("repairTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
                .addParams("repairPlace", StringUtils.checkNull(Config.Address))
                .addParams("actualStartTime", startTime)
                .addParams("actualEndTime", endTime)
                .addParams("actualTeachingLang", minutes + "分钟")
                .addParams("reason", et_reason.getText().toString()))
                .url(NetTools.REPAIR_CLOCK)
                .build()
                .execute(new SubmitCallback("提交成功"));
    }

    /**
     * Shared answer of the three submits: on 200 toasts the success text, clears the form and
     * reloads the clock data.
     */
    private class SubmitCallback extends JsonCallback<BaseBean> {
        /**
         * Text toasted on a 200 answer, which differs between the in-range clock and the other
         * submits.
         */
        private final String success;

        SubmitCallback(String success) {
            this.success = success;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The dialog is hidden on both outcomes before anything else happens.
            LoadingDialog.hideLoadingDialog();
            ToastUtil.showToast("请求失败，请检查网络");
        }

        @Override
        public void onResponse(BaseBean response, int id) {
            LoadingDialog.hideLoadingDialog();
            if (response.getCode() == 200) {
                ToastUtil.showToast(success);
                // Clearing the reason and evidence keeps them from being sent with the next
                // submit. The reload lets show hide the sections that are now clocked.
                et_reason.setText("");
                evidenceGrid.setPicked(new ArrayList<>());
                loadInit();
            } else {
                ToastUtil.showToast(response.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to whichever submit path uses the grid next: an off-site clock or a repair.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            evidenceGrid.setPicked(PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending single update from calling setLocation and loadInit after the screen
        // is gone; locationManager is always assigned by locate in onCreate.
        locationManager.removeUpdates(locationListener);
    }
}
