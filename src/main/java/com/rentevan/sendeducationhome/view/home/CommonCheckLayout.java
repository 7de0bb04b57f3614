/*
 * Builds a form row from layout_common_check: a title, an input field, an enter icon, a tip icon
 * and a separate click view. The constructor reads the XML attributes into fields once, and
 * initView applies them to the child views. After that, the public setters change the child views
 * directly and return this, so calls can be chained. When the row is not editable, the input field
 * is disabled and the click view is shown. The click view then receives the listener passed to
 * setOnCheckClickListener.
 */
package com.rentevan.sendeducationhome.view.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.utils.StringUtils;

public class CommonCheckLayout extends FrameLayout {

    private TextView mTvTitle;
    private ImageView mIvEnter;
    private EditText mEtInput;
    private String title;
    /**
     * Holds the text from XML or the last setEditText call. It does not follow what the user
     * types, so getEditText reads the field itself.
     */
    private String editText;
    private boolean enable;
    private boolean showEnter;
    private boolean showTip;
    private String hintText;
    /**
     * Stores a color resource id, not a color value. initView resolves it through
     * getResources().getColor.
     */
    private int titleColor = R.color.color_33;
    private View clickView;
    private ImageView iv_tip;

    public CommonCheckLayout(@NonNull Context context) {
        // With null attrs, initType reads nothing, so every flag stays false: the input is
        // disabled and both icons are hidden.
        this(context, null);
    }

    /**
     * Passes the InputType flags straight to the input field. It only works after construction,
     * because mEtInput is set in the constructor.
     */
    public void setInputType(int inputType) {
        mEtInput.setInputType(inputType);
    }

    public CommonCheckLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_common_check, this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvEnter = findViewById(R.id.iv_enter);
        mEtInput = findViewById(R.id.et_input);
        clickView = findViewById(R.id.view_clickView);
        iv_tip = findViewById(R.id.iv_tip);
        // initType must run before initView, because initView only applies the fields that
        // initType fills.
        initType(context, attrs);
        initView();
    }

    private void initType(Context context, AttributeSet attrs) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonCheckLayout);

        // getIndexCount covers only the attributes actually set in XML. Any attribute left out
        // keeps its field default: false, null, or color_33 for the title color.
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.CommonCheckLayout_editText:
                    editText = typedArray.getString(attr);
                    break;
                case R.styleable.CommonCheckLayout_enable:
                    enable = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.CommonCheckLayout_hintText:
                    hintText = typedArray.getString(attr);
                    break;
                case R.styleable.CommonCheckLayout_showEnter:
                    showEnter = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.CommonCheckLayout_showTip:
                    showTip = typedArray.getBoolean(attr, false);
                    break;
                case R.styleable.CommonCheckLayout_title:
                    title = typedArray.getString(attr);
                    break;
                case R.styleable.CommonCheckLayout_titleColor:
                    titleColor = typedArray.getResourceId(attr, R.color.color_33);
                    break;
                    default:
            }
        }
        // Recycling returns the TypedArray to the system, so it must not be read after this point.
        typedArray.recycle();
    }

    private void initView() {
        // An empty or missing title keeps whatever text the layout file already gives the title
        // view.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        mTvTitle.setTextColor(getResources().getColor(titleColor));
        if (!TextUtils.isEmpty(editText)) {
            mEtInput.setText(editText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            mEtInput.setHint(hintText);
        }
        if (showEnter) {
            mIvEnter.setVisibility(View.VISIBLE);
        } else {
            mIvEnter.setVisibility(View.GONE);
        }
        if (showTip){
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
        // When enable is false, the input is disabled and cannot take focus, and clickView becomes
        // visible so the row can still react to clicks.
        if (enable) {
            clickView.setVisibility(View.GONE);
            mEtInput.setEnabled(true);
            mEtInput.setFocusable(true);
            mEtInput.setFocusableInTouchMode(true);
        } else {
            clickView.setVisibility(View.VISIBLE);
            mEtInput.setEnabled(false);
            mEtInput.setFocusable(false);
            mEtInput.setFocusableInTouchMode(false);
        }
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // Unlike setEditText, this does not update the title field, which is only used during
        // construction.
        mTvTitle.setText(StringUtils.checkNull(title));
    }

    public String getEditText() {
        // Returns the live content of the input field, including anything the user typed.
        return mEtInput.getText().toString();
    }

    /**
     * 是否可以编辑
     */
    public CommonCheckLayout setEnable(boolean enable) {
        // Repeats initView's enable branch but leaves the enable field unchanged.
        if (enable) {
            clickView.setVisibility(View.GONE);
            mEtInput.setEnabled(true);
            mEtInput.setFocusable(true);
            mEtInput.setFocusableInTouchMode(true);
        } else {
            clickView.setVisibility(View.VISIBLE);
            mEtInput.setEnabled(false);
            mEtInput.setFocusable(false);
            mEtInput.setFocusableInTouchMode(false);
        }
        return this;
    }

    /**
     * 是否显示进入图标
     * @return
     */
    public CommonCheckLayout showEnter(boolean showEnter) {
        // Changes only the icon's visibility; the showEnter field keeps its XML value.
        if (showEnter) {
            mIvEnter.setVisibility(View.VISIBLE);
        } else {
            mIvEnter.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 是否显示提示
     * @param showTip
     * @return
     */
    public CommonCheckLayout showTip(boolean showTip) {
        if (showTip) {
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置内容
     * @return
     */
    public CommonCheckLayout setEditText(String editText) {
        this.editText = editText;
        // setText on an EditText notifies every watcher added through addTextChangedListener, so
        // watchers also fire for this change made in code.
        mEtInput.setText(StringUtils.checkNull(editText));
        return this;
    }

    /**
     * 设置提示
     * @param hintText
     * @return
     */
    public CommonCheckLayout setHintText(String hintText) {
        this.hintText = hintText;
        mEtInput.setHint(StringUtils.checkNull(hintText));
        return this;
    }

    /**
     * 设置点击事件
     * @return
     */
    public CommonCheckLayout setOnCheckClickListener(OnClickListener listener) {
        // A view that is GONE gets no clicks, so this listener fires only while the input is
        // disabled.
        clickView.setOnClickListener(listener);
        return this;
    }

    /**
     * 输入框变化监听
     * @param textWatcher
     * @return
     */
    public CommonCheckLayout addTextChangedListener(TextWatcher textWatcher) {
        // Watchers accumulate, so calling this twice with the same watcher makes it fire twice for
        // each change.
        mEtInput.addTextChangedListener(textWatcher);
        return this;
    }
}
