/*
 * Inflates fragment_main and looks up its drawing area and six buttons once, so callers read
 * fields instead of calling findViewById. inflate is the only way to build one, and getRoot
 * returns the inflated root.
 */
package com.zaldavo.drawsketch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldavo.drawsketch.R;
import com.zaldavo.drawsketch.views.DrawingView;

// The view binding of res/layout/fragment_main.xml.
public final class FragmentMainBinding {
    private final LinearLayout rootView;
    public final DrawingView drawingView;
    public final Button btnBrush;
    public final Button btnColor;
    public final Button btnUndo;
    public final Button btnRedo;
    public final Button btnClear;
    public final Button btnSave;

    /**
     * Each lookup returns null if the layout lacks that id, so a renamed id shows up as a null
     * field here, not as an error.
     */
    private FragmentMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.drawingView = rootView.findViewById(R.id.drawingView);
        this.btnBrush = rootView.findViewById(R.id.btnBrush);
        this.btnColor = rootView.findViewById(R.id.btnColor);
        this.btnUndo = rootView.findViewById(R.id.btnUndo);
        this.btnRedo = rootView.findViewById(R.id.btnRedo);
        this.btnClear = rootView.findViewById(R.id.btnClear);
        this.btnSave = rootView.findViewById(R.id.btnSave);
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so that the root itself is returned, then adds it by
        // hand when asked; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a LinearLayout, else it throws
        // ClassCastException.
        return new FragmentMainBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
