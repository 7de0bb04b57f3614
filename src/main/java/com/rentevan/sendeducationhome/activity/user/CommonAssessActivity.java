/*
 * Runs an assessment screen: it fetches one evaluation project's items from the server, shows the
 * sub items of the chosen item as banner pages, and posts the picked scores back. The server list
 * in vbOneArrayList is the shared state, and currentPosition says which item is shown. A left
 * popup switches items by rebuilding the banner adapter. A bottom popup shows the current item's
 * sub items in a grid and repeats the page counter. initView must run before initData because the
 * load callback fills leftMenuAdapter, which initLeftPop creates. Submission walks the same list
 * and reads the isCheck flags as the chosen scores.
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
import com.rentevan.sendeducationhome.adapter.user.CircleAssessAdapter;
import com.rentevan.sendeducationhome.adapter.user.CommonAssessAdapter;
import com.rentevan.sendeducationhome.adapter.user.LeftMenuAdapter;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoOne;
import com.rentevan.sendeducationhome.bean.pinggu.TiJiaoOneTwo;
import com.rentevan.sendeducationhome.bean.pinggu.VbOne;
import com.rentevan.sendeducationhome.bean.pinggu.VbTwo;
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
 * Listens for clicks on the two toolbar areas, ll_menu and ll_subject, and sends them to onClick
 * below.
 */
