/*
 * Saves a fragment's drawing as the body of a suspend lambda that has no suspension points, so it
 * completes in one call. invoke builds a new instance bound to the same fragment and runs its body
 * at once with Unit. The body captures the drawing container into a bitmap and stores it through
 * saveToGallery. It then shows a saved message and calls ActivityUtils.onDrawingSaved. If capture
 * or save throws, it shows a not-saved message instead.
 */
package com.zaldavo.drawsketch.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zaldavo.drawsketch.R;
import com.zaldavo.drawsketch.util.ActivityUtils;
import com.zaldavo.drawsketch.util.ViewUtils;
import com.zaldavo.drawsketch.views.DrawingView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

// Coroutine body that saves the drawing to the gallery and tells the user about it.
@DebugMetadata(c = "com.zaldavo.drawsketch.fragment.MainFragment$saveBitmap$1", f = "MainFragment.kt", l = {}, m = "invokeSuspend")
final class SaveBitmapContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Copied into every instance made by invoke or create; it supplies the binding, the view, the
    // strings and the activity.
    final MainFragment fragment;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        Continuation completion = (Continuation) continuation;
        SaveBitmapContinuation created = new SaveBitmapContinuation(fragment, completion);
        Unit result = Unit.INSTANCE;
        // Runs synchronously; the body's return value is dropped and Unit is returned instead.
        created.invokeSuspend(result);
        return result;
    }

    SaveBitmapContinuation(MainFragment fragment, Continuation<? super SaveBitmapContinuation> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new SaveBitmapContinuation(fragment, (Continuation) completion);
    }



    @Override
    public final Object invokeSuspend(Object result) {
        View container;
        // Rethrows if the value this body was resumed with holds a failure.
        ResultKt.throwOnFailure(result);
        DrawingView drawingView = MainFragment.getBinding(fragment).drawingView;
        DrawingView drawingView2 = MainFragment.getBinding(fragment).drawingView;
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            container = null;
        } else {
            container = fragmentView.findViewById(R.id.flDrawingViewContainer);
        }
        // This check is outside the try, so a fragment with no view throws here instead of
        // reporting a failed save.
        Intrinsics.checkNotNullExpressionValue(container, "flDrawingViewContainer");
        try {
            // Any Exception from capture or save lands in the catch. The uri that saveToGallery
            // returns is not used.
            drawingView.saveToGallery(drawingView2.captureView(container));
        } catch (Exception exception) {
            // A failed save is reported as such, and the activity's result stays unset.
            ViewUtils.showMessage(fragment.requireView(), fragment.getString(R.string.drawing_not_saved));
            return Unit.INSTANCE;
        }
        View rootView = fragment.requireView();
        Intrinsics.checkNotNullExpressionValue(rootView, "requireView()");
        String message = fragment.getString(R.string.drawing_saved);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.drawing_saved)");
        ViewUtils.showMessage(rootView, message);
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Reached only after a successful save.
        ActivityUtils.onDrawingSaved(activity);
        return Unit.INSTANCE;
    }

}
