/*
 * Shows one banner page per EesaTwo: the shared proContent text is the page header, the page's
 * title is the subheader, and a vertical list driven by EESAScoreAdapter shows the page's colList
 * items. Tapping an item's score field opens a single-column options picker built from that item's
 * scoreList. Choosing a non-empty score writes it into the tapped text view and records it on the
 * EesaThree and its EesaFour entries, so the selection is kept in the data objects as well as on
 * screen.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.adapter.BannerAdapter;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.pinggu.EesaFour;
import com.rentevan.sendeducationhome.bean.pinggu.EesaThree;
import com.rentevan.sendeducationhome.bean.pinggu.EesaTwo;

import java.util.ArrayList;
import java.util.List;

public class EESAAssessAdapter extends BannerAdapter<EesaTwo, EESAAssessAdapter.BannerViewHolder> {
    private Context mContext;
    /**
     * Header text put on every page, unlike the per-page title.
     */
    private String proContent;

    public EESAAssessAdapter(List<EesaTwo> datas, Context context,String proContent) {
        super(datas);
        this.mContext = context;
        this.proContent = proContent;

    }

    private int getLayoutId() {
        return R.layout.item_common_assess;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, EesaTwo data, int position, int size) {
        View view = holder.view;
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_sub_title = view.findViewById(R.id.tv_sub_title);
        tv_title.setText(proContent);
        tv_sub_title.setText(data.title);
        ArrayList<EesaThree> eesaThrees = data.colList;
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        EESAScoreAdapter eesaScoreAdapter = new EESAScoreAdapter(R.layout.item_eesa_score, data.colList, mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(eesaScoreAdapter);
        eesaScoreAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int p) {
                // p is the position within the score adapter's items, so bean and the later
                // getData().get(p) calls refer to the same EesaThree.
                EesaThree bean = eesaScoreAdapter.getData().get(p);
                switch (view.getId()) {
                    case R.id.tv_check_score:
                        ArrayList<EesaFour> scoreList = bean.scoreList;
                        List<String> list = new ArrayList<>();
                        // A null or empty scoreList leaves the picker with no options, so no
                        // selection can reach the write-back below.
                        if (scoreList!=null&&scoreList.size()>0){
                            for (int i = 0; i < scoreList.size(); i++) {
                                list.add(scoreList.get(i).score);
                            }
                        }
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                String s = options1 >= 0 && options1 < list.size() ? list.get(options1) : null;
                                // Out-of-range indexes and empty score strings are ignored, and
                                // the row stays unchanged.
                                if (!TextUtils.isEmpty(s)) {
                                    // Here view is the tapped child passed to onItemChildClick,
                                    // not the page view. Android's findViewById returns the view
                                    // itself when its own id matches, so this updates the tapped
                                    // text directly.
                                    TextView tv_check_score = view.findViewById(R.id.tv_check_score);
                                    tv_check_score.setText(s);
                                    eesaScoreAdapter.getData().get(p).isCheck = true;
                                    // Storing the score in result keeps it visible if the row is
                                    // rebound, because EESAScoreAdapter.convert writes result into
                                    // this same text view.
                                    eesaScoreAdapter.getData().get(p).result = s;
                                    // Marks only the chosen EesaFour as checked; list was built in
                                    // scoreList order, so options1 indexes both. With scores "0",
                                    // "1", "2", picking index 2 checks the third entry and clears
                                    // the other two.
                                    for (int i = 0; i < eesaScoreAdapter.getData().get(p).scoreList.size(); i++) {
                                        if (options1 == i) {
                                            eesaScoreAdapter.getData().get(p).scoreList.get(i).isCheck = true;
                                        } else {
                                            eesaScoreAdapter.getData().get(p).scoreList.get(i).isCheck = false;
                                        }
                                    }
                                }
                            }
                        }).build();
                        pvOptions.setPicker(list);
                        pvOptions.show();
                        break;
                }
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
        }
    }
}
