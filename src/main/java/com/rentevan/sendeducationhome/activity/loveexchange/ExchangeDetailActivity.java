/*
 * Shows the details of one exchange record and lets the user confirm receipt. The record id and a
 * display mode come from the intent, and the mode decides which courier rows appear and whether
 * the confirm button does. initList posts the id and fills the views on success. It keeps the
 * parsed record so the product row can open GoodsDetailActivity. LoadingView shows the progress
 * and error states and calls reloadData to retry. Confirming receipt posts the same id to another
 * endpoint and, on success, finishes with result code 1.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.love.exchange.CashRecordBean;
import com.rentevan.sendeducationhome.bean.love.exchange.CashRecordDetailDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.RoundImageView;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class ExchangeDetailActivity extends BaseActivity implements LoadingView.IReloadDataDelegate, View.OnClickListener {

    /**
     * Record id from the "id" extra, or 0 when the extra is absent. Both the detail request and
     * the confirm-receipt request send it.
     */
    private long id;
    private LoadingView mLoadingView;
    private LinearLayout mLlContent;
    private RoundImageView iv_img;
    private TextView tv_receiver, tv_phone, tv_address, tv_dhjlmc, tv_dhjlsl, tv_price, tv_type, tv_express, tv_express_no, tv_receive_time;
    /**
     * Null until the detail request succeeds; the product row checks it before reading the
     * commodity id.
     */
    private CashRecordBean cashRecordBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        initView();
        // initView must run first, because it sets id and creates mLoadingView, and initList uses
        // both.
        initList();
    }

    private void initView() {
        id = getIntent().getLongExtra("id", 0);
        String dhjlxq = getIntent().getStringExtra("dhjlxq");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)//状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        initWaitView();
        iv_img = findViewById(R.id.iv_img);
        tv_receiver = findViewById(R.id.tv_receiver);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_dhjlmc = findViewById(R.id.tv_dhjlmc);
        tv_dhjlsl = findViewById(R.id.tv_dhjlsl);
        tv_price = findViewById(R.id.tv_price);
        tv_type = findViewById(R.id.tv_type);
        tv_express = findViewById(R.id.tv_express);
        tv_express_no = findViewById(R.id.tv_express_no);
        tv_receive_time = findViewById(R.id.tv_receive_time);
        TitleBarLayout tl_dhxq = findViewById(R.id.tl_dhxq);
        tl_dhxq.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        findViewById(R.id.rl_cpjs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 详情尚未加载完成
                if (cashRecordBean == null) {
                    return;
                }
                Intent intent = new Intent(ExchangeDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra("id", cashRecordBean.getCoinCommodityId());
                startActivity(intent);
            }
        });
        LinearLayout ll_kdgs = findViewById(R.id.ll_kdgs);
        LinearLayout ll_kddd = findViewById(R.id.ll_kddd);
        LinearLayout ll_shsj = findViewById(R.id.ll_shsj);
        View viewone = findViewById(R.id.viewone);
        View viewtwo = findViewById(R.id.viewtwo);
        View viewthree = findViewById(R.id.viewthree);
        Button bt_dhxq_ljsh = findViewById(R.id.bt_dhxq_ljsh);
        bt_dhxq_ljsh.setOnClickListener(this);
        // "two" shows the courier company and number rows plus the confirm button. "three" also
        // shows the receive-time row but not the button. Any other value, or a missing extra,
        // leaves the layout's own visibility.
        if ("two".equals(dhjlxq)) {
            ll_kdgs.setVisibility(View.VISIBLE);
            ll_kddd.setVisibility(View.VISIBLE);
            viewone.setVisibility(View.VISIBLE);
            viewtwo.setVisibility(View.VISIBLE);
            bt_dhxq_ljsh.setVisibility(View.VISIBLE);
        } else if ("three".equals(dhjlxq)) {
            ll_kdgs.setVisibility(View.VISIBLE);
            ll_kddd.setVisibility(View.VISIBLE);
            ll_shsj.setVisibility(View.VISIBLE);
            viewone.setVisibility(View.VISIBLE);
            viewtwo.setVisibility(View.VISIBLE);
            viewthree.setVisibility(View.VISIBLE);
        }
    }

    private void initList() {
        // Shown again on each retry, since reloadData calls this method.
        showWaitView();
        Map<String, Object> paramsMap = new HashMap<>();
        // Gson writes the long id as a JSON number, e.g. {"id":42}.
        paramsMap.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.CASH_RECORD_DETAILS)
                .content(new Gson().toJson(paramsMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<CashRecordDetailDataBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        // The error view offers the retry that comes back through reloadData.
                        showErrorView();
                    }

                    @Override
                    public void onResponse(CashRecordDetailDataBean response, int id) {
                        // The user may have left before the reply came; Glide refuses a destroyed
                        // activity.
                        if (isDestroyed()) {
                            return;
                        }
                        hideWaitView();
                        // Any code other than 200 shows the error view with the server's message
                        // and leaves cashRecordBean as it was.
                        if (response.getCode() == 200) {
                            cashRecordBean = response.getData();
                            // The same default image covers loading, a null cover URL and a failed
                            // load.
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.def_img).fallback(R.drawable.def_img).error(R.drawable.def_img);
                            Glide.with(ExchangeDetailActivity.this).load(cashRecordBean.getCover()).apply(options).into(iv_img);
                            tv_receiver.setText(StringUtils.checkNull(cashRecordBean.getReceiver()));
                            tv_phone.setText(StringUtils.checkNull(cashRecordBean.getPhone()));
                            tv_address.setText(StringUtils.checkNull(cashRecordBean.getAddress()));
                            tv_dhjlmc.setText(StringUtils.checkNull(cashRecordBean.getCommodityName()));
                            // The quantity is shown with an x prefix, e.g. 3 becomes "x3".
                            tv_dhjlsl.setText("x" + cashRecordBean.getNumber());
                            tv_price.setText(StringUtils.checkNull(cashRecordBean.getPrice()));
                            // Only delivery type "1" has a label; every other value, null
                            // included, shows "未知".
                            tv_type.setText("1".equals(cashRecordBean.getDeliveryType()) ? "快递 邮寄" : "未知");
                            tv_express.setText(StringUtils.checkNull(cashRecordBean.getExpress()));
                            tv_express_no.setText(StringUtils.checkNull(cashRecordBean.getExpressNo()));
                            tv_receive_time.setText(StringUtils.checkNull(cashRecordBean.getReceiveTime()));
                        } else {
                            showErrorView();
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }

    private void initWaitView() {
        mLlContent = findViewById(R.id.ll_content);
        // LoadingView is given the content layout to cover and this activity as its reload
        // delegate.
        mLoadingView = new LoadingView(this, mLlContent, this);
    }

    private void showWaitView() {
        mLoadingView.showLoadingView();
    }

    private void hideWaitView() {
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView() {
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView() {
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        initList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_dhxq_ljsh:
                // The only handled id; clicks from any other view do nothing.
                requestRedeem();
                break;
        }
    }

    /**
     * 确认收货
     */
    private void requestRedeem() {
        // A loading dialog covers the screen until either callback hides it.
        LoadingDialog.createLoadingDialog(this);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        OkHttpUtils.postString()
                .url(NetTools.RIGHT_OFF_RECEIVING)
                .content(new Gson().toJson(paramsMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showToast("请求失败，请检查网络");
                        LogUtil.d("fufufu", "exception  " + e.getMessage());
                        LoadingDialog.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(BaseBean response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        if (response.getCode() == 200) {
                            ToastUtil.showToast("确认收货成功");
                            // Result code 1 is set only here, so the calling screen sees it only
                            // after a confirmed receipt. Leaving with the back button gives the
                            // default canceled result.
                            setResult(1);
                            finish();
                        } else {
                            // On failure the screen stays open so the user can try again.
                            ToastUtil.showToast(response.getMessage());
                        }
                    }
                });
    }
}
