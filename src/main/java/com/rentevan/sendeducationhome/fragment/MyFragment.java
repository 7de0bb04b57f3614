/*
 * Drives the personal-center screen: it shows or hides menu rows by the stored customerType,
 * reloads the profile from the server each time the fragment resumes, and routes row taps to other
 * screens or to network actions. The loaded UserBean is kept in a field so the user-information
 * tap can forward head, account and name. The update path runs in order: a version request,
 * compareVersion against the installed versionName, a confirm dialog, a download into the
 * directory chosen by initAPKDir, a package-name and signature check, then opening the file.
 * Logout posts to the server and, on code "200", resets stored preferences before starting the
 * login screen.
 */
package com.rentevan.sendeducationhome.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.LoginActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.AddressActivity;
import com.rentevan.sendeducationhome.activity.user.ChildrenReportedActivity;
import com.rentevan.sendeducationhome.activity.user.CodeActivity;
import com.rentevan.sendeducationhome.activity.user.EducationPlanActivity;
import com.rentevan.sendeducationhome.activity.user.HelpActivity;
import com.rentevan.sendeducationhome.activity.user.KidAssessActivity;
import com.rentevan.sendeducationhome.activity.user.ModificationPasswordActivity;
import com.rentevan.sendeducationhome.activity.user.PerfectInformationActivity;
import com.rentevan.sendeducationhome.activity.user.PrivacyActivity;
import com.rentevan.sendeducationhome.activity.user.RealNameActivity;
import com.rentevan.sendeducationhome.activity.user.UserInformationActivity;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.bean.UpdateBean;
import com.rentevan.sendeducationhome.bean.UserBean;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.FileCallBack;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.FileUtils;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.OpenFileUtils;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.rentevan.sendeducationhome.view.dialog.CommonProgressDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created anew by each call to updata; the download callbacks dismiss it on error and on
     * response, and inProgress drives its bar.
     */
    private CommonProgressDialog pBar;
    /**
     * Read only in initView, so a changed stored value only affects visibility when the view is
     * built again.
     */
    private String customerType;
    /**
     * 更新apk存放路径
     **/
    private String APK_download = "";
    private ImageView rv_user_head;
    private TextView tv_yhm_my;
    /**
     * Null until the first successful profile response, then replaced on every later successful
     * response.
     */
    private UserBean userBean;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        super.initView();
        // getData is given "" as the default, so an absent key matches none of the branches below
        // and every row keeps the visibility set in the layout.
        customerType = SharedPreferencesUtil.getData("customerType", "").toString();
        RelativeLayout rlWanShan = mRootView.findViewById(R.id.rl_wanshan);
        RelativeLayout rlSmrz = mRootView.findViewById(R.id.rl_smrz);
        RelativeLayout rlEtgbjyjh = mRootView.findViewById(R.id.rl_etgbjyjh);
        RelativeLayout rlEtsb = mRootView.findViewById(R.id.rl_etsb);
        RelativeLayout rlThree = mRootView.findViewById(R.id.rl_three);
        RelativeLayout rl_ewm = mRootView.findViewById(R.id.rl_ewm);
        RelativeLayout rl_yhys = mRootView.findViewById(R.id.rl_yhys);
        View viewWsxx = mRootView.findViewById(R.id.view_wsxx);
        View viewSmrz = mRootView.findViewById(R.id.view_smrz);
        View viewEtgbjyjh = mRootView.findViewById(R.id.view_etgbjyjh);
        View viewEtsb = mRootView.findViewById(R.id.view_etsb);
        View viewThree = mRootView.findViewById(R.id.view_three);
        View view8 = mRootView.findViewById(R.id.view8);
        // Types "1", "2" and "3" each reveal their own rows together with the divider view paired
        // with each row; type "3" also hides the child-report and invite rows. Any other value
        // changes nothing.
        if ("1".equals(customerType)) {
            rlEtgbjyjh.setVisibility(View.VISIBLE);
            viewEtgbjyjh.setVisibility(View.VISIBLE);
            rlThree.setVisibility(View.VISIBLE);
            viewThree.setVisibility(View.VISIBLE);
        } else if ("2".equals(customerType)) {
            rlWanShan.setVisibility(View.VISIBLE);
            viewWsxx.setVisibility(View.VISIBLE);
        } else if ("3".equals(customerType)) {
            rlSmrz.setVisibility(View.VISIBLE);
            viewSmrz.setVisibility(View.VISIBLE);
            rlEtsb.setVisibility(View.GONE);
            viewEtsb.setVisibility(View.GONE);
            rl_ewm.setVisibility(View.GONE);
            view8.setVisibility(View.GONE);
        }
        // All thirteen rows share this fragment as listener and onClick dispatches on the view id,
        // so a new row needs both a listener here and a case there.
        mRootView.findViewById(R.id.rl_one).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_three).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_xgmm).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_etgbjyjh).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_shdz).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_etsb).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_wanshan).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_smrz).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_tcdl).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_ewm).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_bz).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_yhys).setOnClickListener(this);
        mRootView.findViewById(R.id.rl_jcgx).setOnClickListener(this);
        rv_user_head = mRootView.findViewById(R.id.rv_user_head);
        tv_yhm_my = mRootView.findViewById(R.id.tv_yhm_my);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in initView means that coming back from any screen opened
        // below shows the server's current profile.
        initData1();
    }

    /**
     * 初始化个人中心数据
     */
    protected void initData1() {
        // The loading overlay is shown through ABViewUtil but hidden through LoadUtil; each
        // callback cancels it first so it is gone before any toast or parsing.
        ABViewUtil.addLoad(mActivity);
        OkHttpUtils.post().url(NetTools.HOME_INIT)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("初始化信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The code is compared as a string; getString also turns a numeric 200 in the
                    // JSON into "200", so both forms match.
                    if ("200".equals(object.getString("code"))) {
                        Gson gson = new Gson();
                        String data = object.getString("data");
                        // getString returns "null" for a JSON null, so that and an empty string
                        // are both treated as no data and the server message is shown instead.
                        if ("null".equals(data) || TextUtils.isEmpty(data)) {
                            ToastUtil.showToast(object.getString("message"));
                        } else {
                            userBean = gson.fromJson(data, UserBean.class);
                            // The avatar is loaded only when head is non-empty, so an empty value
                            // leaves the previous image in place.
                            if (!TextUtils.isEmpty(userBean.head)) {
                                Glide.with(mActivity).load(userBean.head).into(rv_user_head);
                            }
                            tv_yhm_my.setText(userBean.customerName);
                        }
                    } else {
                        ToastUtil.showToast(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one: //用户信息
                // If the profile has not loaded, all three extras are sent as empty strings.
                if (userBean == null) {
                    Intent intent = new Intent(mActivity, UserInformationActivity.class);
                    intent.putExtra("touxiang", "");
                    intent.putExtra("zhanghao", "");
                    intent.putExtra("yonghuming", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, UserInformationActivity.class);
                    intent.putExtra("touxiang", userBean.head);
                    intent.putExtra("zhanghao", userBean.account);
                    intent.putExtra("yonghuming", userBean.customerName);
                    startActivity(intent);
                }
                break;
            case R.id.rl_ewm://邀请家亲
                startActivity(new Intent(mActivity, CodeActivity.class));
                break;
            case R.id.rl_three:// 孩子测评
                startActivity(new Intent(mActivity, KidAssessActivity.class));
                break;
            case R.id.rl_xgmm:// 修改密码
                startActivity(new Intent(mActivity, ModificationPasswordActivity.class));
                break;
            case R.id.rl_shdz://收货地址
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.rl_etgbjyjh://儿童个别教育方案
                startActivity(new Intent(mActivity, EducationPlanActivity.class));
                break;
            case R.id.rl_etsb: //儿童上报
                // The child-report screen opens only once the location permission group is
                // granted; on denial a toast is shown and the user stays here.
                AndPermission.with(mActivity).runtime().permission(Permission.Group.LOCATION)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                startActivity(new Intent(mActivity, ChildrenReportedActivity.class));
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Toast.makeText(getContext(), "定位权限被拒绝", Toast.LENGTH_LONG).show();
                    }
                }).start();
                break;
            case R.id.rl_wanshan://完善信息
                startActivity(new Intent(mActivity, PerfectInformationActivity.class));
                break;
            case R.id.rl_smrz://实名认证
                startActivity(new Intent(mActivity, RealNameActivity.class));
                break;
            case R.id.rl_tcdl:
                ABViewUtil.addLoad(mActivity);
                OkHttpUtils.post().url(NetTools.LOGIN_LOGOUT).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                // clear removes every stored preference, so is_xieyi has to be
                                // written after it; swapping these two lines would lose that flag.
                                SharedPreferencesUtil.clear();
                                SharedPreferencesUtil.saveData("is_xieyi", true);
                                startActivity(new Intent(mActivity, LoginActivity.class));
                            } else {
                                // On any non-"200" code the stored preferences are left untouched
                                // and only the message is logged and shown.
                                LogUtil.logMsg(object.getString("message"));
                                ToastUtil.showToast(object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.rl_bz://帮助
                startActivity(new Intent(mActivity, HelpActivity.class));
                break;
            case R.id.rl_yhys://隐私协议
                startActivity(new Intent(mActivity, PrivacyActivity.class));
                break;
            case R.id.rl_jcgx://检测更新
                ABViewUtil.addLoad(mActivity);
                OkHttpUtils.post().url(NetTools.UPDATE_VERSION).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                // The bean supplies versionNo, appUrl and content; the dialog
                                // appears only when the installed version is strictly lower, so an
                                // equal or newer version gives no feedback at all.
                                UpdateBean bean = gson.fromJson(object.getString("data"), UpdateBean.class);
                                // Only when the server reports "200" is the installed versionName
                                // read and compared. Both it and versionNo are compared part by part
                                // as dot-separated numbers, so "1.2" against "1.10" prompts an update.
                                String currentVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
                                if (compareVersion(currentVersion, bean.versionNo) < 0) {
                                    showDialog(bean.appUrl, bean.content);
                                }
                            } else {
                                ToastUtil.showToast(object.getString("message"));
                            }
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Returns negative, zero or positive as Long.compare does. Each dot part keeps only its
     * leading digits, so "3-beta" becomes 3; a part starting with a non-digit, or a missing part,
     * counts as 0. Example: "2.0" against "2.0.1" compares 2 with 2, then 0 with 0, then 0 with 1,
     * giving -1. Trailing zero parts never decide the result, so "1.2" equals "1.2.0".
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim().replaceAll("\\D.*", "") : "";
            String q = i < y.length ? y[i].trim().replaceAll("\\D.*", "") : "";
            int c = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * The release notes are padded with a newline on each side; only the positive button starts
     * the download, and both buttons dismiss the dialog first.
     */
    private void showDialog(final String url, String content) {
        String msg = "\n" + content + "\n";
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updata(url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Order matters: the dialog is shown, initAPKDir sets APK_download, and only then is the
     * FileCallBack built, because it receives the directory when it is constructed.
     */
    private void updata(final String url) {
        pBar = new CommonProgressDialog(mActivity);
        pBar.setCanceledOnTouchOutside(false);
        pBar.setTitle("正在下载");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.title_dialog, null);
        pBar.setCustomTitle(view);
        pBar.setMessage("正在下载");
        // The bar starts indeterminate and switches to a 0 to 100 scale on the first inProgress
        // call.
        pBar.setIndeterminate(true);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setCancelable(false);
        pBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkHttpUtils.get().url(url).build().cancel();
            }
        });
        pBar.show();
        initAPKDir();
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(APK_download, FileUtils.getUrlFileName(url)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pBar.dismiss();
                        ToastUtil.showToast("下载失败");
                        LogUtil.d("fufufu", "error   " + e.getMessage());
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        pBar.dismiss();
                        LogUtil.logMsg(response.getAbsolutePath());
                        LogUtil.logMsg(response.getPath());
                        // A file whose package name or signing certificates differ from this app
                        // is deleted and reported as a failed download, so it never reaches
                        // openFile.
                        if (!hasSameSignature(response.getPath())) {
                            response.delete();
                            ToastUtil.showToast("下载失败");
                            return;
                        }
                        OpenFileUtils.openFile(mActivity, response.getPath());
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        pBar.setIndeterminate(false);
                        pBar.setMax(100);
                        // progress is treated as a fraction of one, so 0.456 rounds to 46 out of
                        // 100.
                        pBar.setProgress(Math.round(progress * 100));
                    }
                });
    }

    /**
     * 判断apk的包名和签名是否与当前应用一致
     */
    @SuppressWarnings("deprecation")
    private boolean hasSameSignature(String path) {
        PackageManager pm = mActivity.getPackageManager();
        try {
            // With GET_SIGNATURES the certificates are read from the file itself; a null result
            // means the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !mActivity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            // A missing or empty signature list on either side counts as a mismatch, not as two
            // equal empty sets.
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            // Sets make the check ignore order and duplicates: an archive signed {A, B} matches an
            // installed {B, A}, but {A} does not match {A, B}.
            return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        } catch (PackageManager.NameNotFoundException e) {
            // Raised only when this app's own package info cannot be found; treated as a mismatch.
            return false;
        }
    }

    /**
     * 初始化apk存放路径
     */
    private void initAPKDir() {
        // Shared external storage is used when mounted, otherwise the app's private files
        // directory; both paths end with "/" so a file name can be appended directly.
        if (isHasSdcard()) {
            APK_download = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tjt" + "/download" + "/";
        } else {
            APK_download = mActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/tjt" + "/download" + "/";
        }
        File f = new File(APK_download);
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }

    }

    /**
     * 判断是否插入了sdcard
     */
    private boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or removed media gives false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void update() {
        // Builds an install intent for APK_download taken as a child of the external storage root:
        // a content uri through the "<package>.provider" authority on API 24 and above, a file uri
        // below that.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            String authority = mActivity.getPackageName() + ".provider";
            Uri contentUri = FileProvider.getUriForFile(mActivity, authority, new File(Environment.getExternalStorageDirectory(), APK_download));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content uri, which a plain file uri does
            // not need.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), APK_download)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 启动安装Apk的Intent
     *
     * @param path apk存放路径
     */
    public void getApkFileIntent(String path) {
        Intent intent = new Intent();
        /**
         * 设置intent的Action为安装
         */
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        /**
         * 设置intent的data和Type，达到安装apk的目的
         */
        intent.setDataAndType(getUri(path), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * On API 24 and above FileProvider.getUriForFile needs a provider declared under the package
     * name plus ".provider" whose paths cover the file, otherwise it throws; older versions get a
     * plain file uri.
     */
    private Uri getUri(String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            String authority = mActivity.getPackageName() + ".provider";
            uri = FileProvider.getUriForFile(mActivity, authority, new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }

        return uri;
    }
}
