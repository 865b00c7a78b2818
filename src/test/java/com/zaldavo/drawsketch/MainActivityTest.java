/*
 * Drives the drawing screen end to end with native graphics. Buttons are found by their text and
 * clicked, list dialogs are answered by item label, strokes come from raw touch events, and
 * results are read as pixel colours from a capture of the drawing container. After Save, the main
 * looper must be idled so the launched save runs before the test checks the written PNG, the
 * toast, savedUri and the activity result.
 */
package com.zaldavo.drawsketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavo.drawsketch.views.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;
    private DrawingView drawingView;
    private View container;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawingView = activity.findViewById(R.id.drawingView);
        container = activity.findViewById(R.id.flDrawingViewContainer);
    }

    private void press(String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, and
        // get(0) throws if none does.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private void pick(String button, String item) {
        press(button);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Clicks every item equal to the label; if none matches, nothing is clicked and no error
        // is raised.
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    // A horizontal stroke from x 20 to x 200.
    private void draw(float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; down, one
        // move and up make a single stroke.
        drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, y, 0));
        drawingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, y, 0));
    }

    private int pixel(int x, int y) {
        // Captures the container afresh on every call, so each read reflects all strokes made so
        // far.
        return drawingView.captureView(container).getPixel(x, y);
    }

    @Test
    public void drawsByTouch() {
        draw(100);
        // With no colour or size picked, strokes are black on white; y 150 is 50 pixels clear of
        // the line.
        assertEquals(Color.BLACK, pixel(100, 100));
        assertEquals(Color.WHITE, pixel(100, 150));
    }

    @Test
    public void colorAppliesToLaterStrokes() {
        pick("Color", "red");
        draw(100);
        pick("Color", "blue");
        draw(200);
        assertEquals(Color.RED, pixel(100, 100));
        assertEquals(Color.BLUE, pixel(100, 200));
    }

    @Test
    public void brushSizeSetsStrokeWidth() {
        // A 20-pixel stroke centred on y 100 spans about 90 to 110, covering y 106; a 5-pixel
        // stroke spans about 97.5 to 102.5 and leaves y 106 white.
        pick("Brush", "20");
        draw(100);
        assertEquals(Color.BLACK, pixel(100, 106));
        press("Clear");
        pick("Brush", "5");
        draw(100);
        assertEquals(Color.WHITE, pixel(100, 106));
    }

    @Test
    public void undoAndRedo() {
        // Undo with nothing drawn leaves the canvas white rather than failing.
        press("Undo");
        assertEquals(Color.WHITE, pixel(100, 100));
        draw(100);
        draw(200);
        // Undo removes only the latest stroke, at y 200, and Redo brings that same stroke back.
        press("Undo");
        assertEquals(Color.BLACK, pixel(100, 100));
        assertEquals(Color.WHITE, pixel(100, 200));
        press("Redo");
        assertEquals(Color.BLACK, pixel(100, 200));
    }

    @Test
    public void clearKeepsUndoneStrokes() {
        draw(100);
        draw(200);
        press("Undo");
        press("Clear");
        assertEquals(Color.WHITE, pixel(100, 100));
        assertEquals(Color.WHITE, pixel(100, 200));
        // Clear wiped the stroke at y 100, but the stroke undone before it is still redoable, so
        // Redo restores only y 200.
        press("Redo");
        assertEquals(Color.WHITE, pixel(100, 100));
        assertEquals(Color.BLACK, pixel(100, 200));
    }

    @Test
    public void saveWritesPngToGallery() {
        pick("Color", "red");
        draw(100);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes to this uri land in bytes, so the PNG from Save can be decoded; the test expects
        // the save to open exactly this uri.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, bytes);
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        byte[] png = bytes.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved image has the container's size, and its colours match the screen: red at y
        // 100, white 50 pixels below.
        assertEquals(container.getWidth(), saved.getWidth());
        assertEquals(container.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(100, 100));
        assertEquals(Color.WHITE, saved.getPixel(100, 150));
        assertEquals(uri.toString(), drawingView.savedUri);
        assertEquals(activity.getString(R.string.drawing_saved), ShadowToast.getTextOfLatestToast());
        // RESULT_OK is the code ActivityUtils.onDrawingSaved sets; the failure test expects the
        // default RESULT_CANCELED instead.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void failedSavesAreNotReportedAsSaved() {
        draw(100);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                // Every write fails, so the PNG can't be stored, and the test then expects the
                // entry at this uri to be deleted.
                throw new IOException("No space left on device");
            }
        });
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uri, shadowOf(activity.getContentResolver()).getDeletedUris().get(0));
        assertNull(drawingView.savedUri);
        assertEquals(activity.getString(R.string.drawing_not_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/2"), new ByteArrayOutputStream());
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        // A later save to a new uri still succeeds, so one failure does not stop further saves.
        assertEquals(activity.getString(R.string.drawing_saved), ShadowToast.getTextOfLatestToast());
        // The gallery now refuses new entries; the earlier save's uri must not stand for this one.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues values) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues values, String s, String[] a) { return 0; }
        });
        press("Save");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.drawing_not_saved), ShadowToast.getTextOfLatestToast());
    }
}
