/*
 * Pinch-zooms the shown picture between its fitted size and four times that size, and drags it
 * with one finger once it is zoomed. A touch that stays within the touch slop and never gets a
 * second finger still clicks when it is released. Every event goes first to a
 * ScaleGestureDetector, whose listener scales a shared matrix, and onTouchEvent pans the same
 * matrix. Both paths end in keepInView, which realigns the matrix to the view and installs it. The
 * field scale tracks the zoom, and setImageDrawable puts each new picture back to 1 with the
 * layout's own scale type.
 */
package com.garbedex.store.Channel9.mainclass;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch and pans the zoomed image; a tap still clicks.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private ScaleType fitType;
    private float scale = 1f;
    private float downX, downY, lastX, lastY;
    private boolean tap;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitType = getScaleType();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return false;
                }
                if (scale == 1f) {
                    // start from the picture as the layout fits it
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the new zoom to the range 1 to 4, then scales by its ratio to the old
                // zoom about the fingers' focus. For example, scale 3.5 with a factor of 1.5 gives
                // 5.25, which is clamped to 4, so postScale uses 4/3.5, about 1.14.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // a new picture starts unzoomed (fitType is still null while the super constructor runs)
        if (fitType != null) {
            scale = 1f;
            setScaleType(fitType);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed before the switch so that it sees every event, including those the
        // switch ignores; returning true below keeps the whole gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                tap = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // go on panning with the finger that stays
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    tap = false;
                }
                // Panning needs a drag, a zoom above 1, a single finger and no pinch in progress.
                // lastX and lastY are updated on every move, so each step translates only by the
                // distance since the previous event.
                if (!tap && scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInView();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /** Centres the picture where it is smaller than the view, else keeps the view covered. */
    private void keepInView() {
        // keepInView is reached only from onScale after its null check, or from a pan, which needs
        // scale above 1. A new drawable resets scale to 1, so getDrawable() is not null here.
        Drawable d = getDrawable();
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        // Works on one axis at a time. Content no larger than the view is centred: start 100, end
        // 300 and size 500 give (500-100-300)/2 = 50, which moves it to 150..350. Larger content
        // moves only when an edge leaves a gap: start 20 shifts it by -20, while start -50, end
        // 900 and size 600 give 0.
        if (end - start <= size) {
            return (size - start - end) / 2f;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
