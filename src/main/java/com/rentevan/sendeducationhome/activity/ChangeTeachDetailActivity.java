/*
 * Lets the user ask to replace the teacher of one lesson. It reads the lesson id and teaching time
 * from the launching intent and collects a written reason plus images picked into an EvidenceGrid.
 * It then posts everything as one multipart form. The grid exists from onCreate onward, so the
 * picker result arriving in onActivityResult always has a grid to fill.
 */
package com.rentevan.sendeducationhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.EvidenceGrid;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;
import com.rentevan.sendeducationhome.view.TitleBarLayout;



/**
 * 申请更换老师：for the lesson "id" picked in ChangeTeachActivity, sends a reason and optional
 * evidence to REPLACE_TEACHER. Success returns result 1.
 */
public class ChangeTeachDetailActivity extends BaseActivity {

    private long id;
    private EditText et_reason;
    private EvidenceGrid evidenceGrid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_teach_detail);
        // A missing extra gives 0, and request then sends "0" as the id, since nothing here
        // rejects it.
        id = getIntent().getLongExtra("id", 0);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.tl_ghls_detail);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        TextView tv_teaching_time = findViewById(R.id.tv_teaching_time);
        // The time is only shown and comes solely from the intent; no request here loads it.
        tv_teaching_time.setText(StringUtils.checkNull(getIntent().getStringExtra("teachingTime")));
        et_reason = findViewById(R.id.et_reason);
        // The grid is bound to rv_evidence; images reach it only through onActivityResult below.
        evidenceGrid = new EvidenceGrid(this, findViewById(R.id.rv_evidence));
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picture selector changes the grid; a cancelled pick
        // leaves the earlier selection in place.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            evidenceGrid.setPicked(PictureSelector.obtainMultipleResult(data));
        }
    }

    private void request() {
        // An empty reason stops here, before the loading dialog appears or anything is sent.
        if (TextUtils.isEmpty(et_reason.getText().toString())) {
            ToastUtil.showToast("请填写申请原因");
            return;
        }
        // The dialog is raised before the call; SubmitAndFinish is handed this activity for the
        // answer.
        LoadingDialog.createLoadingDialog(this);
        // attach receives the multipart builder already holding id and reason and returns the
        // builder that gets the url. The long id is turned into text with id + "".
        evidenceGrid.attach(OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .addParams("id", id + "")
                .addParams("reason", et_reason.getText().toString()))
                .url(NetTools.REPLACE_TEACHER)
                .build()
                .execute(new EvidenceGrid.SubmitAndFinish(this));
    }
}
