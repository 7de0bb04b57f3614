/*
 * Collects a help request form, lets the user attach up to nine pictures and choose a province,
 * city and county, then posts everything as one multipart request. onCreate binds the views and
 * then sets up the picture grid. Taps are routed through onClick by view id to the date pickers,
 * the region fetch or submission. The region fetch parses the server reply into Province objects
 * and passes them to setData, which builds the lower picker levels and shows a three-level picker
 * that writes the chosen place into tv_bzdd. Picked media return through onActivityResult into
 * selectList, which the submit step reads to attach files; a successful submit closes the
 * activity.
 */
package com.rentevan.sendeducationhome.activity.love;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.GridImageAdapter;
import com.rentevan.sendeducationhome.bean.Province;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.builder.PostFormBuilder;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.DateUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.FullyGridLayoutManager;
import com.rentevan.sendeducationhome.view.GlideEngine;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own rows and button, so every view wired in initView is
 * dispatched through the single onClick method below.
 */
public class LoveDeclareDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_bzxzrq, tv_rwkssj, tv_rwjssj, tv_bzdd;
    private EditText et_bzsy, et_sxrs, et_sxzj, et_xxddz, et_tstq_qzsq, et_bzzy;
    /**
     * Shared by the grid adapter, the gallery (as preselected media), the previews and the submit
     * step; onActivityResult replaces this reference with a new list, so the adapter must be
     * handed the new list at the same time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set in chioceImage during onCreate, before any gallery or preview can be opened, and read by
     * both.
     */
    private int themeId;
    private GridImageAdapter adapter;
    /**
     * Second-level city names, one inner list per province, in the same order as the province list
     * passed to setData.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Third-level county names indexed as [province][city]; a city with no counties holds one
     * empty string, so every city has at least one entry.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView has to come before both calls, since each of them looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_declare_detail);
        initView();
        chioceImage();//图片
    }

    private void initView() {
        // Uses a white status bar and fitsSystemWindows(true) so the content is laid out below the
        // status bar rather than under it.
        ImmersionBar.with(LoveDeclareDetailActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        TitleBarLayout titleBarLayout = findViewById(R.id.title_axsdb);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                finish();
            }
        });
        tv_bzxzrq = findViewById(R.id.tv_bzxzrq);
        tv_rwkssj = findViewById(R.id.tv_rwkssj);
        tv_rwjssj = findViewById(R.id.tv_rwjssj);
        // Click listeners go on the row containers; the TextViews inside them only display what
        // the date and region pickers write, which submit later reads back.
        findViewById(R.id.ll_bzrq).setOnClickListener(this);
        findViewById(R.id.ll_rwkssj).setOnClickListener(this);
        findViewById(R.id.ll_rwjssj).setOnClickListener(this);
        findViewById(R.id.br_tj_tjqzsq).setOnClickListener(this);
        findViewById(R.id.ll_bzdd).setOnClickListener(this);
        et_bzsy = findViewById(R.id.et_bzsy);
        et_sxrs = findViewById(R.id.et_sxrs);
        et_sxzj = findViewById(R.id.et_sxzj);
        et_xxddz = findViewById(R.id.et_xxddz);
        et_tstq_qzsq = findViewById(R.id.et_tstq_qzsq);
        tv_bzdd = findViewById(R.id.tv_bzdd);
        et_bzzy = findViewById(R.id.et_bzzy);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared one branch at a time, and a view id not listed here falls through with
        // no action.
        if (v.getId() == R.id.ll_bzrq) {
            // The date row uses choiceDate1 while both time rows use choiceDate2; each call is
            // given the TextView that the submit branch later reads.
            DateUtil.choiceDate1(tv_bzxzrq, LoveDeclareDetailActivity.this);
        } else if (v.getId() == R.id.ll_rwkssj) {
            DateUtil.choiceDate2(tv_rwkssj, LoveDeclareDetailActivity.this);
        } else if (v.getId() == R.id.ll_rwjssj) {
            DateUtil.choiceDate2(tv_rwjssj, LoveDeclareDetailActivity.this);
        } else if (v.getId() == R.id.ll_bzdd) {
            //帮助地址
            ABViewUtil.addLoad(LoveDeclareDetailActivity.this);
            // The region list is fetched again on every tap of the place row; a loading dialog is
            // added first, and both callbacks call cancelDialog.
            OkHttpUtils.post()
                    .url(NetTools.BASE_CITY)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LoadUtil.getInstance().cancelDialog();
                            ToastUtil.showToast("获取地区信息失败");
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response, int id) {
                            // The dialog is closed before parsing, so a body that is not JSON
                            // prints a stack trace, shows a toast and leaves no dialog open.
                            LoadUtil.getInstance().cancelDialog();
                            LogUtil.logMsg(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The code is read with getString, which turns a JSON number into
                                // text, so both "200" and 200 in the reply count as success.
                                if ("200".equals(jsonObject.getString("code"))) {
                                    Gson gson = new Gson();
                                    String data = jsonObject.getString("data");
                                    // A JSON null in data is read back as the text "null"; that
                                    // case and an empty value both fall through to showing the
                                    // server's message.
                                    if (!"null".equals(data) && !TextUtils.isEmpty(data)) {
                                        ArrayList<Province> jsonBean = (ArrayList<Province>) gson.fromJson(data,
                                                new TypeToken<ArrayList<Province>>() {
                                                }.getType());
                                        // An empty JSON array parses to a list of size zero and
                                        // shows the no-data toast instead of opening the picker.
                                        if (jsonBean != null && jsonBean.size() > 0) {
                                            setData(jsonBean);
                                        } else {
                                            ToastUtil.showToast("暂无省市区数据");
                                        }
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("message"));
                                    }
                                } else {
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast("获取地区信息失败");
                            }

                        }
                    });
        } else if (v.getId() == R.id.br_tj_tjqzsq) {
            //提交求助申请
            String bzsy_str = et_bzsy.getText().toString().trim();
            String bzrq_str = tv_bzxzrq.getText().toString().trim();
            String rwkssj_str = tv_rwkssj.getText().toString().trim();
            String rwjssj_str = tv_rwjssj.getText().toString().trim();
            String xxrs_str = et_sxrs.getText().toString().trim();
            String sxzj_str = et_sxzj.getText().toString().trim();
            String bzzy_str = et_bzzy.getText().toString().trim();
            String bzdd_str = et_xxddz.getText().toString().trim();
            String tstq_qzsq_str = et_tstq_qzsq.getText().toString().trim();
            // Checks run in this order and only the first failure is shown; for example, with
            // summary and reason filled but no date chosen, only the date toast appears and
            // nothing after it is checked.
            if (TextUtils.isEmpty(bzzy_str)) {
                ToastUtil.showToast("请填写帮助摘要");
            } else if (TextUtils.isEmpty(bzsy_str)) {
                ToastUtil.showToast("请填写帮助事由");
            } else if (TextUtils.isEmpty(bzrq_str)) {
                ToastUtil.showToast("请选择帮助日期");
            } else if (TextUtils.isEmpty(rwkssj_str)) {
                ToastUtil.showToast("请选择开始时间");
            } else if (TextUtils.isEmpty(rwjssj_str)) {
                ToastUtil.showToast("请选择结束时间");
            } else if (TextUtils.isEmpty(xxrs_str) && TextUtils.isEmpty(sxzj_str)) {
                ToastUtil.showToast("所需人数与所需资金必须要填写其中一项");
            } else if (TextUtils.isEmpty(bzdd_str)) {
                ToastUtil.showToast("请填写详细地址");
            } else if (TextUtils.isEmpty(tstq_qzsq_str)) {
                ToastUtil.showToast("请填写特殊要求");
            } else {
                // Pictures are required; with an empty selection no request is made and the user
                // is asked for supporting material instead.
                if (selectList != null && selectList.size() > 0) {
                    ABViewUtil.addLoad(LoveDeclareDetailActivity.this);
                    // helpLang joins start and end with " - ", so start "S" and end "E" are sent
                    // as "S - E"; helpPlace is the region text followed directly by the detailed
                    // address.
                    PostFormBuilder post = OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                            .addParams("helpCause", bzsy_str)
                            .addParams("helpTitle", bzzy_str)
                            .addParams("helpTime", bzrq_str)
                            .addParams("helpLang", rwkssj_str + " - " + rwjssj_str)
                            .addParams("needPeople", xxrs_str)
                            .addParams("needCapital", sxzj_str)
                            .addParams("helpPlace", tv_bzdd.getText().toString().trim() + bzdd_str)
                            .addParams("specialRequirements", tstq_qzsq_str);
                    // Entries are keyed by position and file name, so picks that share a name are
                    // each sent as a separate entry.
                    Map<String, File> stringFileMap = new HashMap<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // On Android 10 and later the file comes from the picker's Android Q copy
                        // path; on older versions it comes from the compressed path, which
                        // compress(true) in the gallery options produces.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File file = new File(selectList.get(i).getAndroidQToPath());
                            // For example, two picks both named img.jpg are stored as 0_img.jpg
                            // and 1_img.jpg.
                            stringFileMap.put(i + "_" + file.getName(), file);
                        } else {
                            File file = new File(selectList.get(i).getCompressPath());
                            stringFileMap.put(i + "_" + file.getName(), file);
                        }
                    }
                    // All attached files go under the one form field name fileArray.
                    post.files("fileArray", stringFileMap)
                            .url(NetTools.LOVE_SETSEEKHELP)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LoadUtil.getInstance().cancelDialog();
                                    ToastUtil.showToast("提交失败");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.logMsg("tupianshangc",response);
                                    LoadUtil.getInstance().cancelDialog();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Only code "200" counts as success; the activity then
                                        // finishes, so the typed form and the selection are
                                        // discarded.
                                        if ("200".equals(jsonObject.getString("code"))) {
                                            ToastUtil.showToast("提交成功");
                                            finish();
                                        } else {
                                            // Any other code shows the server's message and leaves
                                            // the form in place so the user can resubmit.
                                            ToastUtil.showToast(jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast("提交失败");
                                    }
                                }
                            });
                } else {
                    ToastUtil.showToast("请上传佐证信息");
                }
            }
        }
    }

    // 上传图片选择
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Allows at most nine images, the same limit as setSelectMax(9) on the grid;
            // selectionMedia(selectList) pre-ticks the current picks, and the returned result
            // replaces selectList entirely in onActivityResult.
            PictureSelector.create(LoveDeclareDetailActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(themeId)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .cameraFileName("")
                    .selectionMode(PictureConfig.MULTIPLE)
                    .isSingleDirectReturn(false)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .setTitleBarBackgroundColor(R.color.white)
                    .isChangeStatusBarFontColor(true)
                    .setStatusBarColorPrimaryDark(R.color.white)
                    .setUpArrowDrawable(R.drawable.orange_arrow_up)
                    .setDownArrowDrawable(R.drawable.orange_arrow_down)
                    .isOpenStyleCheckNumMode(false)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .compressQuality(80)
                    .synOrAsy(true)
                    .hideBottomControls(false)
                    .isGif(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .videoMaxSecond(30)
                    .cutOutQuality(90)
                    .minimumCompressSize(100)
                    .recordVideoSecond(30)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    /**
     * 上传图片调取相机相册
     */
    private void chioceImage() {
        //设置主题
        themeId = R.style.picture_white_style;
        // 上传图片
        RecyclerView mRecyclerView = findViewById(R.id.rv_qzsql);
        // Shows the selected pictures in four columns inside the form.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(LoveDeclareDetailActivity.this, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter(LoveDeclareDetailActivity.this, onAddPicClickListener);
        // The adapter is handed the same list object; after onActivityResult swaps selectList,
        // setList has to be called again to keep them in step.
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        mRecyclerView.setAdapter(adapter);
        // The size check keeps the lookup from running on an empty selection; position is the
        // tapped cell supplied by the adapter.
        adapter.setOnItemClickListener((position, v) -> {
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                // The media's MIME string is mapped to a PictureConfig type constant, which picks
                // a video, an audio or an image preview.
                int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                switch (mimeType) {
                    case PictureConfig.TYPE_VIDEO:
                        // 预览视频
                        PictureSelector.create(LoveDeclareDetailActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case PictureConfig.TYPE_AUDIO:
                        // 预览音频
                        PictureSelector.create(LoveDeclareDetailActivity.this).externalPictureAudio(media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(LoveDeclareDetailActivity.this)
                                .themeStyle(themeId)
                                .setTitleBarBackgroundColor(R.color.white)
                                .isChangeStatusBarFontColor(true)
                                .setStatusBarColorPrimaryDark(R.color.white)
                                .isNotPreviewDownload(true)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });

        /**
         * 单独清理图片缓存
         */
        if (PermissionChecker
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        } else {
            PermissionChecker
                    .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled gallery leaves the previous selection and the
        // grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.e("压缩---->", "压缩---->" + media.getCompressPath());
                        Log.e("原图---->", "原图---->" + media.getPath());
                        Log.e("裁剪---->", "裁剪---->" + media.getCutPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getAndroidQToPath());
                        Log.e("Android Q 特有Path---->", "Android Q 特有Path---->" + media.getMimeType());
                    }
                    adapter.setList(selectList);
                    // A full refresh is used because the whole list may have changed, not just
                    // single items.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in chioceImage; any other code is ignored.
        switch (requestCode) {
            case 1:
                // 存储权限
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 地区数据
     */
    private void setData(ArrayList<Province> jsonBean) {
        // options2Items and options3Items are fields that are cleared here and then filled by this
        // loop. The picker looks them up by province index, so their positions must stay in step
        // with jsonBean.
        options2Items.clear();
        options3Items.clear();
        // For a province with city A (counties x, y) and city B (no counties), options2Items gains
        // [A, B] and options3Items gains [[x, y], [""]].
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).cityList.get(c).name;
                CityList.add(CityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串，保持三级选项长度一致
                if (jsonBean.get(i).cityList.get(c).countyList == null || jsonBean.get(i).cityList.get(c).countyList.size() == 0) {
                    city_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).cityList.get(c).countyList.size(); d++) {
                        //该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).cityList.get(c).countyList.get(d).name;

                        city_AreaList.add(AreaName);
                    }
                }
                //添加该省所有地区数据
                province_AreaList.add(city_AreaList);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
        // Province, city and county names are joined with no separator. The submit step puts the
        // joined text in tv_bzdd before the detailed address in et_xxddz.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv_bzdd.setText(jsonBean.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(option2) +
                        options3Items.get(options1).get(option2).get(options3));
            }
        }).build();
        // The three lists must already be filled and index-aligned here, since the picker reads
        // cities and counties by the chosen province and city positions.
        pvOptions.setPicker(jsonBean, options2Items, options3Items);//三级选择器
        // Shown right away, so a tap on the place row leads straight from the fetch into the
        // picker.
        pvOptions.show();
    }
}
