/*
 * Feeds a banner of assessment levels: each LevelOne page inflates item_level_assess, shows that
 * page's gradeName as its title, and fills a nested vertical list using a LevelAdapter over the
 * page's itemList. Tapping a row in that list makes it the only checked item, writes its lvName
 * and remarks into the two description views, and refreshes the list.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.adapter.BannerAdapter;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.LevelOne;

import java.util.List;

public class LevelAssessAdapter extends BannerAdapter<LevelOne, LevelAssessAdapter.BannerViewHolder> {

    private Context mContext;
    private String gradeName;

    public LevelAssessAdapter(List<LevelOne> mDatas, Context mContext, String gradeName) {
        super(mDatas);
        this.mContext = mContext;
        this.gradeName = gradeName;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the holder view itself; the parent
        // is passed only so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(), parent, false);
        return new BannerViewHolder(view);
    }

    private int getLayoutId() {
        return R.layout.item_level_assess;
    }

    @Override
    public void onBindView(BannerViewHolder holder, LevelOne data, int position, int size) {

        TextView tvTitle = holder.view.findViewById(R.id.tv_title);
        TextView tv_describ_title = holder.view.findViewById(R.id.tv_describ_title);
        TextView tv_describ_sub_title = holder.view.findViewById(R.id.tv_describ_sub_title);
        tvTitle.setText(data.gradeName);
        RecyclerView recyclerView = holder.view.findViewById(R.id.recycler);
        // A fresh LevelAdapter, click listener and layout manager are built on every bind, so
        // nothing from an earlier bind of this holder is reused.
        LevelAdapter levelAdapter = new LevelAdapter(R.layout.item_score,data.itemList,mContext);
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: with three rows and position 1 tapped, the flags end as false,
                // true, false.
                for (int i = 0; i < levelAdapter.getData().size(); i++) {
                    if (position == i){
                        levelAdapter.getData().get(i).isCheck = true;
                    }else {
                        levelAdapter.getData().get(i).isCheck = false;
                    }
                }
                // The title is the tapped item's lvName followed by a fixed label suffix; these
                // views are only set here, on a tap.
                tv_describ_title.setText(levelAdapter.getData().get(position).lvName + "描述：");
                tv_describ_sub_title.setText(levelAdapter.getData().get(position).remarks);
                // Rebinds every row, so the row that lost its check is redrawn along with the
                // newly checked one.
                levelAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(levelAdapter);
    }

    /**
     * Keeps the inflated root so onBindView can look up its child views on each bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
        }
    }

}
