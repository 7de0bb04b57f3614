package com.rentevan.sendeducationhome.filepicker;

import com.rentevan.sendeducationhome.filepicker.model.FileEntity;

import java.util.ArrayList;

/**
 * Holds the files picked in FilePickerActivity for the screen that opened it. The list is shared
 * and outlives screens, so the callers clear it themselves.
 */
public class PickerManager {
    private static PickerManager instance;

    public ArrayList<FileEntity> files = new ArrayList<>();

    private PickerManager() {
    }

    public synchronized static PickerManager getInstance() {
        if (instance == null) {
            instance = new PickerManager();
        }
        return instance;
    }
}
