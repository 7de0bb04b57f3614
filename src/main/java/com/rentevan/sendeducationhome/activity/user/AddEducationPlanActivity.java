/*
 * Lets the user choose a student and attach one file, then uploads that file as a multipart form
 * for that student. The picked files are not held by this activity but in the PickerManager
 * singleton. The file picker fills that list, this screen rebuilds its RecyclerView from it when
 * the picker returns, and the upload reads its first entry. Student selection uses request code
 * 120 and sets etid and name, and submitting needs a name and a non-empty file list. On success
 * the screen returns result code 2 with extra "succ" = "ok" and closes, clearing the shared list.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.filepicker.FilePickerActivity;
import com.rentevan.sendeducationhome.filepicker.PickerManager;
import com.rentevan.sendeducationhome.filepicker.adapter.FilePickerShowAdapter;
import com.rentevan.sendeducationhome.filepicker.adapter.OnFileItemClickListener;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEducationPlanActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Request code for the file picker; the student picker uses 120, so the two results cannot be
     * confused.
     */
    private static int REQ_CODE = 1;
    private TextView tv_add_xs;
    /**
     * etid is sent as childrenId in the upload; name is only shown and checked to decide whether a
     * student was chosen.
     */
    private String etid;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_add_education_plan);
        initView();
    }


    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).
                autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false).keyboardEnable(true).init();
        tv_add_xs = findViewById(R.id.tv_add_xs);
        findViewById(R.id.tv_addfj).setOnClickListener(this);
        findViewById(R.id.ll_add_xs).setOnClickListener(this);
        findViewById(R.id.bt_tijiao).setOnClickListener(this);
        // The list stays without an adapter until the file picker returns, then shows the shared
        // PickerManager file list.
        mRecyclerView = findViewById(R.id.rv_add_jxfa);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setListener();
    }

    private void setListener() {
        TitleBarLayout barLayout = findViewById(R.id.title_bar);
        barLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                // PickerManager is a shared singleton whose file list outlives this screen. It is
                // cleared here, after a successful upload and when the screen is destroyed, so the
                // next visit does not start with the old attachment.
                PickerManager.getInstance().files.clear();
                finish();
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addfj:
                // The one-attachment limit comes from the shared list: while it holds any file,
                // the picker cannot be reopened.
                if (PickerManager.getInstance().files != null && PickerManager.getInstance().files.size() > 0) {
                    ToastUtil.showToast("最多上传一个附件");
                } else {
                    Intent intent = new Intent(this, FilePickerActivity.class);
                    startActivityForResult(intent, REQ_CODE);
                }
                break;

            case R.id.ll_add_xs:
                Intent intent2 = new Intent(this, CheckStudentActivity.class);
                startActivityForResult(intent2, 120);
                break;
            case R.id.bt_tijiao:
                // The student check looks at name, the display name returned with the id, rather
                // than at etid.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请选择学生");
                } else {
                    if (PickerManager.getInstance().files != null && PickerManager.getInstance().files.size() > 0) {
                        ABViewUtil.addLoad(this);
                        // Only files.get(0) is uploaded, taken as a File from its stored path.
                        File file = new File(PickerManager.getInstance().files.get(0).getPath());
                        // Multipart form with a text field childrenId and a file part named
                        // specialPlan that carries the file's own name.
                        OkHttpUtils.post()
                                .addHeader("Content-Type", "multipart/form-data")
                                .addParams("childrenId", etid)
                                .addFile("specialPlan", file.getName(), file)
                                .url(NetTools.HOME_UPLOADSPECIALPLAN)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        ToastUtil.showToast("教育计划提交失败");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadUtil.getInstance().cancelDialog();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if ("200".equals(obj.getString("code"))) {
                                                ToastUtil.showToast("提交成功");
                                                Intent intent = new Intent();
                                                intent.putExtra("succ", "ok");
                                                // Result code 2 with "succ" = "ok" is what the
                                                // caller receives on a successful upload.
                                                setResult(2, intent);
                                                // Cleared before finishing so the shared singleton
                                                // does not carry this file into the next screen that
                                                // uses the picker.
                                                PickerManager.getInstance().files.clear();
                                                finish();
                                            } else {
                                                ToastUtil.showToast(obj.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast("教育计划提交失败");
                                        }
                                    }
                                });
                    } else {
                        ToastUtil.showToast("请添加附件");
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code from the file picker, including a cancel, and simply redisplays
        // whatever the shared list holds.
        if (requestCode == REQ_CODE) {
            FilePickerShowAdapter filePickerShowAdapter = new FilePickerShowAdapter(this, PickerManager.getInstance().files);
            mRecyclerView.setAdapter(filePickerShowAdapter);
            filePickerShowAdapter.setOnItemClickListener(new OnFileItemClickListener() {
                @Override
                public void click(int position) {
                    LogUtil.logMsg(PickerManager.getInstance().files.get(0).getPath());
                    // Opens the tapped entry by its position in the shared list.
                    OpenFileUtils.openFile(AddEducationPlanActivity.this,
                            PickerManager.getInstance().files.get(position).getPath());
                }
            });
        } else if (requestCode == 120 && resultCode == 1) {
            etid = data.getStringExtra("etid");
            name = data.getStringExtra("etname");
            // etid and name are stored as returned, but the label changes only when a name came
            // back.
            if (!TextUtils.isEmpty(name)) {
                tv_add_xs.setText(name);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Also covers leaving through the system back button or any other path that skips the
        // title bar handler.
        PickerManager.getInstance().files.clear();
        super.onDestroy();
    }

}
