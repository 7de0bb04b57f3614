/*
 * Shows a vertical RecyclerView of the LvBean list passed to getInstance, bound through an
 * LvAdapter; the list sits in a field, and the view is built only when that list has at least one
 * entry.
 */
package com.rentevan.sendeducationhome.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.adapter.BaseFragment;
import com.rentevan.sendeducationhome.adapter.task.LvAdapter;
import com.rentevan.sendeducationhome.bean.task.detail.LvBean;

import java.util.ArrayList;

public class EvaluateInformationFragment extends BaseFragment {

    private ArrayList<LvBean> lv;

    /**
     * Stores the list on the new instance for initData to read; a null or empty list leaves the
     * recycler with no layout manager or adapter.
     */
    public static EvaluateInformationFragment getInstance(ArrayList<LvBean> lv){
        EvaluateInformationFragment fragment = new EvaluateInformationFragment();
        fragment.lv = lv;
        return fragment;
    }
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_evaluate_information;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (lv != null && lv.size() > 0) {
            RecyclerView recycler = mRootView.findViewById(R.id.recycler);
            //配置布局管理器
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            //设置RecyclerView 布局方向
            mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            recycler.setLayoutManager(mLayoutManager);

            // Each entry is drawn with the item_lv row layout.
            LvAdapter adapter = new LvAdapter(R.layout.item_lv, lv, mActivity);
            recycler.setAdapter(adapter);
        }
    }


}
