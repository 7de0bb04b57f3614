// Stand-in for Android-PickerView's OptionsPickerView: written from this app's calls; show() opens
// a dialog with one NumberPicker per column (the second and third columns follow the choice in the
// ones before them) and on confirm reports the chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Uses platform NumberPicker columns in an AlertDialog in place of the library's wheel views, and
 * the buttons always read 取消 and 确定, since this stub's builder takes no button texts.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    /**
     * Each call builds a fresh dialog with every column at its first item, because this stub has
     * no setSelectOptions, which the library uses to preselect columns.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker p1 = addColumn(row);
        final NumberPicker p2 = options2Items != null ? addColumn(row) : null;
        final NumberPicker p3 = options3Items != null ? addColumn(row) : null;

        fill(p1, options1Items);
        if (p2 != null) {
            fill(p2, at(options2Items, 0));
            p1.setOnValueChangedListener((picker, oldVal, newVal) -> {
                fill(p2, at(options2Items, newVal));
                if (p3 != null) {
                    fill(p3, at(at(options3Items, newVal), 0));
                }
            });
        }
        if (p3 != null) {
            fill(p3, at(at(options3Items, 0), 0));
            p2.setOnValueChangedListener((picker, oldVal, newVal) ->
                    fill(p3, at(at(options3Items, p1.getValue()), newVal)));
        }

        new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // An empty first column has nothing to choose.
                    if (options1Items == null || options1Items.isEmpty()) {
                        return;
                    }
                    listener.onOptionsSelect(p1.getValue(), p2 != null ? p2.getValue() : 0,
                            p3 != null ? p3.getValue() : 0, null);
                })
                .show();
    }

    private NumberPicker addColumn(LinearLayout row) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() ? lists.get(index) : null;
    }

    /** Shows the items' texts (IPickerViewData text, else toString) and selects the first. */
    private static void fill(NumberPicker picker, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] names = new String[Math.max(size, 1)];
        names[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : item == null ? null : item.toString();
            names[i] = text == null ? "" : text;
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
