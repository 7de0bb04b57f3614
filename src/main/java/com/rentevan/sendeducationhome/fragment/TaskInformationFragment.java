/*
 * Shows one task's number, plan target, guarantee, capital and attachment name, and downloads and
 * opens the attachment when its link is tapped. getInstance stores the task; initView binds the
 * text views, and initData fills them, restoring the task from its JSON argument when the field is
 * empty. Tapping the link runs openLink, which picks a download folder on mounted external storage
 * or else in the app's files directory, saves the attachment there under its URL file name, and
 * opens the saved file.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.task.detail.DetailTaskBean;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.FileCallBack;
import com.rentevan.sendeducationhome.utils.FileUtils;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.StringUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.LoadingDialog;

import java.io.File;

import okhttp3.Call;

public class TaskInformationFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_number;
    private TextView tv_plan_target;
    private TextView tv_guarantee;
    private TextView tv_capital;
    private TextView tv_link;

    /**
     * Empty until initAPKDir sets it, which openLink does before every download.
     */
    private String APK_dir = "";

    /**
     * Read by initData to fill the views and by openLink for the attachment URL.
     */
    private DetailTaskBean task;

    /**
     * The task is kept in a field and, as JSON, in the arguments, so initData can restore it when
     * the system recreates the fragment. initData and openLink both read it, so it must be non-null
     * before the view is built.
     */
    public static TaskInformationFragment getInstance(DetailTaskBean task) {
        TaskInformationFragment instance = new TaskInformationFragment();
        instance.task = task;
        Bundle args = new Bundle();
        args.putString("task", JSON.toJSONString(task));
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_task_information;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_number        = findViewById(R.id.tv_number);
        tv_plan_target   = findViewById(R.id.tv_plan_target);
        tv_guarantee     = findViewById(R.id.tv_guarantee);
        tv_capital       = findViewById(R.id.tv_capital);
        tv_link          = findViewById(R.id.tv_link);

        findViewById(R.id.tv_link).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The field is set only on a fresh getInstance call; after the system recreates the
        // fragment it is null and the task is parsed back from the arguments.
        if (task == null && getArguments() != null) {
            task = JSON.parseObject(getArguments().getString("task"), DetailTaskBean.class);
        }

        // The teaching number is set as is, while the other fields go through
        // StringUtils.checkNull.
        tv_number.setText(task.getTeachingNumber());
        tv_plan_target.setText(StringUtils.checkNull(task.getPlanTarget()));
        tv_guarantee.setText(StringUtils.checkNull(task.getGuarantee()));
        tv_capital.setText(StringUtils.checkNull(task.getCapital()));
        // An empty specialPlan shows the text "无附件"; otherwise only the file name taken from the
        // URL is shown.
        tv_link.setText(TextUtils.isEmpty(task.getSpecialPlan()) ? "无附件" : FileUtils.getUrlFileName(task.getSpecialPlan()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_link) {
            openLink();
        }
    }

    private void openLink() {
        String fileLink = task.getSpecialPlan();

        // With no attachment URL only a toast appears and no download starts.
        if (TextUtils.isEmpty(fileLink)) {
            ToastUtil.showToast("未获取到附件");
            return ;
        }

        // The folder is chosen again on each tap, so a change in storage state since the last tap
        // is taken into account.
        initAPKDir();
        // Both callbacks close the loading dialog. A failed download is logged and toasted.
        LoadingDialog.createLoadingDialog(mActivity);
        // The file is saved under APK_dir with the name taken from the URL, so downloading the
        // same attachment again writes to the same path.
        OkHttpUtils.get()
                .url(fileLink)
                .build()
                .execute(new FileCallBack(APK_dir, FileUtils.getUrlFileName(fileLink)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.hideLoadingDialog();
                        LogUtil.d("fufufu", "error   " + e.getMessage());
                        ToastUtil.showToast("下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        LoadingDialog.hideLoadingDialog();
                        // Opens the file at the path the download callback returns.
                        OpenFileUtils.openFile(mActivity, response.getPath());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only logged; no progress is shown to the user.
                        super.inProgress(progress, total, id);
                        LogUtil.d("fufufu", "progress   " + progress);
                        LogUtil.d("fufufu", "total   " + total);
                        LogUtil.d("fufufu", "id   " + id);
                    }
                });
    }

    private void initAPKDir() {
        // Uses the external storage root when it is mounted, and otherwise the app's internal
        // files directory, each with the same download subfolder.
        if (isHasSdcard()) {
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weijian/download/";
        } else {
            APK_dir = mActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/weijian/download/";
        }

        File file = new File(APK_dir);
        if (!file.exists()) {
            // Creates any missing parent folders as well.
            file.mkdirs();
        }
    }

    private boolean isHasSdcard() {
        String state = Environment.getExternalStorageState();

        // Only the MEDIA_MOUNTED state counts as usable; any other state, including read-only,
        // returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

}
