/*
 * Common base for the app's activities. On creation it logs the concrete class name and registers
 * the activity with ActivityCollector. On each touch-down it hides the soft keyboard when the
 * focused view is an EditText and the touch falls outside that view's bounds. The event always
 * goes on to normal dispatch afterwards, so the tap still reaches its target.
 */
package com.rentevan.sendeducationhome.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.rentevan.sendeducationhome.utils.ActivityCollector;
import com.rentevan.sendeducationhome.utils.LogUtil;

public class BaseActivity extends AppCompatActivity {
    /**
     * Log tag shared by every subclass, which also use it in their own log calls.
     */
    protected final String TAG = "fufufu";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "当前启动的Activity名称为: " + getClass().getSimpleName());
        //添加Activity
        ActivityCollector.addActivity(this);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so each gesture tries to hide the keyboard at most once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据event坐标判断用户当前触摸点是否在EditText之外;
     * 若是，则返回true; 否则，返回false
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // closes the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 当其他location触摸的时候关闭键盘
     */
    private void hideSoftInput(IBinder token) {
        // A focused view that is not attached to a window gives a null token, and then nothing is
        // hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
