/*
 * Shows the confirmation step for redeeming one commodity and submits the redemption. On creation
 * it posts the commodity id from the intent to the init endpoint. It then fills the delivery
 * address, commodity name, count, price, delivery type and cover image from the reply, while a
 * LoadingView over the content covers the load and error states. The user may pick another address
 * in AddressActivity, whose result replaces the shown address and addressId. The redeem button
 * posts the commodity, the address, a count of 1 and delivery type "1", then shows a success
 * dialog that closes the screen. addressId is the shared state that gates redemption: it stays 0
 * until a positive id arrives.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.AddressBean;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;
import com.rentevan.sendeducationhome.bean.love.exchange.RedeemNowDataModel;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.ExchangeSucceedDialog;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.RoundImageView;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.loading.LoadingView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Serves as the click listener for its own buttons and as the reload delegate that LoadingView
 * calls back.
 */
public class ExchangeSureActivity extends AppCompatActivity implements View.OnClickListener, LoadingView.IReloadDataDelegate {
    /**
     * Commodity id read from the "id" extra, or 0 when absent. It is sent as "id" to the init call
     * and as "commodityId" to the redeem call, and it is passed on to GoodsDetailActivity.
     */
    private long id;
    private LinearLayout mLlContent;
    private LoadingView mLoadingView;
    private LinearLayout ll_name_content;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address_title;
    private TextView tv_address;
    private TextView tv_dhjlmc;
    private TextView tv_dhjlsl;
    private TextView tv_price;
    private TextView tv_delivery_type;
    private RoundImageView rv_dhjli;
    /**
     * Only a value above 0 lets requestRedeem proceed. It is set from the init reply when the
     * returned address id is positive, or from the AddressActivity result.
     */
    private long addressId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_sure);
        // initView must run first, because initList calls showWaitView, which uses the LoadingView
        // that initView creates.
        initView();
        initList();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        id = getIntent().getLongExtra("id", 0);
        // The LoadingView is created before the other views are looked up so that it wraps
        // ll_content before any request starts.
        initWaitView();
        TitleBarLayout tl_dhqr = findViewById(R.id.tl_dhqr);
        tl_dhqr.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        findViewById(R.id.rl_cpjs).setOnClickListener(this);
        findViewById(R.id.ll_shdz).setOnClickListener(this);
        findViewById(R.id.bt_ljdh).setOnClickListener(this);
        ll_name_content = findViewById(R.id.ll_name_content);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address_title = findViewById(R.id.tv_address_title);
        tv_address = findViewById(R.id.tv_address);
        tv_dhjlmc = findViewById(R.id.tv_dhjlmc);
        tv_dhjlsl = findViewById(R.id.tv_dhjlsl);
        tv_price = findViewById(R.id.tv_price);
        tv_delivery_type = findViewById(R.id.tv_delivery_type);
        rv_dhjli = findViewById(R.id.rv_dhjli);


    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The case labels are resource ids, which lint treats as non-constant, hence the
        // suppression above.
        switch (v.getId()){
            case R.id.rl_cpjs:{
                Intent intent = new Intent(ExchangeSureActivity.this,GoodsDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
            break;
            case R.id.ll_shdz:{
                Intent intent = new Intent(ExchangeSureActivity.this, AddressActivity.class);
                // Request code 1 is matched in onActivityResult, which also requires result code 1
                // before it applies the picked address.
                startActivityForResult(intent,1);
            }
            break;
            case R.id.bt_ljdh:{
                requestRedeem();
            }
            break;
        }
    }

    private void initList() {
        showWaitView();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        // The request body is the JSON object {"id": id}.
        OkHttpUtils.postString().url(NetTools.REDEEM_NOW_INIT)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<RedeemNowDataModel>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("请求失败，请检查网络");
                LogUtil.d("fufufu","exception  "+e.getMessage());
                showErrorView();
            }

            @Override
            public void onResponse(RedeemNowDataModel response, int id) {
                // The reply can arrive after the user has left the screen, and Glide rejects a
                // destroyed activity, so the callback returns without touching any views.
                if (isDestroyed()) {
                    return;
                }
                hideWaitView();
                // Only code 200 counts as success. Any other code shows the error view and the
                // server's message.
                if(response.getCode()== 200){
                    AddressBean address = response.getData().getAddress();
                    LoveExchangeBean commodity = response.getData().getCommodity();
                    // An address id of 0 or below means there is no usable address. The receiver
                    // row and the title are hidden and a prompt is shown, and addressId is left as
                    // it was.
                    if(address.id <= 0){
                        ll_name_content.setVisibility(View.GONE);
                        tv_address_title.setVisibility(View.GONE);
                        tv_address.setText("选择收货地址");
                    }else {
                        ll_name_content.setVisibility(View.VISIBLE);
                        tv_address_title.setVisibility(View.VISIBLE);
                        tv_name.setText(StringUtils.checkNull(address.receiver));
                        tv_phone.setText(StringUtils.checkNull(address.phone));
                        tv_address.setText(StringUtils.checkNull(address.address));
                        addressId = address.id;
                    }
                    tv_dhjlmc.setText(StringUtils.checkNull(commodity.getCommodityName()));
                    // The count is shown with an "x" prefix, so a number of 2 displays as "x2".
                    tv_dhjlsl.setText("x"+StringUtils.checkNull(commodity.getNumber()));
                    tv_price.setText(StringUtils.checkNull(commodity.getPrice()));
                    // Only the string "1" maps to the express-post label, and every other value
                    // shows the unknown label. Calling equals on the literal keeps a null value
                    // from throwing.
                    tv_delivery_type.setText("1".equals(response.getData().getDeliveryType())?"快递 邮寄":"未知");
                    // The same default image is used while loading, when the cover URL is null and
                    // when the load fails.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.def_img)
                            .fallback(R.drawable.def_img)
                            .error(R.drawable.def_img);
                    Glide.with(ExchangeSureActivity.this)
                            .load(commodity.getCover())
                            .apply(options).into(rv_dhjli);
                }else {
                    showErrorView();
                    ToastUtil.showToast(response.getMessage());
                }
            }
        });
    }

    private void requestRedeem() {
        // The check blocks the request until an address has been set by the init reply or by
        // AddressActivity.
        if(addressId <= 0){
            ToastUtil.showToast("请选择收货地址");
            return;
        }
        // The modal loading dialog is hidden again in both onError and onResponse.
        LoadingDialog.createLoadingDialog(ExchangeSureActivity.this);
        Map<String,Object> map = new HashMap<>();
        map.put("commodityId",id);
        map.put("addressId",addressId);
        // The count is fixed at 1 and the delivery type at "1", which is the only type initList
        // labels as a known one.
        map.put("number",1);
        map.put("deliveryType","1");
        OkHttpUtils.postString().url(NetTools.REDEEM_NOW)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<BaseBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showToast("请求失败，请检查网络");
                LogUtil.d("fufufu","exception  "+e.getMessage());
                LoadingDialog.hideLoadingDialog();
            }

            @Override
            public void onResponse(BaseBean response, int id) {
                // The dialog is hidden before the code is checked, so it also closes when the
                // server reports a failure.
                LoadingDialog.hideLoadingDialog();
                if(response.getCode()== 200){
                    // The dialog's button finishes this activity, which ends the flow after a
                    // successful redemption.
                    ExchangeSucceedDialog  mExchangeSucceedDialog = new ExchangeSucceedDialog(ExchangeSureActivity.this, R.style.gt_dialog, new ExchangeSucceedDialog.OnClickListening() {
                        @Override
                        public void onButtonClick() {
                            finish();
                        }
                    });
                    // Any exception from show is ignored. In that case no success dialog appears
                    // and the screen stays open.
                    try {
                        mExchangeSucceedDialog.show();
                    }catch (Exception ignored){}

                }else {
                    ToastUtil.showToast(response.getMessage());
                }
            }
        });
    }

    /**
     * The LoadingView is built over ll_content with this activity as its reload delegate.
     */
    private void initWaitView(){
        mLlContent = findViewById(R.id.ll_content);
        mLoadingView = new LoadingView(this, mLlContent,this);
    }

    private void showWaitView(){
        mLoadingView.showLoadingView();
    }

    private void hideWaitView(){
        mLoadingView.hideLoadingView();
    }

    private void showEmptyView(){
        mLoadingView.showEmptyView(getResources().getString(R.string.empty_data), R.mipmap.ic_no_data);
    }

    private void showErrorView(){
        mLoadingView.showErrorView(null, -1);
    }

    @Override
    public void reloadData() {
        initList();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 1 and result code 1 are required. The extras "receiver", "phone",
        // "address" and "id" replace the shown address, and a missing "id" sets addressId to 0,
        // which blocks redemption again.
        if(requestCode == 1 && resultCode == 1){
            ll_name_content.setVisibility(View.VISIBLE);
            tv_address_title.setVisibility(View.VISIBLE);
            tv_name.setText(StringUtils.checkNull(data.getStringExtra("receiver")));
            tv_phone.setText(StringUtils.checkNull(data.getStringExtra("phone")));
            tv_address.setText(StringUtils.checkNull(data.getStringExtra("address")));
            addressId = data.getLongExtra("id",0);
        }
    }
}
