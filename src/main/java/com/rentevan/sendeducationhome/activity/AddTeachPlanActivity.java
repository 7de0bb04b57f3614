/*
 * Screen for filling in a teaching plan for one schedule entry and posting it, with one attached
 * file, as a multipart form. The schedule's summary fields come from the launching Intent, the two
 * clock times come from DateUtil pickers, and two text watchers recompute the displayed duration
 * whenever either time changes. Attachments live in the shared PickerManager file list, which
 * FilePickerActivity fills. This screen clears that list on entry and on destroy, and reads it
 * when the picker returns and on submit. On a 200 response it sets result 1 and finishes, so the
 * caller can react.
 */
package com.rentevan.sendeducationhome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.BaseBean;
import com.rentevan.sendeducationhome.bean.schedule.ScheduleBean;
import com.rentevan.sendeducationhome.filepicker.FilePickerActivity;
import com.rentevan.sendeducationhome.filepicker.PickerManager;
import com.rentevan.sendeducationhome.filepicker.adapter.FilePickerShowAdapter;
import com.rentevan.sendeducationhome.filepicker.adapter.OnFileItemClickListener;
import com.rentevan.sendeducationhome.filepicker.model.FileEntity;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;
import com.rentevan.sendeducationhome.okhttp.callback.JsonCallback;
import com.rentevan.sendeducationhome.utils.DateUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Expects an "id" long extra and a serialized ScheduleBean under "ScheduleBean". It returns result
 * 1 after a successful submit.
 */
