/*
 * Runs a graded assessment: initData posts the evaluation id from the intent and parses the reply
 * into LevelOne grades, each holding LevelTwo options. It clears every option's isCheck and shows
 * one grade per banner page through LevelAssessAdapter. The grade list is shared state, read by
 * the banner adapter, by the bottom popup's CircleLevelAssessAdapter (opened from ll_subject) and
 * by submitEvaluationPro. The title bar's action text triggers submitEvaluationPro, which posts
 * one chosen gradeLvId per gradeId. Page counters appear twice, tv_dqy/tv_zys on screen and
 * tv_current/tv_zong in the popup, and both pairs are updated on each page change.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.bean.pinggu.LevelOne;
import com.rentevan.sendeducationhome.bean.pinggu.LevelTwo;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoThree;
import com.rentevan.sendeducationhome.okhttp.NetTools;
import com.rentevan.sendeducationhome.okhttp.OkHttpUtils;
import com.rentevan.sendeducationhome.okhttp.callback.StringCallback;
import com.rentevan.sendeducationhome.utils.ABViewUtil;
import com.rentevan.sendeducationhome.utils.LoadUtil;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.view.GridItemDecoration;
import com.rentevan.sendeducationhome.view.TitleBarLayout;
import com.rentevan.sendeducationhome.view.popup.EasyPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelAssessActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarLayout titleBarLayout;
    private LinearLayout mLlContent;
    private Banner banner;
    private LevelAssessAdapter levelAssessAdapter;
    private CircleLevelAssessAdapter circleLevelAssessAdapter;
    private PopupWindow mLeftPop;
    /**
     * Grades from the start request; the list is null until a 200 reply is parsed, and both
     * onClick and submitEvaluationPro check for that before use.
     */
    private ArrayList<LevelOne> levelOneArrayList;
    private ArrayList<LevelTwo> levelTwoArrayList;
    /**
     * tv_current and tv_zong belong to the bottom popup's layout and are assigned in its initViews
     * callback, not from the activity layout.
     */
    private TextView tv_current;
    private TextView tv_zong;
    /**
     * idid, version and etid come from the launching intent. The two longs fall back to -1 when
     * the extras are absent, and all three are sent again with the submission.
     */
    private long idid;
    private long version;
    private String etid;
    private TextView tv_dqy;
    private TextView tv_zys;
    private EasyPopup mBottomPop;
    private int currentPosition = 0;
    private RelativeLayout rl_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assess);
        // initView runs first so the views, popup and listeners are set up before the start
        // request is sent.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
        titleBarLayout = findViewById(R.id.title_bar);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        ImageView iv_left = findViewById(R.id.iv_left);
        TextView tv_left = findViewById(R.id.tv_left);
        iv_left.setVisibility(View.GONE);
        tv_left.setVisibility(View.GONE);

        // ll_subject is handled by onClick, which opens the grade popup.
        findViewById(R.id.ll_subject).setOnClickListener(this);
        mLlContent = findViewById(R.id.ll_content);
        banner = findViewById(R.id.banner);
        rl_nodata = findViewById(R.id.rl_nodata);
        tv_dqy = findViewById(R.id.tv_dqy);
        tv_zys = findViewById(R.id.tv_zys);
        initPop();
        titleBarLayout.setTitleBarTvActionListener(new TitleBarLayout.TitleBarTvActionListener() {
            @Override
            public void onClickTvActionListener() {
                // The title bar's action text serves as the submit button.
                submitEvaluationPro();
            }
        });
    }

    /**
     * Builds one TiJiaoThree per grade in list order, taking the gradeLvId of the first checked
     * option. If a grade has options but none is checked, the loop stops with isCheck false,
     * nothing is posted and the unfinished-assessment toast shows. For example, with three grades
     * and no option checked in the second, the loop stops at index 1 with one entry collected, and
     * the request is skipped. A grade with a null or empty option list is added without a
     * gradeLvId and keeps isCheck as the previous grade left it.
     */
    private void submitEvaluationPro() {
        //选择项目，判断每一项，如果都选择了就提交
        ArrayList<TiJiaoThree> list = new ArrayList<>();
        if (levelOneArrayList != null && levelOneArrayList.size() > 0) {
            boolean isCheck = false;
            for (int i = 0; i < levelOneArrayList.size(); i++) {
                TiJiaoThree tiJiaoThree = new TiJiaoThree();
                tiJiaoThree.gradeId = levelOneArrayList.get(i).gradeId;
                if (levelOneArrayList.get(i).itemList != null && levelOneArrayList.get(i).itemList.size() > 0) {
                    isCheck = false;
                    for (int j = 0; j < levelOneArrayList.get(i).itemList.size(); j++) {
                        if (levelOneArrayList.get(i).itemList.get(j).isCheck) {
                            tiJiaoThree.gradeLvId = levelOneArrayList.get(i).itemList.get(j).gradeLvId;
                            isCheck = true;
                            break;
                        }
                    }
                    if (!isCheck) {
                        break;
                    }
                }
                list.add(tiJiaoThree);
            }
            // The body is Gson JSON holding id, childrenId, version, type "3" and the collected
            // typeThreeList; the loading dialog is dismissed in both callbacks.
            if (isCheck){
                ABViewUtil.addLoad(LevelAssessActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("id", idid);
                params.put("childrenId", etid);
                params.put("version", version);
                params.put("type", "3");
                params.put("typeThreeList", list);
                OkHttpUtils.postString().url(NetTools.HOME_SUBMITEVALUATIONPRO).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // code is compared as a string, so only an exact "200" counts as
                            // success and closes the screen; any other code shows the server's
                            // message.
                            if ("200".equals(code)) {
                                ToastUtil.showToast("提交成功");
                                finish();
                            } else {
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing code or message field is reported as a
                            // submit failure.
                            e.printStackTrace();
                            ToastUtil.showToast("提交失败");
                        }
                    }
                });
            }else {
                ToastUtil.showToast("项目未测评完");
            }
        } else {
            ToastUtil.showToast("暂无测评");
        }
    }

    private void initData() {
        Intent intent = getIntent();
        idid = intent.getLongExtra("id", -1);
        version = intent.getLongExtra("version", -1);
        etid = intent.getStringExtra("etid");
        ABViewUtil.addLoad(LevelAssessActivity.this);
        Map<String, Object> params = new HashMap<>();
        // Requests the grades of this evaluation with type "3", the same type the submission uses.
        params.put("evaluationProId", idid);
        params.put("type", "3");
        OkHttpUtils.postString().url(NetTools.HOME_STARTEVALUATIONPRO).content(new Gson().toJson(params)).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                // On a network failure no grades exist, so the no-data view is shown.
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response + "----");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        // data is a JSON array mapped to ArrayList<LevelOne>; the TypeToken keeps
                        // the generic element type for Gson.
                        levelOneArrayList = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<LevelOne>>() {
                        }.getType());
                        if (levelOneArrayList != null && levelOneArrayList.size() > 0) {
                            for (int i = 0; i < levelOneArrayList.size(); i++) {
                                LevelOne levelOne = levelOneArrayList.get(i);
                                // Only the first grade starts flagged, matching the banner's first
                                // page. Every option starts unchecked, so any selection state in
                                // the reply is discarded and each grade must be picked again.
                                if (i==0){
                                    levelOne.isCheck = true;
                                }else {
                                    levelOne.isCheck = false;
                                }
                                if (levelOneArrayList.get(i).itemList != null && levelOneArrayList.get(i).itemList.size() > 0) {
                                    for (int j = 0; j < levelOneArrayList.get(i).itemList.size(); j++) {
                                        levelOneArrayList.get(i).itemList.get(j).isCheck = false;
                                    }
                                }
                            }
                        } else {
                            // An empty or missing grade list shows the no-data view and returns
                            // before item 0 is read below.
                            rl_nodata.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Only the first grade's options decide whether the banner is built. If
                        // they are null or empty, the whole screen shows no data even when later
                        // grades have options.
                        levelTwoArrayList = levelOneArrayList.get(0).itemList;
                        if (levelTwoArrayList != null && levelTwoArrayList.size() > 0) {
                            // Counters show 1-based page numbers over the grade count, e.g. "1"
                            // and "/4" for four grades.
                            tv_dqy.setText("" + (1));
                            tv_current.setText("" + (1));
                            tv_zys.setText("/" + levelOneArrayList.size());
                            tv_zong.setText("/" + levelOneArrayList.size());
                            // The adapter gets the full grade list, one page per grade, with the
                            // first grade's gradeName as its header text.
                            levelAssessAdapter = new LevelAssessAdapter(levelOneArrayList,LevelAssessActivity.this,levelOneArrayList.get(0).gradeName);
                            banner.addBannerLifecycleObserver(LevelAssessActivity.this).setAdapter(levelAssessAdapter);
                            banner.addBannerLifecycleObserver(LevelAssessActivity.this);

                            banner.addOnPageChangeListener(new OnPageChangeListener() {
                                @SuppressLint("SetTextI18n")
                                @Override
                                public void onPageSelected(int position) {
                                    // Converts the 0-based page position to the 1-based number
                                    // shown; page index 2 displays "3".
                                    tv_dqy.setText(""+(position+1));
                                    tv_current.setText(""+(position+1));
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            currentPosition = 0;
                        } else {
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_subject:
                // Before the start request succeeds the grade list is null, so the popup is not
                // opened.
                if (levelOneArrayList == null) {
                    ToastUtil.showToast("暂无测评");
                    break;
                }
                // Clears and then refills the popup grid from the current grade list each time it
                // opens, so it shows the latest grade objects.
                circleLevelAssessAdapter.getData().clear();
                circleLevelAssessAdapter.notifyDataSetChanged();
                circleLevelAssessAdapter.addData(levelOneArrayList);
                circleLevelAssessAdapter.notifyDataSetChanged();
                // Anchored to the content layout and shown at the bottom, centered horizontally.
                mBottomPop.showAtLocation(mLlContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initPop() {
        // The popup takes the full display width in pixels, read from the default display.
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        mBottomPop = EasyPopup.create()
                .setContext(this)
                /*设置弹窗内容view*/
                .setContentView(R.layout.pop_bottom_assess)
                /*设置宽度*/
                .setWidth(screenWidth)
                .setDimColor(R.color.gray_background)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setAnimationStyle(R.style.RightBottom2PopAnim)
                /*设置窗口内的子view及事件*/
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void initViews(View view, EasyPopup popupWindow) {
                        ImageView iv_pop_left = view.findViewById(R.id.iv_pop_left);
                        TextView tv_pop_left = view.findViewById(R.id.tv_pop_left);
                        iv_pop_left.setVisibility(View.GONE);
                        tv_pop_left.setVisibility(View.GONE);
                        tv_current = view.findViewById(R.id.tv_current);
                        tv_zong = view.findViewById(R.id.tv_zong);
                        RecyclerView rl_bottom = view.findViewById(R.id.rl_bottom);
                        // The adapter gets whatever the grade list holds when the popup views are
                        // created; onClick refills it with the loaded grades before each show.
                        circleLevelAssessAdapter = new CircleLevelAssessAdapter(R.layout.item_circle_assess, levelOneArrayList, LevelAssessActivity.this);
                        rl_bottom.setAdapter(circleLevelAssessAdapter);
                        // A six-column grid, spaced by common_vew_padding both ways, with a
                        // transparent divider and no line after the last row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(LevelAssessActivity.this, 6);
                        rl_bottom.setLayoutManager(gridLayoutManager);
                        rl_bottom.addItemDecoration(new GridItemDecoration.Builder(LevelAssessActivity.this)
                                .setHorizontalSpan(R.dimen.common_vew_padding)
                                .setVerticalSpan(R.dimen.common_vew_padding)
                                .setColorResource(R.color.transparent)
                                .setShowLastLine(false)
                                .build());
                    }
                })
                .apply();
    }

    /**
     * Sets the whole window's opacity, where 1 is opaque and 0 is fully transparent.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner together with the activity.
        banner.destroy();
    }
}
