/*
 * Lists the user's saved receiving addresses, lets one be picked and returned to the caller, and
 * offers add, edit and delete. onResume refetches the list each time: it clears the adapter's
 * rows, and initData posts to the list endpoint, appends the parsed rows and toggles the
 * empty-state view. Tapping a row returns its id, address, receiver and phone with result code 1
 * and finishes. A row's child views either confirm and call delete(), which reloads on success, or
 * open AddressDetailActivity. Every return to this screen reloads the list, so changes made on the
 * add and edit screens show up here.
 */
package com.rentevan.sendeducationhome.activity.loveexchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.AddressDetailActivity;
import com.rentevan.sendeducationhome.adapter.loveexchange.AddressAdapter;
import com.rentevan.sendeducationhome.bean.AddressBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.DeletaDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only so the two add buttons can share one handler.
 */
public class AddressActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created once in initView and kept for the activity's life; onResume and delete() clear its
     * rows before each reload because initData appends rather than replaces.
     */
    private AddressAdapter addressAdapter;
    /**
     * Null until the first successful load, then the last parsed list; row taps read it by
     * position, which matches the adapter because the adapter is cleared before each load and
     * filled only from this list.
     */
    private ArrayList<AddressBean> addressBeans;
    /**
     * Empty-state view, shown on request failure, non-200 code, null or empty data, or parse
     * error, and hidden only when at least one address arrives.
     */
    private RelativeLayout rl_order_nodata_wait;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();

    }

    private void initView() {
        String dhhome = getIntent().getStringExtra("dhhome");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        View rl_shdz = findViewById(R.id.iv_shdz);
        // Finishing here sets no result, so the caller receives RESULT_CANCELED.
        rl_shdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button bt_xzshdz = findViewById(R.id.bt_xzshdz);
        Button bt_xzshdz1 = findViewById(R.id.bt_xzshdz1);
        bt_xzshdz.setOnClickListener(this);
        bt_xzshdz1.setOnClickListener(this);
        rl_order_nodata_wait = findViewById(R.id.rl_order_nodata_wait);

        RecyclerView recyclerView = findViewById(R.id.rv_shdz);
//获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
//设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Built while addressBeans is still null; rows reach it later through addData in initData.
        addressAdapter = new AddressAdapter(R.layout.recyclerview_item_shdz, addressBeans, this);
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // A row can be tapped only after addData ran with addressBeans, so the list is
                // non-null here.
                AddressBean addressBean = addressBeans.get(position);
                intent.putExtra("id", addressBean.id);
                intent.putExtra("address", addressBean.address);
                intent.putExtra("receiver", addressBean.receiver);
                intent.putExtra("phone", addressBean.phone);
                // Result code 1 plus the four extras is what the calling screen receives, and
                // finishing hands the choice straight back.
                setResult(1, intent);
                finish();
            }
        });
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                                       @Override
                                                       @SuppressLint("NonConstantResourceId")
                                                       public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                           // Child clicks read the row from the adapter's own
                                                           // data rather than from addressBeans.
                                                           AddressBean addressBean = (AddressBean) adapter.getData().get(position);
                                                           switch (view.getId()) {
                                                               case R.id.tv_dz_delete:
                                                                   // The delete request runs only when the dialog's
                                                                   // button callback fires; the captured bean decides
                                                                   // which address goes.
                                                                   DeletaDialog deletaDialog = new DeletaDialog(AddressActivity.this, R.style.gt_dialog, new DeletaDialog.OnClickListening() {
                                                                       @Override
                                                                       public void onButtonClick() {
                                                                           delete(addressBean);
                                                                       }
                                                                   });
                                                                   // Any exception from show() is swallowed, so the
                                                                   // dialog just doesn't appear and nothing is deleted.
                                                                   try {
                                                                       deletaDialog.show();
                                                                   } catch (Exception ignored) {

                                                                   }
                                                                   break;
                                                               case R.id.iv_xiugai:
                                                                   Intent intent = new Intent(AddressActivity.this, AddressDetailActivity.class);
                                                                   // The edit screen gets the whole bean; its changes
                                                                   // show up here after the reload in onResume.
                                                                   intent.putExtra("addressBean", addressBean);
                                                                   startActivity(intent);
                                                                   break;
                                                           }
                                                       }
                                                   }
        );
    }

    private void initData() {
        ABViewUtil.addLoad(this);
        OkHttpUtils
                .post()
                .url(NetTools.HOME_RECEIVINGLIST)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                        // A failed request leaves the list as the caller left it, already cleared,
                        // and shows the empty-state view.
                        rl_order_nodata_wait.setVisibility(View.VISIBLE);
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
                                String instructionList = jsonObject.getString("data");
                                // org.json hands back a JSON null as the text "null", so that and
                                // an empty string both count as no addresses.
                                if ("null".equals(instructionList) || TextUtils.isEmpty(instructionList)) {
                                    rl_order_nodata_wait.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                } else {
                                    // Replaces addressBeans with the new list; an empty array "[]"
                                    // parses to an empty list and falls to the empty-state branch
                                    // below.
                                    addressBeans = gson.fromJson(instructionList, new TypeToken<ArrayList<AddressBean>>() {
                                    }.getType());
                                    if (addressBeans != null && addressBeans.size() > 0) {
                                        rl_order_nodata_wait.setVisibility(View.GONE);
                                        // addData appends, so without the clear done in onResume
                                        // or delete() the rows would double on each reload.
                                        addressAdapter.addData(addressBeans);
                                    } else {
                                        rl_order_nodata_wait.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                rl_order_nodata_wait.setVisibility(View.VISIBLE);
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A missing code or data key, or a reply that is not JSON, ends here
                            // and shows the empty-state view.
                            rl_order_nodata_wait.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView already ran in onCreate, so the adapter exists even on the first onResume; this
        // clears it every time, and initData loads on first show and on each return from the add,
        // edit or any other screen.
        if (addressAdapter != null) {
            addressAdapter.getData().clear();
            addressAdapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open AddressAddActivity; a new address appears after onResume reloads.
        if (view.getId() == R.id.bt_xzshdz || view.getId() == R.id.bt_xzshdz1) {
            Intent intent = new Intent(AddressActivity.this, AddressAddActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Deletes one address by id and, on a 200 reply, clears and reloads the whole list instead of
     * removing the row locally.
     */
    private void delete(AddressBean bean) {
        ABViewUtil.addLoad(this);
        //参数集合
        Map<String, Object> commitMap = new HashMap<>();
        // The body is a JSON object whose only key is this id.
        commitMap.put("id", bean.id);
        OkHttpUtils
                .postString()
                .url(NetTools.HOME_DELRECEIVING)
                .content(new Gson().toJson(commitMap))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        // The raw reply is logged before parsing.
                        LogUtil.logMsg(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                ToastUtil.showToast("删除成功");
                                if (addressAdapter != null) {
                                    addressAdapter.getData().clear();
                                    addressAdapter.notifyDataSetChanged();
                                }
                                // The reload shows the server's list after deletion; if it comes
                                // back empty the empty-state view appears.
                                initData();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // On a malformed reply a failure toast is shown and the current rows
                            // stay as they are.
                            e.printStackTrace();
                            ToastUtil.showToast("删除失败");
                        }
                    }
                });
    }

}
