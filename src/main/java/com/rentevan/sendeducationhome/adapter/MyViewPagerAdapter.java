/*
 * Serves a fixed list of fragments to a ViewPager by index and builds custom tab views with a
 * title. The page count is the list size, so a change to the list must be followed by notifying
 * the adapter.
 */
package com.rentevan.sendeducationhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rentevan.sendeducationhome.R;

import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragmentList;
    private Context mContext;


    public MyViewPagerAdapter(@NonNull FragmentManager fm, int behavior, List<BaseFragment> fragmentList, Context context) {
        // behavior is passed on to FragmentPagerAdapter, which uses it to decide the lifecycle
        // state of the pages that are not current.
        super(fm, behavior);
        this.fragmentList = fragmentList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    public View getTabView(String name) {
        // Inflated with no parent, so the tab container that receives this view supplies its
        // layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_title, null);
        TextView tv = v.findViewById(R.id.tv_tab_title);
        tv.setText(name);
        return v;

    }
}
