/*
 * Binds help requests into cards: cover and avatar images loaded with Glide, the requester name,
 * the title, and a line counting applicants, plus a nested list of help-type tags. The tags come
 * from splitting the bean's comma-separated typeNames and are shown by a LoveHelpTypeAdapter
 * inside a wrapping flexbox RecyclerView.
 */
package com.rentevan.sendeducationhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.bean.LoveBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoveHAdapter extends BaseQuickAdapter<LoveBean, BaseViewHolder> {
    private Context context;

    public LoveHAdapter(int layoutResId, @Nullable List<LoveBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, LoveBean item) {


        ImageView imageView = helper.getView(R.id.rv_image);
        ImageView imageView1 = helper.getView(R.id.rv_image2);
        TextView textView = helper.getView(R.id.tv_namefqz);
        TextView textView1 = helper.getView(R.id.tv_ms);
        Glide.with(context).load(item.cover).into(imageView);
        Glide.with(context).load(item.head).into(imageView1);
        helper.setText(R.id.tv_namefqz, item.proposerCustomerName)
                .setText(R.id.tv_ms, item.helpTitle)
                .setText(R.id.tv_jr, "已有" + item.helpNum + "人申请帮助");

        RecyclerView rv_bzlx = helper.getView(R.id.rv_bzlx);
        // A new layout manager and adapter are attached on every bind, so a recycled card never
        // keeps the previous card's tags.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // Wrapping rows that start at the leading edge let tags of varying width flow onto as many
        // lines as needed.
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_bzlx.setLayoutManager(flexboxLayoutManager);
        // Help type names arrive as a comma-separated string
        List<String> typeNames = new ArrayList<>();
        // Examples: "math,art" gives two tags, "math" gives one, and null or empty gives none.
        // String.split drops trailing empty pieces, so "math," also gives one tag.
        if (!TextUtils.isEmpty(item.typeNames)) {
            if (item.typeNames.contains(",")) {
                typeNames.addAll(Arrays.asList(item.typeNames.split(",")));
            } else {
                typeNames.add(item.typeNames);
            }
        }
        LoveHelpTypeAdapter closeVideosAdapter = new LoveHelpTypeAdapter(R.layout.recelyview_item_help_type, typeNames, context);
        rv_bzlx.setAdapter(closeVideosAdapter);

    }

}
