/*
 * Hosts the app's bottom-navigation shell. The customer type saved in shared preferences ("1", "2"
 * or "3") picks which menu to inflate and which fragments fill a ViewPager, and two listeners keep
 * the navigation bar and the pager in step. Each menu selection restyles the status bar with
 * ImmersionBar before it moves the pager: the LoveFragment page gets a blue bar when the stored
 * "setHelpType" flag is true, and items leading to the MyFragment page get a transparent bar.
 * onResume jumps to the MessageFragment page when the Intent carries a "message" extra of "000",
 * and setCurrentItem performs the same jump. At start the activity also requests location, storage
 * and camera permissions and shows a notice if they are refused.
 */
package com.rentevan.sendeducationhome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.MyViewPagerAdapter;
import com.rentevan.sendeducationhome.fragment.LoveFragment;
import com.rentevan.sendeducationhome.fragment.MessageFragment;
import com.rentevan.sendeducationhome.fragment.MyFragment;
import com.rentevan.sendeducationhome.fragment.RiChengFragment;
import com.rentevan.sendeducationhome.fragment.TaskFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckFragment;
import com.rentevan.sendeducationhome.permission.MPermission;
import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionDenied;
import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionGranted;
import com.rentevan.sendeducationhome.permission.annotation.OnMPermissionNeverAskAgain;
import com.rentevan.sendeducationhome.utils.LogUtil;
import com.rentevan.sendeducationhome.utils.ToastUtil;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.rentevan.sendeducationhome.view.dialog.DialogPermission;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private BottomNavigationView navView;
    private ViewPager viewPager;
    /**
     * Menu item currently shown as checked; it stays null until the first page change, when
     * onPageSelected falls back to unchecking item 0.
     */
    private MenuItem menuItem;
    // Customer type decides which menu and pages are shown: "1", "2" or "3"
    String trpe = SharedPreferencesUtil.getData("customerType", "").toString();
    /**
     * Read once when the activity object is built, then read again in onResume and in the handlers
     * for the home, dashboard and notifications tabs.
     */
    Boolean isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
    /**
     * Public flag that is true only between onResume and onPause.
     */
    public Boolean isShow = false;

    /**
     * Time of the last back press that showed the exit toast; 0 means no press yet.
     */
    private long mExitTime = 0;

    /**
     * Ties the request in requestBasicPermission to the annotated result handlers below; all three
     * must use this same value.
     */
    private final static int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView runs first so that the pager and navigation view exist before onResume, which
        // follows onCreate, reads them.
        initView();
        requestBasicPermission();
    }

    private void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();

        navView = findViewById(R.id.nav_view);
        viewPager = findViewById(R.id.viewPager);

        // A type other than "1", "2" or "3" inflates no menu, and setupViewPager then builds an
        // empty page list.
        if ("1".equals(trpe)) {
            navView.inflateMenu(R.menu.bottom_nav_menu1);
        } else if ("2".equals(trpe)) {
            navView.inflateMenu(R.menu.bottom_nav_menu2);
        } else if ("3".equals(trpe)) {
            navView.inflateMenu(R.menu.bottom_nav_menu3);
        }

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        viewPager.addOnPageChangeListener(mViewPagerOnPageChangeListener);
        setupViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        List<BaseFragment> mFragmentList = new ArrayList<>();
        // Page order must match the item order of the inflated menu, because onPageSelected checks
        // the menu item at the same index as the page. Type "1" gets five pages, type "2" four and
        // type "3" three.
        if ("1".equals(trpe)) {

            RiChengFragment mHomeFragment = new RiChengFragment();
            TaskFragment mTaskFragment = new TaskFragment();
            LoveFragment mReportFragment = new LoveFragment();
            MessageFragment mMessageFragment = new MessageFragment();
            MyFragment mMyFragment = new MyFragment();

            mFragmentList.add(mHomeFragment);
            mFragmentList.add(mTaskFragment);
            mFragmentList.add(mReportFragment);
            mFragmentList.add(mMessageFragment);
            mFragmentList.add(mMyFragment);
        } else if ("2".equals(trpe)) {

            CheckFragment mTaskFragment = new CheckFragment();
            LoveFragment mReportFragment = new LoveFragment();
            MessageFragment mMessageFragment = new MessageFragment();
            MyFragment mMyFragment = new MyFragment();

            mFragmentList.add(mTaskFragment);
            mFragmentList.add(mReportFragment);
            mFragmentList.add(mMessageFragment);
            mFragmentList.add(mMyFragment);
        } else if ("3".equals(trpe)) {

            LoveFragment mReportFragment = new LoveFragment();
            MessageFragment mMessageFragment = new MessageFragment();
            MyFragment mMyFragment = new MyFragment();

            mFragmentList.add(mReportFragment);
            mFragmentList.add(mMessageFragment);
            mFragmentList.add(mMyFragment);
        }

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other pages stop at started.
        MyViewPagerAdapter myViewPagerAdapter =
                new MyViewPagerAdapter(getSupportFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                        mFragmentList, this);
        viewPager.setAdapter(myViewPagerAdapter);
        // Keeps every page in memory (a limit of 5 for type "1"), so switching tabs does not
        // recreate a fragment.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
    }


    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. A first press, or one that comes more than 2 s
        // later, only shows the toast and records its time. For example, presses at 10000 and
        // 11500 ms exit, while presses at 10000 and 12500 ms just show the toast again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtil.showToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            // Ends the whole process, not only this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShow = true;
        isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
        // A "message" extra of "000" selects the MessageFragment tab: index 3 for type "1", 2 for
        // type "2" and 1 for type "3", which is where setupViewPager placed that fragment for each
        // type.
        String message = getIntent().getStringExtra("message");
        LogUtil.logMsg("^^^^^", message);
        if (!TextUtils.isEmpty(message)) {
            if ("000".equals(message)) {
                if ("1".equals(trpe)) {
                    navView.setSelectedItemId(R.id.navigation_xiaoxin);
                    viewPager.setCurrentItem(3);
                } else if ("2".equals(trpe)) {
                    navView.setSelectedItemId(R.id.navigation_notifications);
                    viewPager.setCurrentItem(2);
                } else if ("3".equals(trpe)) {
                    navView.setSelectedItemId(R.id.navigation_dashboard);
                    viewPager.setCurrentItem(1);
                }
                // Removed so that later resumes of the same Intent do not jump to the message tab
                // again.
                getIntent().removeExtra("message");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * Performs the same jump to the MessageFragment tab as onResume, without needing the Intent
     * extra.
     */
    public void setCurrentItem() {
        if ("1".equals(trpe)) {
            navView.setSelectedItemId(R.id.navigation_xiaoxin);
            viewPager.setCurrentItem(3);
        } else if ("2".equals(trpe)) {
            navView.setSelectedItemId(R.id.navigation_notifications);
            viewPager.setCurrentItem(2);
        } else if ("3".equals(trpe)) {
            navView.setSelectedItemId(R.id.navigation_dashboard);
            viewPager.setCurrentItem(1);
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // Each case sets the status bar first and then moves the pager. Returning true lets
            // the navigation view mark the item as selected; unknown ids return false and change
            // nothing.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Read again on each selection, so a change to "setHelpType" made elsewhere
                    // changes the bar colour the next time this tab is picked.
                    isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
                    // For type "3", page 0 is LoveFragment, which gets the blue1 bar when the flag
                    // is set; the other types keep a white bar here.
                    if ("3".equals(trpe)) {
                        if (isSet != null && isSet) {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.blue1)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        } else {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.white)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        }

                    } else {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.white)
                                .autoStatusBarDarkModeEnable(true, 0.2f)
                                .statusBarDarkFont(false)
                                .keyboardEnable(true)
                                .init();
                    }
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
                    // Page 1 is LoveFragment only for type "2", so only that type can get the
                    // blue1 bar from this tab.
                    if ("2".equals(trpe)) {
                        if (isSet != null && isSet) {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.blue1)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        } else {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.white)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        }
                    } else {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.white)
                                .autoStatusBarDarkModeEnable(true, 0.2f)
                                .statusBarDarkFont(false)
                                .keyboardEnable(true)
                                .init();
                    }
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_notifications:
                    isSet = (Boolean) SharedPreferencesUtil.getData("setHelpType", false);
                    // For type "3", page 2 is MyFragment, drawn under a transparent status bar
                    // with fitsSystemWindows off; for type "1", page 2 is LoveFragment.
                    if ("3".equals(trpe)) {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(false)
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    } else if ("1".equals(trpe)) {
                        if (isSet != null && isSet) {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.blue1)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        } else {
                            ImmersionBar.with(MainActivity.this)
                                    .fitsSystemWindows(true)
                                    .statusBarColor(R.color.white)
                                    .autoStatusBarDarkModeEnable(true, 0.2f)
                                    .statusBarDarkFont(false)
                                    .keyboardEnable(true)
                                    .init();
                        }
                    } else {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.white)
                                .autoStatusBarDarkModeEnable(true, 0.2f)
                                .statusBarDarkFont(false)
                                .keyboardEnable(true)
                                .init();
                    }

                    viewPager.setCurrentItem(2);
                    return true;

                case R.id.navigation_my:
                    ImmersionBar.with(MainActivity.this)
                            .fitsSystemWindows(false)
                            .transparentStatusBar()
                            .statusBarDarkFont(false)
                            .init();
                    // Page 4 is MyFragment in the five-page layout of type "1".
                    viewPager.setCurrentItem(4);
                    return true;
                case R.id.navigation_xiaoxin:

                    // For type "2", page 3 is MyFragment and gets the transparent bar; for type
                    // "1", page 3 is MessageFragment with a white bar.
                    if ("2".equals(trpe)) {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(false)
                                .transparentStatusBar()
                                .statusBarDarkFont(false)
                                .init();
                    } else {
                        ImmersionBar.with(MainActivity.this)
                                .fitsSystemWindows(true)
                                .statusBarColor(R.color.white)
                                .autoStatusBarDarkModeEnable(true, 0.2f)
                                .statusBarDarkFont(false)
                                .keyboardEnable(true)
                                .init();
                    }
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };

    private ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener
            = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Unchecks the item checked before, or item 0 if no page change has been recorded yet,
            // and then checks the item at the new page index, so a swipe also updates the bottom
            // bar.
            if (menuItem != null) {
                menuItem.setChecked(false);
            } else {
                navView.getMenu().getItem(0).setChecked(false);
            }

            menuItem = navView.getMenu().getItem(position);
            menuItem.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void requestBasicPermission() {
        // Logs the permission state before asking; the granted and failed handlers log it again
        // afterwards.
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(MainActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands every result to MPermission; the annotated methods below are the handlers for
        // BASIC_PERMISSION_REQUEST_CODE.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    /**
     * Covers both a plain refusal and a refusal with never-ask-again, and shows the same notice
     * for each.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        try {
            // The dialog's cancel callback does nothing. Any exception while building the dialog
            // is printed, and the log call after it still runs.
            new DialogPermission(MainActivity.this, "未全部授权，部分功能可能无法正常运行，请到权限中心打开", new DialogPermission.CancelDialogListener() {
                @Override
                public void onClickCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }
}
