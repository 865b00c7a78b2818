package c.c.a.a;

import android.view.View;
import android.widget.Toast;

// Shows a message to the user over a view.
public final class a {

    private a() {
    }

    public static void l(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
