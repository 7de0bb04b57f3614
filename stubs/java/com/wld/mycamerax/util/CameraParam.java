// Stand-in for the mycamerax library's CameraParam: written from this app's calls; build() starts
// CaptureActivity for the caller's request code, which takes a picture with the system camera and
// returns its file path under "picture_path_key". The back-button text and colour are ignored.
package com.wld.mycamerax.util;

import android.app.Activity;
import android.content.Intent;

public class CameraParam {

    private CameraParam() {
    }

    public static class Builder {

        private Activity activity;
        private int requestCode;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setBackText(String backText) {
            return this;
        }

        public Builder setBackColor(int backColor) {
            return this;
        }

        public CameraParam build() {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
            return new CameraParam();
        }
    }
}
