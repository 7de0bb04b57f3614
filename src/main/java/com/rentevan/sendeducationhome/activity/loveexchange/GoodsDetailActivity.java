/*
 * Shows one commodity's details, loaded by the id passed in the intent. The activity posts {"id":
 * id} to the details endpoint and, on code 200, fills the cover image, name, redeemed and
 * remaining stock, and price. It also renders the details field as rich text into a TextView. The
 * redeem button opens ExchangeSureActivity with the same id, but it is made visible only when a
 * non-empty "dhhome" extra is present; otherwise it keeps its layout visibility.
 * ExchangeSureActivity opens this screen without that extra. A LoadingView over ll_content shows
 * the loading and error states and calls reloadData to retry.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeDetailDataBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.loading.LoadingView;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class GoodsDetailActivity extends BaseActivity implements LoadingView.IReloadDataDelegate {
    private ImageView iv_img;
    private TextView tv_spmc;
    private TextView tv_spjs;
    private TextView tv_price;
    private TextView tv_detail;
    /**
     * Commodity id from the "id" extra, or 0 when absent. It is used for the request and forwarded
     * to ExchangeSureActivity.
     */
    private long id;
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        initList();
    }

    private void initView() {
        // Only whether this extra is empty is used, to decide whether to force the redeem button
        // visible.
        String dhhome = getIntent().getStringExtra("dhhome");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        // The LoadingView must exist before initList runs, because initList immediately shows the
        // loading state.
        initWaitView();
        id = getIntent().getLongExtra("id",0);
        iv_img = findViewById(R.id.iv_img);
        tv_spmc = findViewById(R.id.tv_spmc);
        tv_spjs = findViewById(R.id.tv_spjs);
        tv_price = findViewById(R.id.tv_price);
        tv_detail = findViewById(R.id.tv_detail);
        findViewById(R.id.iv_back_spxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button bt_ljdhh = findViewById(R.id.bt_ljdhh);
        // The button is only ever switched to visible here, so without the extra it keeps whatever
        // visibility the layout gives it.
        if(!TextUtils.isEmpty(dhhome)){
            bt_ljdhh.setVisibility(View.VISIBLE);
        }
        bt_ljdhh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same commodity id is forwarded as "id", which ExchangeSureActivity reads in
                // its initView.
                Intent intent = new Intent(GoodsDetailActivity.this,ExchangeSureActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
    }



    private void initList() {
        showWaitView();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        OkHttpUtils.postString().url(NetTools.COIN_COMMODITY_DETAILS)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<LoveExchangeDetailDataBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("请求失败，请检查网络");
                LogUtil.d("fufufu", "exception  " + e.getMessage());
                showErrorView();
            }

            @Override
            public void onResponse(LoveExchangeDetailDataBean response, int id) {
                // The callback can run after the activity is destroyed, and Glide rejects a
                // destroyed activity, so the views are left untouched.
                if (isDestroyed()) {
                    return;
                }
                hideWaitView();
                // A non-200 code shows the error view with the server's message, and the retry
                // goes through reloadData.
                if (response.getCode() == 200) {
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.def_img)
                            .fallback(R.drawable.def_img)
                            .error(R.drawable.def_img);
                    // The default image covers the loading state, a null cover URL and a failed
                    // load.
                    Glide.with(GoodsDetailActivity.this)
                            .load(response.getData().getCover())
                            .apply(options).into(iv_img);
                    tv_spmc.setText(StringUtils.checkNull(response.getData().getCommodityName()));
                    // The text joins the two stock counts. For example, useStock 5 and
                    // surplusStock 12 produce 已兑换5件   剩余12件.
                    tv_spjs.setText("已兑换" + response.getData().getUseStock() + "件   剩余" + response.getData().getSurplusStock() + "件");
                    tv_price.setText(response.getData().getPrice() + "爱心币兑换");
                    // The RichText cache directory is initialised before the details are rendered.
                    // Here, bind receives the anonymous callback, because that is what this refers
                    // to inside it.
                    RichText.initCacheDir(GoodsDetailActivity.this);
                    RichText.from(response.getData().getDetails()).bind(this)
                            .showBorder(false).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv_detail);

                } else {
                    showErrorView();
                    ToastUtil.showToast(response.getMessage());
                }
            }
        });
    }
        /**
         * Wraps ll_content, with this activity as the reload delegate.
         */
        private void initWaitView () {
            mLlContent = findViewById(R.id.ll_content);
            mLoadingView = new LoadingView(this, mLlContent, this);
        }

        private void showWaitView () {
            mLoadingView.showLoadingView();
        }

        private void hideWaitView () {
            mLoadingView.hideLoadingView();
        }

        private void showEmptyView () {
            mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
        }

        private void showErrorView () {
            mLoadingView.showErrorView(null, -1);
        }

        @Override
        public void reloadData () {
            initList();
        }
    }
