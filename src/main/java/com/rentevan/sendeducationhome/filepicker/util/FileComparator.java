package com.rentevan.sendeducationhome.filepicker.util;

import java.io.File;
import java.util.Comparator;

/**
 * Puts directories before files, then orders by name ignoring case. Two directories, two files or
 * non-existent paths are ordered by name.
 */
public class FileComparator implements Comparator<File> {
    @Override
    public int compare(File f1, File f2) {
        if (f1 == f2) {
            return 0;
        }
        if (f1.isDirectory() && f2.isFile()) {
            // Show directories above files
            return -1;
        }
        if (f1.isFile() && f2.isDirectory()) {
            // Show files below directories
            return 1;
        }
        // Sort by name, ignoring case
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