public class AddTeachPlanActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Request code for FilePickerActivity, and the only value onActivityResult matches on.
     */
    private static int REQ_CODE = 1;

    private ScheduleBean scheduleBean;
    /**
     * Sent as the form's id parameter. It is 0 when the Intent carries no "id" extra.
     */
    private long id;
    /**
     * tv_add_jhsksj holds the planned start time and tv_add_jhxksj the planned end time, both as
     * HH:mm text set through the pickers.
     */
    private TextView tv_add_jhsksj;
    private TextView tv_add_jhxksj;
    private EditText et_program_name;
    private EditText et_teaching_design;
    private EditText et_teaching_target;
    private EditText et_teaching_rules;
    /**
     * Shows the computed duration. request() reads this text back to detect a negative value.
     */
    private TextView tv_sc;
    private TextView tv_teaching_time;
    private TextView tv_teaching_name;
    private TextView tv_children_name;
    private TextView tv_teaching_area;
    private TextView tv_teaching_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_add_teachplan);
        initView();
        // initData runs after initView because it writes to the TextViews that initView looks up.
        initData();
    }


    private void initView() {
        // Starts with an empty shared list, so files picked for an earlier screen do not count
        // toward this screen's single-attachment limit.
        PickerManager.getInstance().files.clear();
        id = getIntent().getLongExtra("id", 0);
        // initData dereferences this bean without a check, so the caller is expected to pass it.
        scheduleBean = (ScheduleBean) getIntent().getSerializableExtra("ScheduleBean");
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        tv_teaching_time = findViewById(R.id.tv_teaching_time);
        tv_teaching_name = findViewById(R.id.tv_teaching_name);
        tv_children_name = findViewById(R.id.tv_children_name);
        tv_teaching_area = findViewById(R.id.tv_teaching_area);
        tv_teaching_content = findViewById(R.id.tv_teaching_content);
        tv_add_jhsksj = findViewById(R.id.tv_add_jhsksj);
        tv_add_jhxksj = findViewById(R.id.tv_add_jhxksj);
        tv_sc = findViewById(R.id.tv_sc);
        et_program_name = findViewById(R.id.et_program_name);
        et_teaching_design = findViewById(R.id.et_teaching_design);
        et_teaching_target = findViewById(R.id.et_teaching_target);
        et_teaching_rules = findViewById(R.id.et_teaching_rules);
        // Taps on the attach button, both time rows and the submit button are all handled by
        // onClick below.
        findViewById(R.id.tv_addfj).setOnClickListener(this);
        findViewById(R.id.ll_add_shsksj).setOnClickListener(this);
        findViewById(R.id.ll_add_jhxksj).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_add_jxfa);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Called after every view has been found, because the watchers it adds read tv_add_jhsksj,
        // tv_add_jhxksj and tv_sc.
        setListener();
    }

    private void initData() {
        tv_teaching_time.setText(StringUtils.checkNull(scheduleBean.getTeachingTime()));
        tv_teaching_name.setText(StringUtils.checkNull(scheduleBean.getTeacherName()));
        tv_children_name.setText(StringUtils.checkNull(scheduleBean.getChildrenName()));
        tv_teaching_area.setText(StringUtils.checkNull(scheduleBean.getTeachingArea()));
        tv_teaching_content.setText(StringUtils.checkNull(scheduleBean.getTeachingContent()));
    }

    private void setListener() {
        TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        // Recomputes the duration when the start time changes. Nothing is shown until both times
        // are set.
        tv_add_jhsksj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Both texts are trimmed, so text made only of spaces does not count as a chosen
                // time.
                String startTime = tv_add_jhsksj.getText().toString().trim();
                String endTime = tv_add_jhxksj.getText().toString().trim();
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                    // The result is shown with a minutes suffix. The "1" argument and the HH:mm
                    // pattern are passed to DateUtil as they are.
                    long days = DateUtil.daysBetween(startTime, endTime,"1", "HH:mm");
                    tv_sc.setText(days+"分钟");
                }
            }
        });
        // Runs the same computation when the end time changes, so the duration updates whichever
        // time is picked last.
        tv_add_jhxksj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String startTime = tv_add_jhsksj.getText().toString().trim();
                String endTime = tv_add_jhxksj.getText().toString().trim();
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                    long days = DateUtil.daysBetween(startTime, endTime,"1", "HH:mm");
                    tv_sc.setText(days+"分钟");
                }
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_addfj:
                // Allows at most one attachment: any file already in the shared list blocks
                // opening the picker.
                if (PickerManager.getInstance().files != null && PickerManager.getInstance().files.size() > 0) {
                    ToastUtil.showToast("最多上传一个附件");
                } else {
                    Intent intent = new Intent(this, FilePickerActivity.class);
                    startActivityForResult(intent, REQ_CODE);
                }
                break;
            case R.id.ll_add_shsksj:
                // Uses the same flag array and HH:mm pattern as the end-time picker, so both times
                // share the format the duration calculation parses.
                DateUtil.choiceDate(tv_add_jhsksj, this, new boolean[]{false, false, false, true, true, false}, "HH:mm");
                break;
            case R.id.ll_add_jhxksj:
                DateUtil.choiceDate(tv_add_jhxksj, this, new boolean[]{false, false, false, true, true, false}, "HH:mm");
                break;
            case R.id.bt_submit:
                request();
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast, so each tap
     * shows at most one message. The loading dialog appears and the request is sent only after
     * every check passes.
     */
    private void request() {
        if (TextUtils.isEmpty(et_program_name.getText().toString())) {
            ToastUtil.showToast("请填写教学方案名称");
            return;
        }
        if (TextUtils.isEmpty(tv_add_jhsksj.getText().toString())) {
            ToastUtil.showToast("请选择计划上课打卡时间");
            return;
        }
        if (TextUtils.isEmpty(tv_add_jhxksj.getText().toString())) {
            ToastUtil.showToast("请选择计划下课打卡时间");
            return;
        }
        // A minus sign in the duration text is taken to mean the start time is later than the end
        // time.
        if (tv_sc.getText().toString().contains("-")){
            ToastUtil.showToast("计划上课时间不能晚于计划下课打卡时间");
            return;
        }
        if (TextUtils.isEmpty(et_teaching_design.getText().toString())) {
            ToastUtil.showToast("请填写教学设计");
            return;
        }
        if (TextUtils.isEmpty(et_teaching_target.getText().toString())) {
            ToastUtil.showToast("请填写训练目标");
            return;
        }
        if (TextUtils.isEmpty(et_teaching_rules.getText().toString())) {
            ToastUtil.showToast("请填写注意事项");
            return;
        }
        // This is the same shared list the picker filled. An empty list blocks submission.
        ArrayList<FileEntity> files = PickerManager.getInstance().files;
        if (files.size()<=0){
            ToastUtil.showToast("请上传附件");
            return;
        }
        // Keyed by file name, so two picked files with the same name would leave only the last one
        // in the map.
        Map<String, File> params = new HashMap<>();
        if (files.size() > 0) {
            for (FileEntity file : files) {
                File file1 = new File(file.getPath());
                params.put(file1.getName(), file1);
            }
        }
        // Hidden again in both onError and onResponse.
        LoadingDialog.createLoadingDialog(this);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", id+"")
                .addParams("teachingProgramme", et_program_name.getText().toString())
                .addParams("beginTime", tv_add_jhsksj.getText().toString())
                .addParams("overTime", tv_add_jhxksj.getText().toString())
                .addParams("teachingDesign", et_teaching_design.getText().toString())
                .addParams("teachingTarget", et_teaching_target.getText().toString())
                .addParams("teachingRules", et_teaching_rules.getText().toString());
        if (params.size()>0){
            // Picked files are sent under the "files" form field.
            postFormBuilder.files("files",params);
        }else {
            postFormBuilder.files("theOthers",params);
        }
        postFormBuilder.url(NetTools.SET_PROGRAMME) .build().execute(new JsonCallback<BaseBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.hideLoadingDialog();
                        ToastUtil.showToast("提交失败");
                    }

                    @Override
                    public void onResponse(BaseBean baseBean, int id) {
                        LoadingDialog.hideLoadingDialog();
                        // Only code 200 counts as success. Any other code shows the server message
                        // and keeps the form open for editing.
                        if (baseBean.getCode() == 200){
                            ToastUtil.showToast("提交成功");
                            // Result code 1 tells the launching screen that the plan was saved.
                            setResult(1);
                            finish();
                        }else {
                            ToastUtil.showToast(baseBean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the file list from the shared files whether or not a file was picked, because
        // resultCode is not checked.
        if (requestCode == REQ_CODE) {
            FilePickerShowAdapter adapter = new FilePickerShowAdapter(this, PickerManager.getInstance().files);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnFileItemClickListener() {
                @Override
                public void click(int position) {
                    LogUtil.logMsg(PickerManager.getInstance().files.get(0).getPath());
                    // Opens the tapped entry's path. The log line above it always prints the first
                    // entry's path.
                    OpenFileUtils.openFile(AddTeachPlanActivity.this, PickerManager.getInstance().files.get(position).getPath());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list so the next screen that uses PickerManager does not inherit this
        // attachment.
        PickerManager.getInstance().files.clear();
    }
}
