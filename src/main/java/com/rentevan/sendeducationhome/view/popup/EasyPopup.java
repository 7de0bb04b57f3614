package com.rentevan.sendeducationhome.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

/**
 * Builder-style wrapper around a PopupWindow:
 * create().setContext(..).setContentView(..)...apply(), then showAtLocation / dismiss.
 * apply() inflates the content and runs the OnViewListener right away, so views assigned there
 * exist before the popup is first shown. With background dim on, the host activity's window is
 * covered by a translucent layer while the popup shows.
 */
public class EasyPopup {
    private static final float DIM_VALUE = 0.7f;

    private Context context;
    private int layoutId;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int animationStyle;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable;
    private boolean backgroundDimEnable;
    private int dimColorRes;
    private PopupWindow popupWindow;
    private ViewGroup dimParent;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /**
     * true: the popup takes focus and a tap outside it closes it.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    /**
     * The callers pass a colour resource id (R.color.xxx); it is resolved when the dim is shown.
     * Without one the dim is black.
     */
    public EasyPopup setDimColor(int dimColorRes) {
        this.dimColorRes = dimColorRes;
        return this;
    }

    public EasyPopup apply() {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animationStyle != 0) {
            popupWindow.setAnimationStyle(animationStyle);
        }
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        // A background drawable is what lets outside taps and the back key close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        if (onViewListener != null) {
            onViewListener.initViews(contentView, this);
        }
        return this;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyDim();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void applyDim() {
        if (!backgroundDimEnable || !(context instanceof Activity)) {
            return;
        }
        clearDim();
        dimParent = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        ColorDrawable dim = new ColorDrawable(dimColorRes != 0 ? ContextCompat.getColor(context, dimColorRes) : Color.BLACK);
        dim.setBounds(0, 0, dimParent.getWidth(), dimParent.getHeight());
        dim.setAlpha((int) (255 * DIM_VALUE));
        dimParent.getOverlay().add(dim);
    }

    private void clearDim() {
        if (dimParent != null) {
            ViewGroupOverlay overlay = dimParent.getOverlay();
            overlay.clear();
            dimParent = null;
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
