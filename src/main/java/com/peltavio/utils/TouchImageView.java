/*
 * Sends every touch to a ScaleGestureDetector that multiplies each pinch step into an image
 * Matrix, and moves that same matrix with one-finger drags while zoomed in. The first zoom or pan
 * copies the matrix the current scale type was drawing with and switches to MATRIX, so the image
 * starts from where it was shown. scale holds the total zoom, which is used to clamp each step.
 */
package com.peltavio.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that the user can zoom with two fingers (1x to 4x) and pan while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix imageMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Product of every applied factor. It stays between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale times factor stays within 1 to 4. At scale 3 a factor
                // of 1.5 is cut to 4/3, and scale becomes 4. At scale 1.25 a factor of 0.5 is
                // raised to 0.8, and scale becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                ensureMatrix();
                // Scaling around the fingers' focus point keeps the spot between them fixed on
                // screen.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    private void ensureMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            imageMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // There is no panning at 1x or while a pinch is in progress, so a pinch doesn't
                // also drag the picture.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    ensureMatrix();
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                // Updated on every move, panned or not, so the next delta is measured from the
                // latest point and the image doesn't jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
