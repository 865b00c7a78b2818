package com.zaldavo.drawsketch;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

// The start: its layout holds MainFragment, which shows the drawing screen.
public final class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the fragment manager before the layout
        // inflates its fragment.
        setContentView(R.layout.activity_main);
    }
}
