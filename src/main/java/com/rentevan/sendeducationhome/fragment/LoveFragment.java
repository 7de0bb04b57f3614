/*
 * Drives the love screen: on each resume it posts to the love-init endpoint and fills the header
 * (avatar, name, level, coin stock) and a two-column grid of declaration records from the reply.
 * When that call answers code 1600 it shows a chooser panel of help-type checkboxes. Those
 * checkboxes come from a separate help-type request, made only while the persisted setHelpType
 * flag is false. Submitting the chooser posts the checked type ids as a comma-joined string; on
 * success it stores the flag, hides the panel and reloads the init data. The fields initBean and
 * helpTypes are filled by network callbacks and read later by click handlers, so either may still
 * be null when a user taps.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.help.HelpRecordActivity;
import com.rentevan.sendeducationhome.activity.love.GradeActivity;
import com.rentevan.sendeducationhome.activity.love.LoveDeclareActivity;
import com.rentevan.sendeducationhome.activity.love.LoveHelpDetailActivity;
import com.rentevan.sendeducationhome.activity.love.LoveHelpListActivity;
import com.rentevan.sendeducationhome.activity.love.LoveMoneyActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.LoveExchangeHomeActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.LoveHAdapter;
import com.rentevan.sendeducationhome.bean.HelpType;
import com.rentevan.sendeducationhome.bean.LoveBean;
import com.rentevan.sendeducationhome.bean.LoveInitBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.RoundImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：爱心
 */
public class LoveFragment extends BaseFragment {

    private RoundImageView iv_head;
    private TextView tv_guiji;
    private TextView tv_smrs;
    private TextView tv_zyaxb;
    /**
     * Parsed init payload; stays null until a love-init reply with code 200 and non-null data
     * arrives, which is why the tv_smrs and tv_axmx handlers check it.
     */
    private LoveInitBean initBean;
    /**
     * Record list from the latest init payload, replaced by each successful load and handed to the
     * adapter with addData.
     */
    private ArrayList<LoveBean> loveBeans;
    private LoveHAdapter adapter;
    private RelativeLayout rl_nodata;
    private FlexboxLayout flexboxLayout;
    /**
     * Help types in server order; position i matches the i-th child of flexboxLayout, and setType
     * relies on that to turn checked boxes into ids.
     */
    private ArrayList<HelpType> helpTypes;
    /**
     * Checkbox labels, appended from the helpTypes names in the same order.
     */
    private ArrayList<String> list;
    private NestedScrollView ll_chioceT;
    private String trpe;//用户类型
    /**
     * Copy of the persisted setHelpType flag read in initView; when true the help-type request is
     * skipped.
     */
    private Boolean isSet = false;//是否设置过帮助类型

