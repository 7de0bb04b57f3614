/*
 * Feeds a banner of assessment pages, one VbTwo per page. Each page shows a shared title with a
 * tappable rule icon, the page's test name, and a vertical list of its score options. Tapping the
 * icon opens a one-button rule dialog built from the page's scoreList, while tapping an option
 * makes it the only checked one in that list.
 */
package com.rentevan.sendeducationhome.adapter.user;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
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
import com.rentevan.sendeducationhome.bean.pinggu.VbThree;
import com.rentevan.sendeducationhome.bean.pinggu.VbTwo;
import com.rentevan.sendeducationhome.view.MyImageSpan;
import com.rentevan.sendeducationhome.view.dialog.RuleDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonAssessAdapter extends BannerAdapter<VbTwo, CommonAssessAdapter.BannerViewHolder> {

    /**
     * This Context is used for the image span, the rule dialog, and the nested list's adapter and
     * layout manager.
     */
    private Context mContext;

    private String title;

    public CommonAssessAdapter(List<VbTwo> mDatas, Context context, String title) {
        super(mDatas);
        this.mContext = context;
        this.title = title;
    }

    @Override
    public void setDatas(List<VbTwo> list) {
        super.setDatas(list);
        notifyDataSetChanged();
    }


    @Override
    public CommonAssessAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, VbTwo data, int position, int size) {
        TextView tv_title = holder.view.findViewById(R.id.tv_title);
        TextView tv_sub_title = holder.view.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(data.testName);
        // The plain title is set first; the posted runnable later replaces it with the spanned
        // version when the view's message queue runs it.
        tv_title.setText(title);
        tv_title.post(new Runnable() {
            @Override
            public void run() {
                // 设置显示的内容
                SpannableString ss = new SpannableString(title + " ");
                ImageSpan imageSpan = new MyImageSpan(mContext, R.drawable.rule);
                // A space is appended so the icon replaces a character of its own: for title "ABC"
                // the text is "ABC " with length 4, and both spans cover index 3 to 4, leaving the
                // title characters untouched.
                ss.setSpan(imageSpan, ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_title.setMovementMethod(LinkMovementMethod.getInstance()); //如果没有该行代码，下面对ClickableSpan的设置则无效
                // The click span covers the same single character as the icon, so only a tap on
                // the icon opens the rule dialog.
                ss.setSpan(new TextClick(data.scoreList), ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_title.setText(ss);
            }

        });


        RecyclerView recyclerView = holder.view.findViewById(R.id.recycler);
        // A new nested adapter is created on each bind over the page's scoreList, so the selection
        // lives in the items' isCheck flags rather than in the adapter.
        ScoreAdapter imageItemAdapter = new ScoreAdapter(R.layout.item_score, data.scoreList, mContext);
        imageItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int layoutPosition) {
                // This gives single choice: the tapped position becomes the only checked item and
                // all others are cleared, so tapping position 1 of three gives false, true, false.
                // The full refresh then redraws every row.
                for (int i = 0; i < imageItemAdapter.getData().size(); i++) {
                    if (layoutPosition == i) {
                        imageItemAdapter.getData().get(i).isCheck = true;
                    } else {
                        imageItemAdapter.getData().get(i).isCheck = false;
                    }
                }
                imageItemAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageItemAdapter);
    }

    private int getLayoutId() {
        return R.layout.item_common_assess;
    }

    /**
     * Holds only the page's root view, so onBindView looks up its children on every bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * A clickable span on the title icon that keeps the scoreList of the page it was created for.
     */
    private class TextClick extends ClickableSpan {
        private ArrayList<VbThree> scoreList;

        public TextClick(ArrayList<VbThree> scoreList) {
            this.scoreList = scoreList;
        }

        @Override
        public void onClick(View widget) {
            RuleDialogUtils.showOneButtonDialog(mContext, "评分规则：",
                    "确定", scoreList);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keep the title's own text style (no link color or underline).
        }
    }
}
