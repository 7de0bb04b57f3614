package com.rentevan.sendeducationhome.filepicker;

import java.io.File;
import java.io.FileFilter;

public class FileSelectFilter implements FileFilter {

    private String[] mTypes;

    public FileSelectFilter(String[] types) {
        this.mTypes = types;
    }

    @Override
    public boolean accept(File pathname) {

        /** 文件夹始终保留 */
        if (pathname.isDirectory()) {
            return true;
        }

        // A null or empty types array lets every file through.
        if (null != mTypes && mTypes.length > 0) {
            for (int i = 0; i < mTypes.length; i++) {
                // The file name must end with a type in its all-lowercase or all-uppercase
                // form. Mixed case does not match.
                if (pathname.getName().endsWith(mTypes[i].toLowerCase()) ||
                        pathname.getName().endsWith(mTypes[i].toUpperCase())) {
                    return true;
                }
            }
            return false;
        }

        return true;
    }
}
