/*
 * Callback that receives a single long size value through update.
 */
package com.rentevan.sendeducationhome.filepicker;

public interface OnUpdateDataListener {
    void update(long nSize);
}
