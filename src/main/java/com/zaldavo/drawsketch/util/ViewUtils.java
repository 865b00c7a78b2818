package com.zaldavo.drawsketch.util;

import android.view.View;
import android.widget.Toast;

// Shows a message to the user over a view.
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The view only supplies a context; the toast is not tied to it.
     */
    public static void showMessage(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
