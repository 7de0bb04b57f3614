// Stand-in for PictureSelector's DateUtils (2.x API): written from this app's calls; formats a
// media duration in milliseconds as "mm:ss".
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDurationTime(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
