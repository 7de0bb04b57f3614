package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.message.CheckMessageActivity;
import com.rentevan.sendeducationhome.activity.message.CheckMessageRecordActivity;
import com.rentevan.sendeducationhome.activity.message.ExchangeMessageActivity;
import com.rentevan.sendeducationhome.activity.message.GradeMessageActivity;
import com.rentevan.sendeducationhome.activity.message.HelpApplyMessageActivity;
import com.rentevan.sendeducationhome.activity.message.LoveDeclareMessageActivity;
import com.rentevan.sendeducationhome.activity.message.RemindMessageActivity;
import com.rentevan.sendeducationhome.activity.message.TaskMessageActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.MessageInitBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment implements View.OnClickListener {


    private String trpe;
    private TextView tv_xixsl,tv_xixsl1,tv_xixsl2,tv_xixsl3,tv_xixsl4,tv_xixsl5,tv_xixsl6;
    private TextView tv_shxx;


    @Override
    protected int setLayoutResouceId() {

        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        super.initView();
        trpe =   SharedPreferencesUtil.getData("customerType", "").toString() ;

        RelativeLayout rl_xx1 = mRootView.findViewById(R.id.rl_xx1);
        RelativeLayout rv_xx2 = mRootView.findViewById(R.id.rv_xx2);
        RelativeLayout rv_xx3 = mRootView.findViewById(R.id.rv_xx3);
        RelativeLayout rv_xx4 = mRootView.findViewById(R.id.rv_xx4);
        RelativeLayout rv_xx5 = mRootView.findViewById(R.id.rv_xx5);
        RelativeLayout rv_xx6 = mRootView.findViewById(R.id.rv_xx6);
        RelativeLayout rv_xx7 = mRootView.findViewById(R.id.rv_xx7);
        View view1 = mRootView.findViewById(R.id.view1);
        View view2 = mRootView.findViewById(R.id.view2);
        View view3 = mRootView.findViewById(R.id.view3);
        View view4 = mRootView.findViewById(R.id.view4);
        View view5 = mRootView.findViewById(R.id.view5);
        View view6 = mRootView.findViewById(R.id.view6);
        View view7 = mRootView.findViewById(R.id.view7);
        tv_xixsl = findViewById(R.id.tv_xixsl);
        tv_xixsl1 = findViewById(R.id.tv_xixsl1);
        tv_xixsl2 = findViewById(R.id.tv_xixsl2);
        tv_xixsl3 = findViewById(R.id.tv_xixsl3);
        tv_xixsl4 = findViewById(R.id.tv_xixsl4);
        tv_xixsl5 = findViewById(R.id.tv_xixsl5);
        tv_xixsl6 = findViewById(R.id.tv_xixsl6);
        tv_shxx = findViewById(R.id.tv_shxx);

        if("2".equals(trpe)){
            rl_xx1.setVisibility(View.GONE);
            rv_xx3.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }else if("3".equals(trpe)){
            rl_xx1.setVisibility(View.GONE);
            rv_xx2.setVisibility(View.GONE);
            rv_xx3.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }


    }

    protected void initDatad() {
        trpe =   SharedPreferencesUtil.getData("customerType", "").toString() ;
        ABViewUtil.addLoad(mActivity);
        OkHttpUtils.post()
                .url(NetTools.MSG_MSGINIT)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError( Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("信息初始化失败");

                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(String response, int id) {

                        LoadUtil.getInstance().cancelDialog();

                        LogUtil.logMsg("xiaoxinmess", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if ("200".equals(jsonObject.getString("code"))) {

                                Gson gson = new Gson();
                                String datas = jsonObject.getString("data");
                                if (!"null".equals(datas) && !TextUtils.isEmpty(datas)) {
                                    MessageInitBean objectList = gson.fromJson(datas, MessageInitBean.class);



                                    if("1".equals(trpe)){
                                        tv_shxx.setText("审核消息");

                                        if(objectList.one>0&&objectList.one<99) {
                                            tv_xixsl.setVisibility(View.VISIBLE);
                                            tv_xixsl.setText(objectList.one.toString());
                                        }else if(objectList.one>=99) {
                                            tv_xixsl.setVisibility(View.VISIBLE);
                                            tv_xixsl.setText("99+");
                                        }else{
                                            tv_xixsl.setVisibility(View.GONE);
                                        }
                                        // 待审核提醒
                                        if(objectList.two>0&&objectList.two<99) {
                                            tv_xixsl1.setVisibility(View.VISIBLE);
                                            tv_xixsl1.setText(String.valueOf(objectList.two));
                                        }else if(objectList.two>=99) {
                                            tv_xixsl1.setVisibility(View.VISIBLE);
                                            tv_xixsl1.setText("99+");
                                        }else{
                                            tv_xixsl1.setVisibility(View.GONE);
                                        }
                                        //催办提醒message
                                        if(objectList.three>0&&objectList.three<99) {
                                            tv_xixsl2.setText(objectList.three.toString());
                                            tv_xixsl2.setVisibility(View.VISIBLE);
                                        }else if(objectList.three>=99) {
                                            tv_xixsl2.setText("99+");
                                            tv_xixsl2.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl2.setVisibility(View.GONE);
                                        }
                                        // 表白提醒
                                        if(objectList.four>0&&objectList.four<99) {
                                            tv_xixsl3.setText(objectList.four.toString());
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else if(objectList.four>=99) {
                                            tv_xixsl3.setText("99+");
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl3.setVisibility(View.GONE);
                                        }
                                        // 求助提醒
                                        if(objectList.five>0&&objectList.five<99) {
                                            tv_xixsl4.setText(objectList.five.toString());
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else if(objectList.five>=99) {
                                            tv_xixsl4.setText("99+");
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl4.setVisibility(View.GONE);
                                        }
                                        // 兑换提醒
                                        if(objectList.six>0&&objectList.six<99) {
                                            tv_xixsl5.setText(objectList.six.toString());
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else if(objectList.six>=99) {
                                            tv_xixsl5.setText("99+");
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl5.setVisibility(View.GONE);
                                        }
                                        //评分提醒
                                        if(objectList.seven>0&&objectList.seven<99) {
                                            tv_xixsl6.setText(objectList.seven.toString());
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else if(objectList.seven>=99) {
                                            tv_xixsl6.setText("99+");
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl6.setVisibility(View.GONE);
                                        }
                                    }else if("2".equals(trpe)) {
                                        tv_shxx.setText("待审核消息");
                                        //审核记录审核
                                        if(objectList.eight>0&&objectList.eight<99) {
                                            tv_xixsl1.setText(objectList.eight.toString());
                                            tv_xixsl1.setVisibility(View.VISIBLE);
                                        }else if(objectList.eight>=99) {
                                            tv_xixsl1.setText("99+");
                                            tv_xixsl1.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl1.setVisibility(View.GONE);
                                        }
                                        //表白审核
                                        if(objectList.four>0&&objectList.four<99) {
                                            tv_xixsl3.setText(objectList.four.toString());
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else if(objectList.four>=99) {
                                            tv_xixsl3.setText("99+");
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl3.setVisibility(View.GONE);
                                        }
                                        //求助审核
                                        if(objectList.five>0&&objectList.five<99) {
                                            tv_xixsl4.setText(objectList.five.toString());
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else if(objectList.five>=99) {
                                            tv_xixsl4.setText("99+");
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl4.setVisibility(View.GONE);
                                        }
                                        //兑换审核
                                        if(objectList.six>0&&objectList.six<99) {
                                            tv_xixsl5.setText(objectList.six.toString());
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else if(objectList.six>=99) {
                                            tv_xixsl5.setText("99+");
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl5.setVisibility(View.GONE);
                                        }
                                        //评分审核
                                        if(objectList.seven>0&&objectList.seven<99) {
                                            tv_xixsl6.setText(objectList.seven.toString());
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else if(objectList.seven>=99) {
                                            tv_xixsl6.setText("99+");
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl6.setVisibility(View.GONE);
                                        }

                                    }else if("3".equals(trpe)) {
                                        //表白审核
                                        if(objectList.four>0&&objectList.four<99) {
                                            tv_xixsl3.setText(objectList.four.toString());
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else if(objectList.four>=99) {
                                            tv_xixsl3.setText("99+");
                                            tv_xixsl3.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl3.setVisibility(View.GONE);
                                        }
                                        //求助审核
                                        if(objectList.five>0&&objectList.five<99) {
                                            tv_xixsl4.setText(objectList.five.toString());
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else if(objectList.five>=99) {
                                            tv_xixsl4.setText("99+");
                                            tv_xixsl4.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl4.setVisibility(View.GONE);
                                        }
                                        //兑换审核
                                        if(objectList.six>0&&objectList.six<99) {
                                            tv_xixsl5.setText(objectList.six.toString());
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else if(objectList.six>=99) {
                                            tv_xixsl5.setText("99+");
                                            tv_xixsl5.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl5.setVisibility(View.GONE);
                                        }
                                        //评分审核
                                        if(objectList.seven>0&&objectList.seven<99) {
                                            tv_xixsl6.setText(objectList.seven.toString());
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else if(objectList.seven>=99) {
                                            tv_xixsl6.setText("99+");
                                            tv_xixsl6.setVisibility(View.VISIBLE);
                                        }else{
                                            tv_xixsl6.setVisibility(View.GONE);
                                        }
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
    public void onResume() {
        super.onResume();
        initDatad();
    }

    @Override
    protected void setListener() {
        super.setListener();

        mRootView.findViewById(R.id.rl_xx1).setOnClickListener(this); //任务消息
        mRootView.findViewById(R.id.rv_xx2).setOnClickListener(this);//审核消息
        mRootView.findViewById(R.id.rv_xx3).setOnClickListener(this);//重要提醒消息
        mRootView.findViewById(R.id.rv_xx4).setOnClickListener(this);//表白消息
        mRootView.findViewById(R.id.rv_xx5).setOnClickListener(this);//求助消息
        mRootView.findViewById(R.id.rv_xx6).setOnClickListener(this);//兑换消息
        mRootView.findViewById(R.id.rv_xx7).setOnClickListener(this);//评分消息

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_xx1: //任务消息
                startActivity(new Intent(mActivity, TaskMessageActivity.class));
                break;
            case R.id.rv_xx2: //审核记录/待审核消息
                if("1".equals(trpe)){
                    startActivity(new Intent(mActivity, CheckMessageRecordActivity.class));
                }else if("2".equals(trpe)){
                    startActivity(new Intent(mActivity, CheckMessageActivity.class));
                }
                break;
            case R.id.rv_xx3: //重要提醒
                startActivity(new Intent(mActivity, RemindMessageActivity.class));
                break;
            case R.id.rv_xx4: //表白
                startActivity(new Intent(mActivity, LoveDeclareMessageActivity.class));
                break;
            case R.id.rv_xx5://求助
                startActivity(new Intent(mActivity, HelpApplyMessageActivity.class));
                break;
            case R.id.rv_xx6://兑换
                startActivity(new Intent(mActivity, ExchangeMessageActivity.class));
                break;
            case R.id.rv_xx7://评分
                startActivity(new Intent(mActivity, GradeMessageActivity.class));
                break;
            default:
                break;
        }
    }
}
