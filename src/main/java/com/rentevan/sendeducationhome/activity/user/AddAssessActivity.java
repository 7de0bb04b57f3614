/*
 * Lets the user pick a student and then an assessment project, fills the form fields tied to each
 * choice, and opens an assessment screen chosen by the project's type. Both pickers are started
 * with request code 1, and onActivityResult tells them apart by the result code they return.
 * Picking a student stores etid and starts a JSON POST that fills the birth date, age and teacher
 * fields. The project picker opens only once etid is set, and the add button needs assessBean, so
 * the order is student, then project, then add. Types "1", "2" and "3" lead to three activities
 * that each receive id, etid and version.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.LevelAssessActivity;
import com.rentevan.sendeducationhome.bean.AssessBean;
import com.rentevan.sendeducationhome.bean.ChildrenBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.home.CommonCheckLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAssessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout titleBarLayout;
    private CommonCheckLayout ccl_check_student, ccl_assess_prodect,cl_cpcs;
    /**
     * Set only when the project picker returns; it stays null until then, which the bt_add branch
     * checks before reading type.
     */
    private AssessBean assessBean;
    /**
     * Student id from the student picker, empty until one is chosen; it goes to the project picker
     * and to every assessment screen.
     */
    private String etid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assess);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        // White status bar, with fitsSystemWindows so content sits below it and keyboardEnable so
        // the layout adjusts when the soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).
                autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false).keyboardEnable(true).init();
        titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        ccl_check_student = findViewById(R.id.ccl_check_student);
        cl_cpcs=findViewById(R.id.cl_cpcs);
        ccl_check_student.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAssessActivity.this, CheckStudentActivity.class);
                // The student picker reports back with result code 1 under this shared request
                // code.
                startActivityForResult(intent, 1);
            }
        });
        ccl_assess_prodect = findViewById(R.id.ccl_assess_prodect);
        ccl_assess_prodect.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A project can only be chosen for a known student, because the project list is
                // opened with that student's id.
                if (TextUtils.isEmpty(etid)) {
                    ToastUtil.showToast("请选择学生");
                } else {
                    Intent intent = new Intent(AddAssessActivity.this, CheckAssessProjectActivity.class);
                    // The student id travels under the key "erid" here, while the assessment
                    // screens receive it as "etid".
                    intent.putExtra("erid", etid);
                    // Uses the same request code as the student picker, so only the result code
                    // returned by each screen separates the two cases.
                    startActivityForResult(intent, 1);
                }
            }
        });
        findViewById(R.id.bt_add).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1: a student was picked; resultCode 2: an assessment project was picked
        if (requestCode == 1 && resultCode == 1) {
            // A new student replaces etid, but an assessment project picked earlier stays in
            // assessBean.
            etid = data.getStringExtra("etid");
            String etname = data.getStringExtra("etname");
            ccl_check_student.setEditText(etname);
            // Fills the birth date, age and teacher fields for the chosen student from the server.
            getChoiceChildrenData(etid);
        } else if (requestCode == 1 && resultCode == 2) {
            assessBean = (AssessBean) data.getSerializableExtra("AssessBean");
            ccl_assess_prodect.setEditText(assessBean.scoreProName);
           // Appending "" turns testNumber into display text whatever its numeric type.
           cl_cpcs.setEditText(assessBean.testNumber+"");
        }
    }

    /**
     * Posts {"childrenId": id} as a JSON body. The loading dialog opened by addLoad is closed on
     * both the error and the response path. A JSONException shows a toast and clears the birth
     * date, age and teacher fields.
     */
    private void getChoiceChildrenData(String childrenId) {
        ABViewUtil.addLoad(this);
        Map<String, String> params = new HashMap<>();
        params.put("childrenId", childrenId);
        String gson = new Gson().toJson(params);
        OkHttpUtils.postString().url(NetTools.HOME_CHECKCHILDREN).content(gson).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // The code is compared as text, so only a code field reading "200" counts as
                    // success.
                    if ("200".equals(obj.getString("code"))) {
                        // The data member is read back as a JSON string and mapped onto
                        // ChildrenBean by Gson.
                        ChildrenBean childrenBean = new Gson().fromJson(obj.getString("data"), ChildrenBean.class);
                        // The three detail views are looked up on each response instead of being
                        // kept in fields.
                        CommonCheckLayout cl_csrq = findViewById(R.id.cl_csrq);
                        CommonCheckLayout cl_nl = findViewById(R.id.cl_nl);
                        CommonCheckLayout cl_ls = findViewById(R.id.cl_ls);
                        cl_csrq.setEditText(childrenBean.birthTime);
                        cl_ls.setEditText(childrenBean.teacherName);
                        // Appending "" turns the numeric age into text for the field.
                        cl_nl.setEditText(childrenBean.age + "");
                    } else {
                        // On a non-200 code the server's message is shown and the detail fields
                        // keep whatever they held before.
                        ToastUtil.showToast(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("请求失败");
                    CommonCheckLayout cl_csrq = findViewById(R.id.cl_csrq);
                    CommonCheckLayout cl_nl = findViewById(R.id.cl_nl);
                    CommonCheckLayout cl_ls = findViewById(R.id.cl_ls);
                    cl_csrq.setEditText("");
                    cl_ls.setEditText("");
                    cl_nl.setEditText("");
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only bt_add is registered with this listener; the two pickers use their own click
        // listeners.
        switch (v.getId()) {
            case R.id.bt_add:
                // A missing project and a project with an empty type both end in the same toast.
                if (assessBean != null) {
                    if (!TextUtils.isEmpty(assessBean.type)) {
                        // Type strings other than "1", "2" and "3" fall through all branches, so
                        // nothing opens and no toast is shown.
                        if ("1".equals(assessBean.type)) {
                            Intent intent = new Intent(this, CommonAssessActivity.class);
                            // All three target screens receive the same extras: project id,
                            // student etid and project version.
                            intent.putExtra("id", assessBean.id);
                            intent.putExtra("etid", etid);
                            intent.putExtra("version",assessBean.version);
                            startActivity(intent);
                        } else if ("2".equals(assessBean.type)) {
                            Intent intent = new Intent(this, EESAAssessActivity.class);
                            intent.putExtra("id", assessBean.id);
                            intent.putExtra("etid", etid);
                            intent.putExtra("version",assessBean.version);
                            startActivity(intent);
                        } else if ("3".equals(assessBean.type)) {
                            Intent intent = new Intent(this, LevelAssessActivity.class);
                            intent.putExtra("id", assessBean.id);
                            intent.putExtra("etid", etid);
                            intent.putExtra("version",assessBean.version);
                            startActivity(intent);
                        }
                    }else {
                        ToastUtil.showToast("请选择测评项目");
                    }
                }else {
                    ToastUtil.showToast("请选择测评项目");
                }
                break;
        }
    }
}
