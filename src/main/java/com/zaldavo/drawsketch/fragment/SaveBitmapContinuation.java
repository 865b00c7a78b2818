package com.zaldavo.drawsketch.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zaldavo.drawsketch.R;
import com.zaldavo.drawsketch.util.ActivityUtils;
import com.zaldavo.drawsketch.views.DrawingView;
import com.onesignal.S0;

import d.k;
import d.m.i.a.i;
import d.o.b.p;

import kotlinx.coroutines.A;

// Coroutine body that saves the drawing to the gallery and tells the user about it.
@d.m.i.a.e(c = "com.zaldavo.drawsketch.fragment.MainFragment$saveBitmap$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
final class SaveBitmapContinuation extends i implements p<A, d.m.d_2<? super k>, Object> {
    final MainFragment fragment;

    @Override
    public Object invoke(A scope, d.m.d_2<? super k> continuation) {
        // The caller's continuation is only cast here; a fresh instance is built for each call so
        // no state carries over between runs.
        d.m.d_2 completion = (d.m.d_2) continuation;
        SaveBitmapContinuation created = new SaveBitmapContinuation(fragment, completion);
        k result = k.a;
        // The body runs to the end without suspending, so the unit value is returned directly.
        created.invokeSuspend(result);
        return result;
    }

    SaveBitmapContinuation(MainFragment fragment, d.m.d_2<? super SaveBitmapContinuation> completion) {
        super(2, (d.m.d_2) completion);
        this.fragment = fragment;
    }
    @Override
    public final d.m.d_2<k> create(Object value, d.m.d_2<?> completion) {
        return (d.m.d_2<k>) (d.m.d_2) new SaveBitmapContinuation(fragment, (d.m.d_2) completion);
    }



    @Override
    public final Object invokeSuspend(Object result) {
        View view;
        S0.r(result);
        // Both references read the same binding; one view both captures the container and writes
        // the result.
        DrawingView drawingView = MainFragment.getBinding(fragment).drawingView;
        DrawingView drawingView2 = MainFragment.getBinding(fragment).drawingView;
        View view2 = fragment.getView();
        if (view2 == null) {
            view = null;
        } else {
            view = view2.findViewById(R.id.flDrawingViewContainer);
        }
        // Fails when the fragment has no view, because the lookup above leaves the container null.
        d.o.c.k.d(view, "flDrawingViewContainer");
        drawingView.saveToGallery(drawingView2.captureView(view));
        View rootView = fragment.requireView();
        d.o.c.k.d(rootView, "requireView()");
        String message = fragment.getString(R.string.drawing_saved);
        d.o.c.k.d(message, "getString(R.string.drawing_saved)");
        // The message is shown only after the write to the gallery has returned.
        c.c.a.a.a.l(rootView, message);
        FragmentActivity activity = fragment.requireActivity();
        d.o.c.k.d(activity, "requireActivity()");
        ActivityUtils.onDrawingSaved(activity);
        return k.a;
    }

}
