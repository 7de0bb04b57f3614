/*
 * Builds a white title bar in code, with a back arrow at the left, a centred single-line title and
 * a right-hand text action that stays hidden until it gets text. The title and action text can
 * come from XML attributes or from the setters. Clicks go to the two listener interfaces. A back
 * click with no listener finishes the hosting activity, and an action click with no listener does
 * nothing.
 */
package com.rentevan.sendeducationhome.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentevan.sendeducationhome.R;

/**
 * Title bar built in code: a back arrow at the left, the title centred and an optional text action
 * at the right. XML attributes: app:title and app:actionText (the action shows only when set).
 */
public class TitleBarLayout extends RelativeLayout {

    private TextView mTvBack;
    private TextView mTvTitle;
    private TextView mTvAction;
    private TitleBarListener titleBarListener;
    private TitleBarTvActionListener titleBarTvActionListener;

    public TitleBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // All three children share this 48dp height, so their text lines up vertically within the
        // bar.
        int height = dp(48);
        // A background set in XML wins; otherwise the bar is white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mTvBack = new TextView(context);
        mTvBack.setText("<");
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTvBack.setTextColor(Color.parseColor("#333333"));
        mTvBack.setGravity(Gravity.CENTER);
        mTvBack.setPadding(dp(16), 0, dp(16), 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(mTvBack, backParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Titles wider than 220dp are cut to one line ending in an ellipsis.
        mTvTitle.setMaxWidth(dp(220));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mTvAction = new TextView(context);
        mTvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvAction.setTextColor(Color.parseColor("#2D7BF6"));
        mTvAction.setGravity(Gravity.CENTER);
        mTvAction.setPadding(dp(16), 0, dp(16), 0);
        // The action starts hidden, so a bar built in code or without app:actionText shows only
        // the arrow and title.
        mTvAction.setVisibility(View.GONE);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTvAction, actionParams);

        // The one-argument constructor passes null attrs, so in that case the title stays empty
        // until setTitle is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            setTitle(typedArray.getString(R.styleable.TitleBarLayout_title));
            setActionText(typedArray.getString(R.styleable.TitleBarLayout_actionText));
            // The TypedArray must be recycled after both values are read; it cannot be used after
            // this.
            typedArray.recycle();
        }

        mTvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the arrow closes the hosting screen.
                if (titleBarListener != null) {
                    titleBarListener.onClickBackListener();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // The click listener is attached even while the action is hidden, so it works once
        // setActionText makes it visible.
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarTvActionListener != null) {
                    titleBarTvActionListener.onClickTvActionListener();
                }
            }
        });
    }

    /**
     * Converts dp to pixels by truncating, e.g. 16dp at density 2.75 gives 44px and 48dp gives
     * 132px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null title is shown as empty text.
        mTvTitle.setText(title == null ? "" : title);
    }

    /**
     * 设置右侧文字，为空时隐藏
     */
    public void setActionText(String actionText) {
        mTvAction.setText(actionText);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the action and any other
        // text shows it.
        mTvAction.setVisibility(TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Once this listener is set, the back arrow no longer finishes the activity; the listener
     * decides what happens.
     */
    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public void setTitleBarTvActionListener(TitleBarTvActionListener titleBarTvActionListener) {
        this.titleBarTvActionListener = titleBarTvActionListener;
    }

    /**
     * 返回按钮点击
     */
    public interface TitleBarListener {
        void onClickBackListener();
    }

    /**
     * 右侧文字点击
     */
    public interface TitleBarTvActionListener {
        void onClickTvActionListener();
    }
}
