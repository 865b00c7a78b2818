/*
 * A drawing surface that turns touch gestures into colored strokes, keeps them for undo and redo,
 * and writes a captured image to the media store. A touch down resets the current stroke and
 * starts it with the current color and width. Moves extend the stroke, and a touch up commits it
 * and starts a fresh one. onDraw paints the cache bitmap, then the committed strokes, then the
 * stroke in progress. undo and redo move the last stroke between the two lists. onSizeChanged must
 * run before the first onDraw, which needs cacheBitmap.
 */
package com.zaldavo.drawsketch.views;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class DrawingView extends View {
    /**
     * A blank ARGB bitmap sized by onSizeChanged and drawn under the strokes; onDraw throws if it
     * is still null.
     */
    private Bitmap cacheBitmap;
    private Stroke currentStroke;
    private Paint paint;
    private Paint bitmapPaint;
  /**
   * The uri of the last successful save; it stays set across later saves.
   */
  public String savedUri;
    /**
     * ARGB 0xFF000000, opaque black, used for new strokes until setStrokeColor changes it.
     */
    private int strokeColor = -16777216;
    /**
     * The initial width is used as pixels as it stands, while setStrokeWidth later stores pixels
     * converted from dp.
     */
    private float strokeWidth = 20.00f ;
    private ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * A stack of undone strokes. Touch input does not clear it, so redo can still append an old
     * stroke after newer ones.
     */
    private ArrayList<Stroke> undoneStrokes = new ArrayList<>();

    // A path that remembers the color and width it is drawn with.
    public final class Stroke extends Path {
        private int color;
        private float width;

        public Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }

        public final int getColor() {
            return this.color;
        }

        public final float getWidth() {
            return this.width;
        }

        public final void setColor(int color) {
            this.color = color;
        }

        public final void setWidth(float width) {
            this.width = width;
        }
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.paint = new Paint();
        paint.setColor(this.strokeColor);
        paint.setStyle(Style.STROKE);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStrokeCap(Cap.ROUND);
        this.currentStroke = new Stroke(this.strokeColor, this.strokeWidth);
        this.bitmapPaint = new Paint(4);
    }


    public final String saveToGallery(Bitmap bitmap) {
        try {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            ContentResolver contentResolver = getContext().getContentResolver();
            // Example: 5,999 ms since the epoch gives "LikePaint_5.png". Saves made within the
            // same second get the same name.
            String displayName = "LikePaint_" + (System.currentTimeMillis() / 1000) + ".png";
            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", displayName);
            contentValues.put("mime_type", "image/png");
            contentValues.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000));
            Uri imageUri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, contentValues);
            if (imageUri != null) {
                // If openOutputStream returns null, no bytes are written, but the row stays and
                // its uri is still returned.
                OutputStream outputStream = contentResolver.openOutputStream(imageUri);
                if (outputStream != null) {
                    try {
                        // PNG is lossless, so the quality value 90 has no effect.
                        if (!bitmap.compress(CompressFormat.PNG, 90, outputStream)) {
                            throw new IOException("The bitmap could not be written to " + imageUri);
                        }
                        outputStream.close();
                    } catch (Exception exception) {

                        exception.printStackTrace();
                        // A failed write leaves no broken entry behind, and the caller hears of it.
                        contentResolver.delete(imageUri, null, null);
                        throw exception;
                    }
                }
                // The values are written again once the bytes are in place.
                getContext().getContentResolver().update(imageUri, contentValues, null, null);
                String uri = imageUri.toString();
                Intrinsics.checkNotNullExpressionValue(uri, "uri.toString()");
                this.savedUri = uri;
            }
            // When insert returned null, nothing was saved, so this throws instead of returning
            // the uri an earlier save left.
            String result = imageUri != null ? this.savedUri : null;
            if (result != null) {
                return result;
            }
            Intrinsics.throwUninitializedPropertyAccessException("result");
            // Never reached, since the call above always throws.
            throw null;
        } catch (Throwable thrown) {
            // Rethrows the original throwable, including a checked IOException, without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Leaves undoneStrokes as they are, so strokes undone before a clear can still be redone after
     * it.
     */
    public final void clear() {
        Stroke stroke = this.currentStroke;
        if (stroke != null) {
            stroke.reset();
        }
        this.strokes.clear();
        invalidate();
    }


    public final Bitmap captureView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Sized to the view's current layout; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)");
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // -1 is ARGB 0xFFFFFFFF, opaque white, used when the view has no background.
            canvas.drawColor(-1);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Example: strokes [A,B,C] undone twice become [A] with undone [C,B]. A redo then moves B
     * back, giving [A,B] and [C].
     */
    public final void redo() {
        if (!this.undoneStrokes.isEmpty()) {
            ArrayList<Stroke> target = this.strokes;
            ArrayList<Stroke> source = this.undoneStrokes;
            target.add(source.remove(source.size() - 1));
            invalidate();
        }
    }


    public final void setStrokeColor(int color) {
        this.strokeColor = color;
        paint.setColor(this.strokeColor);
    }


    public final float setStrokeWidth(float widthInDp) {
        // Unit 1 is dp. At density 2.0, 10 dp becomes 20 px, which is stored and returned.
        this.strokeWidth = TypedValue.applyDimension(1, widthInDp, getResources().getDisplayMetrics());
        paint.setStrokeWidth(this.strokeWidth);
        return this.strokeWidth;
    }

    public final void undo() {
        if (!this.strokes.isEmpty()) {
            ArrayList<Stroke> target = this.undoneStrokes;
            ArrayList<Stroke> source = this.strokes;
            target.add(source.remove(source.size() - 1));
            invalidate();
        }
    }


    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        // Actions 0, 1 and 2 are down, up and move. Any other action, such as cancel or a second
        // pointer, returns false and leaves the current stroke as it is.
        if (action == 0) {
            // Down reuses the current stroke object, so its color, width and points are reset
            // before the first point is added.
            currentStroke.setColor(this.strokeColor);
            currentStroke.setWidth(this.strokeWidth);
            currentStroke.reset();
            currentStroke.moveTo(x, y);
        } else if (action == 1) {
            strokes.add(currentStroke);
            // A new Stroke is made so that the next down's reset cannot erase the committed one.
            this.currentStroke = new Stroke(this.strokeColor, this.strokeWidth);
        } else if (action != 2) {
            return false;
        } else {
            currentStroke.lineTo(x, y);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Intrinsics.checkNotNull(canvas);
        Bitmap bitmap = this.cacheBitmap;
        Intrinsics.checkNotNull(bitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
        Iterator<Stroke> it = this.strokes.iterator();
        while (it.hasNext()) {
            Stroke stroke = it.next();
            paint.setStrokeWidth(stroke.getWidth());
            paint.setColor(stroke.getColor());
            canvas.drawPath(stroke, paint);
        }
        // The stroke in progress is drawn last, on top of the others, and only when it has points.
        if (!currentStroke.isEmpty()) {
            paint.setStrokeWidth(currentStroke.getWidth());
            paint.setColor(currentStroke.getColor());
            canvas.drawPath(currentStroke, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change makes a new blank bitmap; the earlier bitmap's contents are not copied.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(w, h, Bitmap.Config.ARGB_8888)");
        this.cacheBitmap = bitmap;
        new Canvas(bitmap);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable leaves unchanged. The
        // return type lets callers write throw sneakyThrow(t), although the method never returns.
        throw (T) thrown;
    }
}
