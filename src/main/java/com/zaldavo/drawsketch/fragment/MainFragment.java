/*
 * onCreateView inflates the binding, keeps it in a field and wires each button to the DrawingView.
 * Undo, redo and clear call it directly, while brush size and colour go through a single-choice
 * list dialog. Save launches a coroutine that runs SaveBitmapContinuation with this fragment, and
 * the static getBinding lets code in this package reach the binding the fragment holds.
 */
package com.zaldavo.drawsketch.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaldavo.drawsketch.R;
import com.zaldavo.drawsketch.databinding.FragmentMainBinding;
import com.zaldavo.drawsketch.views.DrawingView;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

// The drawing screen: the drawing area and its row of buttons.
public final class MainFragment extends Fragment {
    private FragmentMainBinding binding;

    static FragmentMainBinding getBinding(MainFragment fragment) {
        return fragment.binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        DrawingView drawingView = binding.drawingView;
        binding.btnBrush.setOnClickListener(v -> {
            // The array is read on each click, and the same array feeds both the dialog labels and
            // the parse, so which always names the entry shown. An entry such as "20" becomes a
            // stroke width of 20f; a non-numeric one throws when picked.
            String[] sizes = getResources().getStringArray(R.array.brush_sizes);
            new AlertDialog.Builder(requireContext()).setItems(sizes,
                    (dialog, which) -> drawingView.setStrokeWidth(Float.parseFloat(sizes[which]))).show();
        });
        binding.btnColor.setOnClickListener(v -> {
            String[] colors = getResources().getStringArray(R.array.colors);
            // Color.parseColor accepts names such as "red" or hex such as "#FF0000"; an unknown
            // entry throws IllegalArgumentException when chosen.
            new AlertDialog.Builder(requireContext()).setItems(colors,
                    (dialog, which) -> drawingView.setStrokeColor(Color.parseColor(colors[which]))).show();
        });
        binding.btnUndo.setOnClickListener(v -> drawingView.undo());
        binding.btnRedo.setOnClickListener(v -> drawingView.redo());
        binding.btnClear.setOnClickListener(v -> drawingView.clear());
        binding.btnSave.setOnClickListener(v -> saveBitmap());
        return binding.getRoot();
    }

    // The body touches views, so it runs on the main thread.
    private void saveBitmap() {
        // CoroutineStart.DEFAULT dispatches through the main dispatcher, so the body runs on a
        // later turn of the main looper, after this click handler returns.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new SaveBitmapContinuation(this, null));
    }
}
