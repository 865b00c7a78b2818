package com.zaldavo.drawsketch.util;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    // Lets whoever started the activity learn that a drawing was saved.
    public static void onDrawingSaved(Activity activity) {
        // Sets only the result code, with no data intent.
        activity.setResult(Activity.RESULT_OK);
    }
}
