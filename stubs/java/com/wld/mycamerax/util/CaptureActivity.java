// Stand-in for the mycamerax library's camera screen: written from this app's calls; asks the
// system camera (ACTION_IMAGE_CAPTURE) to write a JPEG into the app's files dir through
// the app's FileProvider ("<package>.provider") and returns RESULT_OK with the file path under
// "picture_path_key", or RESULT_CANCELED when no picture was taken.
package com.wld.mycamerax.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CaptureActivity extends Activity {

    private static final String PICTURE_PATH_KEY = "picture_path_key";
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera was open: the capture is already under way.
            path = savedInstanceState.getString(PICTURE_PATH_KEY);
            return;
        }
        // The files dir is a root of the app's file_paths (files-path ".").
        File file = new File(getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, 1);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PICTURE_PATH_KEY, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = new File(path);
        if (resultCode == RESULT_OK && file.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra(PICTURE_PATH_KEY, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
