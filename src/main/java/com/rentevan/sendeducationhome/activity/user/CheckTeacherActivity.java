/*
 * Shows a teacher picker that reuses the student-list layout and adapter, retitled "选择老师". The
 * list is filled locally with four default-constructed EducationPlan entries, and no request is
 * made because initData is empty. Tapping any row finishes the page with result code 1 and an
 * intent that carries no extras, so the caller learns only that a row was picked.
 */
package com.rentevan.sendeducationhome.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.BaseActivity;
import com.rentevan.sendeducationhome.adapter.user.StudentAdapter;
import com.rentevan.sendeducationhome.bean.EducationPlan;
import com.rentevan.sendeducationhome.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师列表选择页面
 */
public class CheckTeacherActivity extends BaseActivity  {

    private TitleBarLayout titleBarLayout;
    private RecyclerView recyclerView;
    private StudentAdapter adapter;
    private RelativeLayout rlWait;

    /**
     * The list passed to the adapter, holding the rows that are displayed.
     */
    private List<EducationPlan> mDatas;
    private int pageNum = 1;
    private int total = 1;
    private Boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_student);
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
        // The layout is the one the student picker uses, so the title is set here to mark this
        // page as the teacher picker.
        titleBarLayout.setTitle("选择老师");
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onClickBackListener() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        rlWait = findViewById(R.id.rl_wait);
        mDatas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            mDatas.add(new EducationPlan());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StudentAdapter(R.layout.item_student, mDatas, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Uses the same result code as the student picker, and neither the position nor
                // any row data is passed back.
                CheckTeacherActivity.this.setResult(1, intent);
                CheckTeacherActivity.this.finish();
            }
        });
    }

    private void initData() {

    }
}
