/*
 * Loads one assessment's grouped questions from the server, shows the sub-items of the chosen
 * group as pages in a banner, and posts the chosen score for every column back to the server.
 * onCreate runs initView, which builds the left group menu popup and the bottom grid popup with
 * their adapters, before initData, whose response fills them. The parsed tree in eesaOneArrayList
 * is shared by all of these. Its check flags are reset on load and read again in
 * submitEvaluationPro. currentPosition ties the group picked in the left menu to what the bottom
 * grid shows.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.CircleEasaAssessAdapter;
import com.rentevan.sendeducationhome.adapter.user.EESAAssessAdapter;
import com.rentevan.sendeducationhome.adapter.user.LeftEESAAMenuAdapter;
import com.rentevan.sendeducationhome.bean.pinggu.EesaFour;
import com.rentevan.sendeducationhome.bean.pinggu.EesaOne;
import com.rentevan.sendeducationhome.bean.pinggu.EesaTwo;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoTwo;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoTwoThree;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoTwoTwo;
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

/**
 * @Function: EESA测评
 */
public class EESAAssessActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarLayout titleBarLayout;
    private LinearLayout mLlContent;
    private Banner banner;
    private RelativeLayout rl_nodata;
    private EasyPopup mBottomPop;
    private PopupWindow mLeftPop;
    /**
     * Root of the tree. Each group holds a subList of items, each item a colList of columns, and
     * each column a scoreList of score options.
     */
    private ArrayList<EesaOne> eesaOneArrayList;
    /**
     * Sub-items of the group first shown on load. Later menu picks read from eesaOneArrayList
     * directly instead of this field.
     */
    private ArrayList<EesaTwo> eesaTwoArrayList;
    private LeftEESAAMenuAdapter leftEESAAMenuAdapter;
    private EESAAssessAdapter eesaAssessAdapter;
    private CircleEasaAssessAdapter circleEasaAssessAdapter;
    /**
     * tv_dqy/tv_zys are the page counter on the main screen and tv_current/tv_zong the same
     * counter inside the bottom popup; every page change updates both pairs together.
     */
    private TextView tv_dqy, tv_zys, tv_current, tv_zong;
    /**
     * Index into eesaOneArrayList of the selected group; set to 0 on load and to the tapped row by
     * the left menu.
     */
    private int currentPosition;
    /**
     * Read from the "id" extra, or -1 when the extra is absent. It is sent as evaluationProId when
     * loading and as id when submitting.
     */
    private long idid;//测评项目id
    private long version;
    private String etid;


    /**
     * Calls initView before initData so the adapters exist before the network response calls
     * addData and setText on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assess);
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
                EESAAssessActivity.this.onBackPressed();
            }
        });
        rl_nodata = findViewById(R.id.rl_nodata);
        findViewById(R.id.ll_menu).setOnClickListener(this);
        findViewById(R.id.ll_subject).setOnClickListener(this);
        mLlContent = findViewById(R.id.ll_content);
        banner = findViewById(R.id.banner);
        tv_dqy = findViewById(R.id.tv_dqy);
        tv_zys = findViewById(R.id.tv_zys);
        // Both popups are built here, once. Their adapters are created while eesaOneArrayList and
        // eesaTwoArrayList are still unset and are filled only after the load response arrives.
        initPop();
        initLeftPop();
        // The title bar's text action is the submit button.
        titleBarLayout.setTitleBarTvActionListener(new TitleBarLayout.TitleBarTvActionListener() {
            @Override
            public void onClickTvActionListener() {
                submitEvaluationPro();
            }
        });
    }

    /**
     * Reads the launch extras, then posts {"evaluationProId": idid, "type": "2"} as JSON and
     * builds the screen from the response.
     */
    private void initData() {

        idid = getIntent().getLongExtra("id", -1);
        version = getIntent().getLongExtra("version", -1);
        etid = getIntent().getStringExtra("etid");
        // The loading dialog shown here is closed by cancelDialog in both onError and onResponse.
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("evaluationProId", idid);
        map.put("type", "2");
        OkHttpUtils.postString()
                .url(NetTools.HOME_STARTEVALUATIONPRO)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    // A failed request shows a toast and the empty-data view; the screen stays
                    // open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        ToastUtil.showToast("\u8bf7\u6c42\u5931\u8d25");
                        rl_nodata.setVisibility(View.VISIBLE);
                    }

                    // The no-data view is shown in four cases: a non-200 code (with the server
                    // message as toast), an empty or null data list, a first group without
                    // sub-items, and an unparsable body.
                    @Override
                    public void onResponse(String response, int id) {
                        LoadUtil.getInstance().cancelDialog();
                        LogUtil.logMsg(response + "----");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is read with getString, so a numeric 200 and the text "200"
                            // both match.
                            if ("200".equals(jsonObject.getString("code"))) {
                                Gson gson = new Gson();
                                eesaOneArrayList = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<EesaOne>>() {
                                }.getType());
                                // Walks every level of the tree and clears all check flags and
                                // column results. Only group 0 is marked checked, so it is the one
                                // highlighted in the left menu. A fresh load therefore starts with
                                // nothing answered.
                                if (eesaOneArrayList != null && eesaOneArrayList.size() > 0) {
                                    for (int i = 0; i < eesaOneArrayList.size(); i++) {
                                        EesaOne singleTitle = eesaOneArrayList.get(i);
                                        if (i == 0) {
                                            singleTitle.isCheck = true;
                                        } else {
                                            singleTitle.isCheck = false;
                                        }
                                        if (eesaOneArrayList.get(i).subList != null && eesaOneArrayList.get(i).subList.size() > 0) {
                                            for (int j = 0; j < eesaOneArrayList.get(i).subList.size(); j++) {
                                                eesaOneArrayList.get(i).subList.get(j).isCheck = false;
                                                if (eesaOneArrayList.get(i).subList.get(j).colList != null && eesaOneArrayList.get(i).subList.get(j).colList.size() > 0) {
                                                    for (int k = 0; k < eesaOneArrayList.get(i).subList.get(j).colList.size(); k++) {
                                                        eesaOneArrayList.get(i).subList.get(j).colList.get(k).isCheck = false;
                                                        eesaOneArrayList.get(i).subList.get(j).colList.get(k).result = "";
                                                        if (eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList != null &&
                                                                eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.size() > 0) {
                                                            // scoreList entries are cast to EesaFour because the
                                                            // list is not typed as such on the column object.
                                                            for (int l = 0; l < eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.size(); l++) {
                                                                ((EesaFour) eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.get(l)).isCheck = false;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Fills the left menu that was built empty in initLeftPop.
                                    leftEESAAMenuAdapter.addData(eesaOneArrayList);
                                    // Only group 0's sub-items are shown at first. If group 0 has
                                    // none, the no-data view appears even when later groups have
                                    // items.
                                    eesaTwoArrayList = eesaOneArrayList.get(0).subList;
                                    if (eesaTwoArrayList != null && eesaTwoArrayList.size() > 0){
                                        // Counter starts at "1" with "/size" beside it; e.g. 8
                                        // sub-items gives "1" and "/8" on both the main screen and
                                        // in the popup.
                                        tv_dqy.setText("1");
                                        tv_current.setText("1");
                                        tv_zys.setText("/" + eesaTwoArrayList.size());
                                        tv_zong.setText("/" + eesaTwoArrayList.size());
                                        // The banner adapter also gets the group's proContent
                                        // along with its sub-items.
                                        eesaAssessAdapter = new EESAAssessAdapter(eesaOneArrayList.get(0).subList, EESAAssessActivity.this, eesaOneArrayList.get(0).proContent);
                                        banner.addBannerLifecycleObserver(EESAAssessActivity.this).setAdapter(eesaAssessAdapter);
                                        banner.addBannerLifecycleObserver(EESAAssessActivity.this);
                                        // The page listener is added only on this first load. Menu
                                        // picks later swap the adapter but keep this listener, so
                                        // the counter still follows page changes.
                                        banner.addOnPageChangeListener(new OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                            }

                                            @SuppressLint("SetTextI18n")
                                            @Override
                                            public void onPageSelected(int position) {
                                                // Banner positions are 0-based, so position 2
                                                // displays "3".
                                                tv_dqy.setText((position + 1) + "");
                                                tv_current.setText((position + 1) + "");
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {
                                            }
                                        });
                                        currentPosition = 0;
                                    }else {
                                        rl_nodata.setVisibility(View.VISIBLE);
                                    }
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

    /**
     * Both ll_menu and ll_subject check for a loaded, non-empty list first and show a toast
     * otherwise, so neither popup opens before data arrives.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_menu) {
            if (eesaOneArrayList != null && eesaOneArrayList.size() > 0) {
                // Dims the window to 70% opacity; the left popup's dismiss listener restores it to
                // 1.
                backgroundAlpha(0.7f);
                mLeftPop.showAtLocation(mLlContent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
            } else {
                ToastUtil.showToast("\u6682\u65e0\u6d4b\u8bc4");
            }
        } else if (id == R.id.ll_subject) {
            if (eesaOneArrayList == null || eesaOneArrayList.size() == 0) {
                ToastUtil.showToast("\u6682\u65e0\u6d4b\u8bc4");
                return;
            }
            // Clears and refills the grid so it always shows the sub-items of the group at
            // currentPosition, not whatever it showed last time. A null subList leaves the grid
            // empty.
            circleEasaAssessAdapter.getData().clear();
            circleEasaAssessAdapter.notifyDataSetChanged();
            if (eesaOneArrayList.get(currentPosition).subList != null) {
                circleEasaAssessAdapter.addData(eesaOneArrayList.get(currentPosition).subList);
            }
            circleEasaAssessAdapter.notifyDataSetChanged();
            mBottomPop.showAtLocation(mLlContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds the bottom popup, which is as wide as the display. Its view callback wires the second
     * counter pair, a menu shortcut and a six-column grid of the current group's sub-items.
     */
    @SuppressLint("ResourceAsColor")
    private void initPop() {
        // getSize gives the app display size, so the popup matches the usable width.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        int width = outSize.x;
        mBottomPop = EasyPopup.create()
                .setContext(this)
                //设置EasyPopup的布局
                .setContentView(R.layout.pop_bottom_assess)
                .setAnimationStyle(R.style.RightBottom2PopAnim)
                //设置View监听器用来处理View中的一些业务逻辑
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void initViews(View view, EasyPopup popupWindow) {
                        // These two counters exist only inside the popup layout. They are assigned
                        // here and then written by initData, onPageSelected and the menu click.
                        tv_current = view.findViewById(R.id.tv_current);
                        tv_zong = view.findViewById(R.id.tv_zong);
                        view.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (eesaOneArrayList != null && eesaOneArrayList.size() > 0) {
                                    backgroundAlpha(0.7f);
                                    mLeftPop.showAtLocation(mLlContent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
                                } else {
                                    ToastUtil.showToast("\u6682\u65e0\u6d4b\u8bc4");
                                }
                                // The bottom popup is dismissed after the tap whether or not the
                                // left menu opened.
                                mBottomPop.dismiss();
                            }
                        });
                        RecyclerView rvBottom = view.findViewById(R.id.rl_bottom);
                        circleEasaAssessAdapter = new CircleEasaAssessAdapter(R.layout.item_circle_assess, eesaTwoArrayList, EESAAssessActivity.this);
                        rvBottom.setAdapter(circleEasaAssessAdapter);
                        // Six items per row; e.g. 14 sub-items lay out as rows of 6, 6 and 2.
                        rvBottom.setLayoutManager(new GridLayoutManager(EESAAssessActivity.this, 6));
                        rvBottom.addItemDecoration(new GridItemDecoration.Builder(EESAAssessActivity.this)
                                .setHorizontalSpan(R.dimen.common_vew_padding)
                                .setVerticalSpan(R.dimen.common_vew_padding)
                                .setColorResource(R.color.transparent)
                                .setShowLastLine(false)
                                .build());
                    }
                })
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //设置宽度
                .setWidth(width)
                .setDimColor(R.color.gray_background)
                .apply();
    }

    /**
     * Builds the left menu as a plain PopupWindow covering 70% of the real screen width and its
     * full height. Its list holds one row per group.
     */
    @SuppressLint("ResourceAsColor")
    private void initLeftPop() {
        Point outSize = new Point();
        // getRealSize includes the system bars. Together with setClippingEnabled(false) below,
        // this lets the popup reach the full physical height.
        getWindowManager().getDefaultDisplay().getRealSize(outSize);
        int width = outSize.x;
        int height = outSize.y;
        View popContent = LayoutInflater.from(this).inflate(R.layout.pop_left_assess, null);
        mLeftPop = new PopupWindow(popContent);
        // E.g. a 1080-pixel-wide screen gives a 756-pixel-wide menu.
        mLeftPop.setWidth((int) (width * 0.7));
        mLeftPop.setHeight(height);
        mLeftPop.setOutsideTouchable(true);
        mLeftPop.setFocusable(true);
        mLeftPop.setClippingEnabled(false);
        mLeftPop.setAnimationStyle(R.style.LeftRightPopAnim);
        mLeftPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Undoes the dimming set by backgroundAlpha(0.7f) whenever the menu closes, including by
        // an outside touch.
        mLeftPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        RecyclerView rvLeft = popContent.findViewById(R.id.recycler_left);
        leftEESAAMenuAdapter = new LeftEESAAMenuAdapter(R.layout.item_student, eesaOneArrayList, this);
        LinearLayoutManager abnormalLinearLayoutManager = new LinearLayoutManager(this);
        abnormalLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvLeft.setLayoutManager(abnormalLinearLayoutManager);
        rvLeft.setAdapter(leftEESAAMenuAdapter);
        // Selecting a group marks only that row as checked and records it in currentPosition. It
        // then resets the counters to page 1 of that group and gives the banner a new adapter for
        // the group's sub-items.
        leftEESAAMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i = 0; i < leftEESAAMenuAdapter.getData().size(); i++) {
                    if (position == i) {
                        ((EesaOne) leftEESAAMenuAdapter.getData().get(i)).isCheck = true;
                    } else {
                        ((EesaOne) leftEESAAMenuAdapter.getData().get(i)).isCheck = false;
                    }
                }
                leftEESAAMenuAdapter.notifyDataSetChanged();
                currentPosition = position;
                // A null subList is replaced by an empty list, so the counter reads "/0" instead
                // of failing.
                ArrayList<EesaTwo> selectedSubList = eesaOneArrayList.get(position).subList != null ? eesaOneArrayList.get(position).subList : new ArrayList<EesaTwo>();
                tv_dqy.setText("1");
                tv_zys.setText("/" + selectedSubList.size());
                tv_zong.setText("/" + selectedSubList.size());
                tv_current.setText("1");
                eesaAssessAdapter = new EESAAssessAdapter(selectedSubList, EESAAssessActivity.this, eesaOneArrayList.get(position).proContent);
                banner.addBannerLifecycleObserver(EESAAssessActivity.this).setAdapter(eesaAssessAdapter);
                banner.addBannerLifecycleObserver(EESAAssessActivity.this);
                // Refreshes the banner so it redraws from the new adapter's items.
                banner.getAdapter().notifyDataSetChanged();
                mLeftPop.dismiss();
            }
        });
    }


    /**
     * Copies the tree into a parallel submission tree: each group becomes itemId with a subList,
     * each item becomes subId with a colScoreList, and each column becomes subCol with its chosen
     * scoreId. The request is posted only if every column is checked.
     */
    private void submitEvaluationPro() {
        ArrayList<TiJiaoTwo> typeTwoList = new ArrayList<>();
        if (eesaOneArrayList != null && eesaOneArrayList.size() > 0) {
            // holds the checked state of the last visited column; allChecked, that of every column
            boolean flagOuter = false;
            boolean allChecked = true;
            for (int i = 0; i < eesaOneArrayList.size(); i++) {
                TiJiaoTwo tiJiaoTwo = new TiJiaoTwo();
                ArrayList<TiJiaoTwoTwo> subListArrayList = new ArrayList<>();
                tiJiaoTwo.itemId = eesaOneArrayList.get(i).itemId;
                if (eesaOneArrayList.get(i).subList != null && eesaOneArrayList.get(i).subList.size() > 0) {
                    for (int j = 0; j < eesaOneArrayList.get(i).subList.size(); j++) {
                        TiJiaoTwoTwo tiJiaoTwoTwo = new TiJiaoTwoTwo();
                        ArrayList<TiJiaoTwoThree> colScoreListArrayList = new ArrayList<>();
                        tiJiaoTwoTwo.subId = eesaOneArrayList.get(i).subList.get(j).subId;
                        if (eesaOneArrayList.get(i).subList.get(j).colList != null && eesaOneArrayList.get(i).subList.get(j).colList.size() > 0) {
                            for (int k = 0; k < eesaOneArrayList.get(i).subList.get(j).colList.size(); k++) {
                                TiJiaoTwoThree tiJiaoTwoThree = new TiJiaoTwoThree();
                                tiJiaoTwoThree.subCol = eesaOneArrayList.get(i).subList.get(j).colList.get(k).subCol;
                                // If no group has any column, flagOuter stays false and the
                                // incomplete toast is shown instead of posting.
                                flagOuter = eesaOneArrayList.get(i).subList.get(j).colList.get(k).isCheck;
                                allChecked &= flagOuter;
                                if (eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList != null && eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.size() > 0) {
                                    // If more than one option is checked, the last one in list
                                    // order wins, because each match overwrites scoreId. If none
                                    // is checked, this loop leaves scoreId unassigned.
                                    for (int l = 0; l < eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.size(); l++) {
                                        if (((EesaFour) eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.get(l)).isCheck) {
                                            tiJiaoTwoThree.scoreId = ((EesaFour) eesaOneArrayList.get(i).subList.get(j).colList.get(k).scoreList.get(l)).scoreId;
                                        }
                                    }
                                }
                                // Columns are added whether checked or not, but an unchecked
                                // column blocks the whole submission anyway.
                                colScoreListArrayList.add(tiJiaoTwoThree);
                            }
                        }
                        tiJiaoTwoTwo.colScoreList = colScoreListArrayList;
                        subListArrayList.add(tiJiaoTwoTwo);
                    }
                    tiJiaoTwo.subList = subListArrayList;
                }
                typeTwoList.add(tiJiaoTwo);
            }
            // The request is sent only when every column is checked. Otherwise a toast is shown and
            // nothing is posted.
            if (flagOuter && allChecked) {
                // Sends id, childrenId (the "etid" extra), version and type "2" with the built
                // typeTwoList, serialized by Gson.
                ABViewUtil.addLoad(this);
                Map<String, Object> map = new HashMap<>();
                map.put("id", idid);
                map.put("childrenId", etid);
                map.put("version", version);
                map.put("type", "2");
                map.put("typeTwoList", typeTwoList);
                OkHttpUtils.postString()
                        .url(NetTools.HOME_SUBMITEVALUATIONPRO)
                        .content(new Gson().toJson(map))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            // A network failure shows a toast and closes the screen.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                ToastUtil.showToast("\u63d0\u4ea4\u5931\u8d25");
                                EESAAssessActivity.this.finish();
                            }

                            // A 200 code shows a toast and closes the screen. Any other code shows
                            // the server's message, and an unparsable body shows a toast; in both
                            // of those cases the screen stays open so the user can submit again.
                            @Override
                            public void onResponse(String response, int id) {
                                LoadUtil.getInstance().cancelDialog();
                                LogUtil.logMsg(response + "----");
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if ("200".equals(jsonObject.getString("code"))) {
                                        ToastUtil.showToast("\u63d0\u4ea4\u6210\u529f");
                                        EESAAssessActivity.this.finish();
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast("\u63d0\u4ea4\u5931\u8d25");
                                }
                            }
                        });
            } else {
                // Shown when any column lacks a check.
                ToastUtil.showToast("\u9879\u76ee\u672a\u6d4b\u8bc4\u5b8c");
            }
        } else {
            // Shown when submit is tapped before any data loaded or when the list came back empty.
            ToastUtil.showToast("\u6682\u65e0\u6d4b\u8bc4");
        }
    }

    /**
     * Sets the opacity of the whole activity window: 0.7 dims it behind the left menu and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Releases the banner after the base class has handled destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }
}