    @Override
    protected void initView() {
        super.initView();
        trpe = SharedPreferencesUtil.getData("customerType", "").toString();
        // The cast relies on getData returning the stored Boolean, with false as the default when
        // nothing was saved.
        isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
        ll_chioceT = mRootView.findViewById(R.id.ll_chioceT);
        flexboxLayout = mRootView.findViewById(R.id.fl_chioce);
        iv_head = mRootView.findViewById(R.id.iv_head);
        tv_guiji = mRootView.findViewById(R.id.tv_guiji);
        tv_smrs = mRootView.findViewById(R.id.tv_smrs);
        tv_zyaxb = mRootView.findViewById(R.id.tv_zyaxb);
        rl_nodata = mRootView.findViewById(R.id.rl_nodata);
        list = new ArrayList<>();
        // Only fetch and build the chooser while no help type is saved; initData1 saves the flag
        // on any code-200 reply, so after one successful init this branch is skipped on later
        // views.
        if (!isSet) {
            getHelpType();
        }
        //设置类型
        mRootView.findViewById(R.id.bt_begin_love).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setType();
            }
        });
        RecyclerView recyclerView = mRootView.findViewById(R.id.rv_loveh);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity,
                2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Records arrive later through initData1, which clears the adapter's data and adds the
        // fresh list.
        adapter = new LoveHAdapter(R.layout.recyclerview_item_loveh, loveBeans, mActivity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the data of the adapter passed into the callback, i.e. the
                // list currently shown.
                LoveBean loveBean = (LoveBean) adapter.getData().get(position);
                Intent intent = new Intent(mActivity, LoveHelpDetailActivity.class);
                // The detail screen receives only the record id, under the key "id".
                intent.putExtra("id", loveBean.id);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置用户爱心类目
     */
    private void setType() {
        // Builds a comma-joined id list: if children 0 and 2 are checked and their help types have
        // ids 4 and 9, the result is "4,9"; with nothing checked it stays empty and is still sent.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            // Each child is expected to be the RelativeLayout root of item_flowlayout; any other
            // view type here throws ClassCastException.
            RelativeLayout childAt = (RelativeLayout) flexboxLayout.getChildAt(i);
            CheckBox checkBox = childAt.findViewById(R.id.cb_chioce);
            boolean checked = checkBox.isChecked();
            if (checked) {
                if (TextUtils.isEmpty(stringBuffer)) {
                    // The child index i doubles as the helpTypes index, so children and helpTypes
                    // must match in order and count.
                    stringBuffer.append(helpTypes.get(i).id);
                } else {
                    stringBuffer.append("," + helpTypes.get(i).id);
                }
            }
        }
        // Loading indicator; each callback below cancels it before doing anything else.
        ABViewUtil.addLoad(mActivity);
        Map<String, Object> params = new HashMap<>();
        // Sent as JSON like {"typeIds":"4,9"}, since Gson writes a StringBuffer as a plain string.
        params.put("typeIds", stringBuffer);
        OkHttpUtils.postString()
                .url(NetTools.LOVE_SETHELPTYPE)
                .content(new Gson().toJson(params))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("帮助类型设置失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // The code is compared as text; org.json getString also turns a numeric 200
                    // into "200", so both forms match.
                    if ("200".equals(code)) {
                        // Persist first so initView skips the help-type fetch next time, then hide
                        // the chooser and reload the screen data.
                        SharedPreferencesUtil.saveData("setHelpType", true);
                        ll_chioceT.setVisibility(View.GONE);
                        initData1();
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取帮助类型
     */
    private void getHelpType() {
        // Adds a checkbox for each label already in list; when called from initView the list was
        // just created empty, so nothing is added here.
        for (int i = 0; i < list.size(); i++) {
            View v = View.inflate(mActivity, R.layout.item_flowlayout, null);
            CheckBox checkBox = v.findViewById(R.id.cb_chioce);
            checkBox.setText(list.get(i));
            flexboxLayout.addView(v);
        }
        ABViewUtil.addLoad(mActivity);
        // No body is posted; the reply's data field is parsed as a JSON array of HelpType.
        OkHttpUtils.post().url(NetTools.LOVE_GETHELPTYPE).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("帮助类型初始化失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        // Android's getString renders a JSON null as the text "null", hence both
                        // checks before parsing.
                        if (!"null".equals(data) && !TextUtils.isEmpty(data)) {
                            //帮助类型
                            helpTypes = gson.fromJson(data, new TypeToken<ArrayList<HelpType>>() {
                            }.getType());
                            if (helpTypes != null && helpTypes.size() > 0) {
                                for (int i = 0; i < helpTypes.size(); i++) {
                                    // Label and checkbox use the same index i, so with a fresh
                                    // list list.get(i) is the name just appended and child i
                                    // matches helpTypes i.
                                    list.add(helpTypes.get(i).typeName);
                                    View view = View.inflate(mActivity, R.layout.item_flowlayout, null);
                                    CheckBox checkBox = view.findViewById(R.id.cb_chioce);
                                    checkBox.setText(list.get(i));
                                    // Inserting at index i puts the server order at the front of
                                    // the flexbox, ahead of any children added earlier.
                                    flexboxLayout.addView(view, i);
                                }
                            } else {
                                ToastUtil.showToast("暂无帮助类型");
                            }
                        } else {
                            ToastUtil.showToast(jsonObject.getString("message"));
                        }
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // tv_smrs also shows the level name set by initData1, so tapping the level opens the grade
        // screen.
        mRootView.findViewById(R.id.tv_smrs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, GradeActivity.class);
                // The grade screen gets an empty head string when init data or its avatar is
                // missing, so the extra is never null.
                if (initBean == null || TextUtils.isEmpty(initBean.head)) {
                    intent.putExtra("head", "");
                } else {
                    intent.putExtra("head", initBean.head);
                }
                startActivity(intent);
            }
        });
        mRootView.findViewById(R.id.tv_axmx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until init data has loaded, because the coin balance comes from
                // initBean.
                if (initBean == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, LoveMoneyActivity.class);
                intent.putExtra("aixinbi", initBean.coinStock);
                startActivity(intent);
            }
        });
        mRootView.findViewById(R.id.td_axsb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, LoveDeclareActivity.class));
            }
        });
        mRootView.findViewById(R.id.td_bzjl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, HelpRecordActivity.class));
            }
        });
        mRootView.findViewById(R.id.td_axdh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, LoveExchangeHomeActivity.class));
            }
        });
        mRootView.findViewById(R.id.tv_ckgd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, LoveHelpListActivity.class));
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_love;
    }

    /**
     * Loads the user's love summary and records; called from onResume and after a successful
     * setType.
     */
    protected void initData1() {
        ABViewUtil.addLoad(mActivity);
        OkHttpUtils.post().url(NetTools.LOVE_LOVEINIT).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("个人信息初始化失败");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg("gerenxinxxin" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        // A code-200 reply means help types are already set, so the flag is stored
                        // here too, keeping initView from fetching types on later launches.
                        SharedPreferencesUtil.saveData("setHelpType", true);
                        // Status bar styling is applied once the summary loads, and again on each
                        // successful reload.
                        ImmersionBar.with(mActivity)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.blue1)
                                .autoStatusBarDarkModeEnable(true, 0.2f)
                                .statusBarDarkFont(false)
                                .keyboardEnable(true).init();
                        Gson gson = new Gson();
                        String data = jsonObject.getString("data");
                        if (!"null".equals(data) && !TextUtils.isEmpty(data)) {
                            initBean = gson.fromJson(data, LoveInitBean.class);
                            //爱心申报记录
                            loveBeans = initBean.loveList;
                            // Empty or missing records show the no-data panel instead of the grid.
                            if (loveBeans != null && loveBeans.size() > 0) {
                                rl_nodata.setVisibility(View.GONE);
                            } else {
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                            // Clear, then add, so repeated resumes replace the grid's records
                            // rather than appending duplicates.
                            if (adapter != null) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (loveBeans != null) {
                                adapter.addData(loveBeans);
                            }
                            Glide.with(mActivity).load(initBean.head).into(iv_head);
                            tv_guiji.setText(initBean.customerName);
                            tv_smrs.setText(initBean.coinLvName);
                            // Zero shows as a bare 0; any other value is rounded half-up to two
                            // decimals, so a stock of 3 shows as 3.00.
                            if (0 == initBean.coinStock) {
                                tv_zyaxb.setText("志愿爱心币：" + 0);
                            } else {
                                BigDecimal aixin = new BigDecimal(initBean.coinStock);
                                tv_zyaxb.setText("志愿爱心币：" + aixin.setScale(2, BigDecimal.ROUND_HALF_UP));
                            }
                        } else {
                            ToastUtil.showToast(jsonObject.getString("message"));
                        }
                    } else if ("1600".equals(code)) {
                        ll_chioceT.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this fragment, so changes made in the screens it launched
        // show up here.
        initData1();
    }
}
