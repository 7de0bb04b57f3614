/*
 * Callback interface that hands a listener the position of an item to delete.
 */
package com.rentevan.sendeducationhome.filepicker.adapter;

public interface OnDeleteListener {
    public void delete(int position);
}
