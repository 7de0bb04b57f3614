package com.rentevan.sendeducationhome.filepicker.model;

import java.io.File;

/**
 * One picked file: its absolute path and its name.
 */
public class FileEntity {
    private String path;
    private String name;

    public FileEntity(File file) {
        this.path = file.getAbsolutePath();
        this.name = file.getName();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