public class CommonAssessActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarLayout titleBarLayout;
    private Banner banner;
    private CommonAssessAdapter commonAssessAdapter;
    private TextView tv_dqy, tv_zys, tv_current, tv_zong;
    private LinearLayout mLlContent;
    private EasyPopup mBottomPop;
    private PopupWindow mLeftPop;
    private LeftMenuAdapter leftMenuAdapter;
    /**
     * Server items, in their original order. The list stays null until the first load succeeds, so
     * every reader checks for null and empty first.
     */
    private ArrayList<VbOne> vbOneArrayList;
    private RelativeLayout rl_nodata;
    /**
     * Project id and version from the intent, or -1 when the caller gave none; both are sent back
     * on submit.
     */
    private long idid, version;
    /**
     * Read from the intent's "etid" extra and sent as "childrenId" on submit; null if the extra is
     * missing.
     */
    private String etid;
    /**
     * Index in vbOneArrayList of the item whose sub items the banner now shows; the bottom grid
     * reads it to know which sub items to list.
     */
    private int currentPosition=0;
    private CircleAssessAdapter circleAssessAdapter;
    /**
     * Sub items of the first item, taken at load time; the bottom grid adapter is built with this
     * reference.
     */
    private ArrayList<VbTwo> vbTwoArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_assess);
        // Order matters: the popups and their adapters are built here before the request in
        // initData can answer.
        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                //状态栏深色与白色模式切换的透明度
                .autoStatusBarDarkModeEnable(true, 0.2f)
                //false时状态栏字体为白色，true时字体为黑色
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
        rl_nodata = findViewById(R.id.rl_nodata);
        // The same handler serves both toolbar areas; onClick tells them apart by view id.
        findViewById(R.id.ll_menu).setOnClickListener(this);
        findViewById(R.id.ll_subject).setOnClickListener(this);
        mLlContent = findViewById(R.id.ll_content);
        banner = findViewById(R.id.banner);
        tv_dqy = findViewById(R.id.tv_dqy);
        tv_zys = findViewById(R.id.tv_zys);
        // The bottom popup's view callback assigns tv_current and tv_zong, which the load callback
        // and the menu clicks later write to.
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

    private void initData() {
        // Missing extras give -1 for the numbers and null for etid; the request still goes out
        // with those values.
        idid = getIntent().getLongExtra("id", -1);
        version = getIntent().getLongExtra("version", -1);
        etid = getIntent().getStringExtra("etid");
        // Each callback path below calls cancelDialog, so success and failure both close the
        // loading state shown here.
        ABViewUtil.addLoad(this);
        Map<String, Object> map = new HashMap<>();
        map.put("evaluationProId", idid);
        // Sent as the string "1", the same type value the submit body uses.
        map.put("type", "1");
        OkHttpUtils.postString().url(NetTools.HOME_STARTEVALUATIONPRO)
                .content(new Gson().toJson(map))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LoadUtil.getInstance().cancelDialog();
                ToastUtil.showToast("请求失败");
                // A failed request leaves vbOneArrayList null, so the menus and submit only show
                // "暂无测评".
                rl_nodata.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadUtil.getInstance().cancelDialog();
                LogUtil.logMsg(response + "----");
                try {
                    JSONObject obj = new JSONObject(response);
                    // The code is compared as text; org.json's getString returns a numeric 200 as
                    // "200" as well.
                    if ("200".equals(obj.getString("code"))) {
                        Gson gson = new Gson();
                        vbOneArrayList = gson.fromJson(
                                obj.getString("data"), new TypeToken<ArrayList<VbOne>>() {
                                }.getType());
                        // An empty or null data array counts as no data and shows the empty view
                        // instead of the banner.
                        if (vbOneArrayList != null && vbOneArrayList.size() > 0) {
                            for (int i = 0; i < vbOneArrayList.size(); i++) {
                                // Only the first item is marked selected, matching the banner,
                                // which starts on item 0.
                                if(i==0){
                                    vbOneArrayList.get(i).isCheck=true;
                                }else {
                                    vbOneArrayList.get(i).isCheck=false;
                                }
                                // All sub item and score flags are cleared, so nothing counts as
                                // scored when the screen opens. submitEvaluationPro later reads a
                                // checked score as the chosen answer.
                                if (vbOneArrayList.get(i).subList != null && vbOneArrayList.get(i).subList.size() > 0) {
                                    for (int j = 0; j < vbOneArrayList.get(i).subList.size(); j++) {
                                        vbOneArrayList.get(i).subList.get(j).isCheck=false;
                                        if (vbOneArrayList.get(i).subList.get(j).scoreList != null && vbOneArrayList.get(i).subList.get(j).scoreList.size() > 0) {
                                            for (int n = 0; n < vbOneArrayList.get(i).subList.get(j).scoreList.size(); n++) {
                                                vbOneArrayList.get(i).subList.get(j).scoreList.get(n).isCheck = false;
                                            }
                                        }
                                    }
                                }
                            }
                            // The left menu adapter was created while the list was still null;
                            // addData fills it now.
                            leftMenuAdapter.addData(vbOneArrayList);
                            vbTwoArrayList=vbOneArrayList.get(0).subList;
                            if (vbTwoArrayList != null && vbTwoArrayList.size() > 0) {
                                // The counters start at page 1 of N. For 5 sub items both pairs
                                // read "1" and "/5".
                                tv_dqy.setText("1");
                                tv_current.setText("1");
                                tv_zys.setText("/" + vbTwoArrayList.size());
                                tv_zong.setText("/" + vbTwoArrayList.size());
                                // The adapter gets item 0's sub items plus its proContent; the
                                // left menu later swaps in a new adapter the same way.
                                commonAssessAdapter = new CommonAssessAdapter(vbOneArrayList.get(0).subList, CommonAssessActivity.this,vbOneArrayList.get(0).proContent);
                                banner.addBannerLifecycleObserver(CommonAssessActivity.this).setAdapter(commonAssessAdapter);
                                banner.addBannerLifecycleObserver(CommonAssessActivity.this);
                                // Keeps both page counters in step with swipes. Selecting index 2
                                // shows "3", while the totals stay "/N".
                                banner.addOnPageChangeListener(new OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void onPageSelected(int position) {
                                        tv_dqy.setText("" + (position + 1));
                                        tv_current.setText("" + (position + 1));
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                // Resets the shared index so the bottom grid lists item 0's sub
                                // items.
                                currentPosition=0;
                            } else {
                                // The first item has no sub items, so nothing is shown even if
                                // later items have some.
                                rl_nodata.setVisibility(View.VISIBLE);
                            }
                        } else {
                            rl_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server's own message is shown when the code is not "200".
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON, or lacks "code" or "data", is handled like a
                    // failed load.
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Both branches guard against a missing list, so tapping before the load ends only shows a
        // toast.
        switch (view.getId()) {
            case R.id.ll_menu:
                // Dims the activity window to 0.7 while the left menu is open; the menu's dismiss
                // listener sets it back to 1.
                if (vbOneArrayList!=null&&vbOneArrayList.size()>0){
                    mLeftPop.showAtLocation(mLlContent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
                    backgroundAlpha(0.7f);
                }else {
                    ToastUtil.showToast("暂无测评");
                }
                break;
            case R.id.ll_subject:
                if (vbOneArrayList==null||vbOneArrayList.size()==0){
                    ToastUtil.showToast("暂无测评");
                    break;
                }
                // Rebuilds the grid each time it opens, so it shows the sub items of the item
                // chosen last in the left menu rather than those from load time.
                circleAssessAdapter.getData().clear();
                circleAssessAdapter.notifyDataSetChanged();
                // An item without sub items leaves the grid empty, but the popup still opens.
                if (vbOneArrayList.get(currentPosition).subList != null) {
                    circleAssessAdapter.addData(vbOneArrayList.get(currentPosition).subList);
                }
                circleAssessAdapter.notifyDataSetChanged();
                mBottomPop.showAtLocation(mLlContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initPop() {
        // getSize gives the width the app can use, so the bottom popup spans the usable screen
        // width.
        Display disp = getWindowManager().getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);
        int width = outP.x;
        mBottomPop = EasyPopup.create()
                .setContext(this)
                .setContentView(R.layout.pop_bottom_assess)
                //设置弹窗内容View的宽
                .setWidth(width)
                //设置动画样式
                .setAnimationStyle(R.style.RightBottom2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        // These counters live inside the popup, so they exist only after this
                        // callback has run for the popup's content view.
                        tv_current = view.findViewById(R.id.tv_current);
                        tv_zong = view.findViewById(R.id.tv_zong);
                        view.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (vbOneArrayList!=null&&vbOneArrayList.size()>0){
                                    mLeftPop.showAtLocation(mLlContent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
                                    backgroundAlpha(0.7f);
                                }else {
                                    ToastUtil.showToast("暂无测评");
                                }
                                // The popup's own menu button closes the bottom popup after
                                // opening the left menu, so the two never show at once.
                                mBottomPop.dismiss();
                            }
                        });
                        RecyclerView recyclerView = view.findViewById(R.id.rl_bottom);
                        // May get a null or early list; onClick refills the adapter before each
                        // show.
                        circleAssessAdapter = new CircleAssessAdapter(R.layout.item_circle_assess, vbTwoArrayList, CommonAssessActivity.this);
                        recyclerView.setAdapter(circleAssessAdapter);
                        // Six cells per row: 14 sub items fill rows of 6, 6 and 2.
                        recyclerView.setLayoutManager(new GridLayoutManager(CommonAssessActivity.this, 6));
                        recyclerView.addItemDecoration(new GridItemDecoration.Builder(CommonAssessActivity.this)
                                .setHorizontalSpan(R.dimen.common_vew_padding)
                                .setVerticalSpan(R.dimen.common_vew_padding)
                                .setColorResource(R.color.transparent)
                                .setShowLastLine(false)
                                .build());
                    }
                })
                //是否设置焦点，true表示获取焦点。false是表示不获取
                .setFocusAndOutsideEnable(true)//设置是否允许点击PopupWindow之外的地方取消PopupWindow
                .setBackgroundDimEnable(true)
                .setDimColor(R.color.gray_background)
                .apply();
    }

    @SuppressLint("ResourceAsColor")
    private void initLeftPop() {
        //获取屏幕宽高
        Point outPoint = new Point();
        // getRealSize includes the system bars, so the drawer is sized against the full physical
        // screen.
        getWindowManager().getDefaultDisplay().getRealSize(outPoint);
        int width = outPoint.x;
        int height = outPoint.y;
        /**
         * 左边主菜单
         */
        View viewMenu = LayoutInflater.from(this).inflate(R.layout.pop_left_assess, null);
        /**
         * 创建左边主菜单PopupWindow
         */
        mLeftPop = new PopupWindow(viewMenu);
        // The drawer takes 70% of the real width. On a 1080-pixel wide screen that is 756 pixels.
        mLeftPop.setWidth((int) (width * 0.7));
        mLeftPop.setHeight(height);
        //可以获取焦点否则无法点击
        mLeftPop.setOutsideTouchable(true);
        mLeftPop.setFocusable(true);
        // Lets the full-height drawer reach past the normal window bounds, including under the
        // system bars.
        mLeftPop.setClippingEnabled(false);
        mLeftPop.setAnimationStyle(R.style.LeftRightPopAnim);
        //设置背景透明
        mLeftPop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        //消失监听
        mLeftPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the drawer closes, whether by item click,
                // an outside touch or back.
                backgroundAlpha(1f);
            }

        });
        RecyclerView recyclerView = viewMenu.findViewById(R.id.recycler_left);
        // Built before any data exists; initData's callback adds the items after the load.
        leftMenuAdapter = new LeftMenuAdapter(R.layout.item_student, vbOneArrayList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(leftMenuAdapter);
        leftMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped row stays checked. Tapping row 2 of 4 gives false, false, true,
                // false.
                for (int i = 0; i < leftMenuAdapter.getData().size(); i++) {
                    if (position == i) {
                        leftMenuAdapter.getData().get(i).isCheck = true;
                    } else {
                        leftMenuAdapter.getData().get(i).isCheck = false;
                    }
                }
                leftMenuAdapter.notifyDataSetChanged();
                // Records the choice so the bottom grid and later opens follow the new item.
                currentPosition=position;
                // An item with no sub items gets an empty list, so the banner and counters show
                // zero pages ("/0") instead of failing on null.
                ArrayList<VbTwo> selectedSubList = vbOneArrayList.get(position).subList != null ? vbOneArrayList.get(position).subList : new ArrayList<VbTwo>();
                commonAssessAdapter = new CommonAssessAdapter(selectedSubList, CommonAssessActivity.this,vbOneArrayList.get(position).proContent);
                banner.addBannerLifecycleObserver(CommonAssessActivity.this).setAdapter(commonAssessAdapter);
                banner.addBannerLifecycleObserver(CommonAssessActivity.this);
                // A fresh adapter replaces the old one, and the counters go back to page 1 of the
                // new item's size.
                banner.getAdapter().notifyDataSetChanged();
                tv_dqy.setText("1");
                tv_zys.setText("/"+selectedSubList.size());
                tv_zong.setText("/"+selectedSubList.size());
                tv_current.setText("1");
                mLeftPop.dismiss();
            }
        });
    }

    /**
     * Submission requires a loaded list with every sub item scored. Otherwise it shows "暂无测评" or
     * "项目未测评完" and sends nothing.
     */
    private void submitEvaluationPro() {
        // b ends as the result for the last sub item that has scores. It stays false when no sub
        // item has any, which blocks submission even though all stays true.
        boolean b = false;
        boolean all = true;
        if (vbOneArrayList != null && vbOneArrayList.size() > 0) {
            for (int i = 0; i < vbOneArrayList.size(); i++) {
                VbOne one = vbOneArrayList.get(i);
                if (vbOneArrayList.get(i).subList != null && vbOneArrayList.get(i).subList.size() > 0) {
                    for (int j = 0; j < vbOneArrayList.get(i).subList.size(); j++) {
                        if (vbOneArrayList.get(i).subList.get(j).scoreList != null && vbOneArrayList.get(i).subList.get(j).scoreList.size() > 0) {
                            // b tells whether this sub item is scored; all, whether every one so far is
                            for (int n = 0; n < vbOneArrayList.get(i).subList.get(j).scoreList.size(); n++) {
                                if (vbOneArrayList.get(i).subList.get(j).scoreList.get(n).isCheck) {
                                    b = true;
                                    break;
                                }
                                b = false;
                            }
                            // One unscored sub item sets all to false for the rest of the walk.
                            // Scored, unscored, scored gives true, false, false.
                            all &= b;
                        }
                    }
                }
            }
            // Example: three sub items, each with one checked score, leave b and all true and the
            // request goes out. A list whose sub items have no score lists gives b false and the
            // toast "项目未测评完".
            if (b && all) {
                ABViewUtil.addLoad(this);
                ArrayList<TiJiaoOne> one = new ArrayList<>();
                for (int i = 0; i < vbOneArrayList.size(); i++) {
                    TiJiaoOne two = new TiJiaoOne();
                    ArrayList<TiJiaoOneTwo> subScoreList = new ArrayList<>();
                    two.itemId = vbOneArrayList.get(i).itemId;
                    // Each item becomes a TiJiaoOne holding its itemId and one TiJiaoOneTwo per
                    // sub item. An item with a null sub list is sent with an empty subScoreList.
                    for (int j = 0; vbOneArrayList.get(i).subList != null && j < vbOneArrayList.get(i).subList.size(); j++) {
                        TiJiaoOneTwo three=new TiJiaoOneTwo();
                        three.subId=vbOneArrayList.get(i).subList.get(j).subId;
                        // Scans every score with no early exit, so if more than one is checked,
                        // the last checked scoreId is kept.
                        for (int n = 0; n < vbOneArrayList.get(i).subList.get(j).scoreList.size(); n++) {
                            if (vbOneArrayList.get(i).subList.get(j).scoreList.get(n).isCheck) {
                                three.scoreId=vbOneArrayList.get(i).subList.get(j).scoreList.get(n).scoreId;
                            }
                        }
                        subScoreList.add(three);
                    }
                    two.subScoreList=subScoreList;
                    one.add(two);
                }
                // Body fields: id and version from the intent, childrenId from etid, type "1", and
                // the nested score list under typeOneList.
                Map<String, Object> map = new HashMap<>();
                map.put("id", idid);
                map.put("childrenId", etid);
                map.put("version", version);
                map.put("type", "1");
                map.put("typeOneList", one);
                OkHttpUtils.postString().url(NetTools.HOME_SUBMITEVALUATIONPRO)
                        .content(new Gson().toJson(map))
                        .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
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
                            JSONObject obj = new JSONObject(response);
                            if ("200".equals(obj.getString("code"))) {
                                ToastUtil.showToast("提交成功");
                                // On success the activity closes; any other code leaves the screen
                                // open with the answers kept, so the user can submit again.
                                finish();
                            } else {
                                ToastUtil.showToast(obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("提交失败");
                        }
                    }
                });
            } else {
                ToastUtil.showToast("项目未测评完");
            }
        } else {
            ToastUtil.showToast("暂无测评");
        }
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (clear) to 1 (opaque); the left menu
     * uses 0.7 to dim the screen behind it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner when the activity is destroyed, after the superclass has run its own
        // teardown.
        banner.destroy();
    }
}
