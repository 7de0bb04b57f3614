/*
 * Callback interface that passes a listener the position of a clicked item.
 */
package com.rentevan.sendeducationhome.filepicker.adapter;

public interface OnFileItemClickListener {
    public void click(int position);
}
