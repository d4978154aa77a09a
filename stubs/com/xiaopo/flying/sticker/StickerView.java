// Stand-in for the sticker library's StickerView: draws its stickers in order; a selected one
// can be dragged, and has handles to delete (top left), flip (top right) and zoom (bottom right).
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.GREEN};

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius = 12 * getResources().getDisplayMetrics().density;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private OnStickerOperationListener listener;
    private boolean locked;
    private boolean constrained;
    private Sticker selected;
    private Sticker lastTapped;
    private long lastTapTime;
    private int mode;
    private boolean moved;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /** Locked: no touch is taken and no handle is drawn. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained: a moved sticker is kept inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds a sticker in the centre and selects it. */
    public void addSticker(Sticker sticker) {
        // This stub only centres the sticker at its own size; the library's addSticker also scales
        // the new sticker down to about half the view.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    /** Shows a sticker that has changed in its place. */
    public void replace(Sticker sticker) {
        // The argument is ignored here and the view is only redrawn. The library's replace swaps
        // the current sticker for the given one and keeps its place.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (selected != null && !locked) {
            float[] corners = handles(selected);
            for (int i = 0; i < 3; i++) {
                paint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(corners[2 * i], corners[2 * i + 1], handleRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                mode = NONE;
                int handle = selected == null ? -1 : handleAt(x, y);
                if (handle == 0) {
                    Sticker deleted = selected;
                    stickers.remove(deleted);
                    selected = null;
                    // In this stub the listener is called without a null check, so every reported
                    // event needs a listener set. The library skips the call when no listener is
                    // set.
                    listener.onStickerDeleted(deleted);
                } else if (handle == 1) {
                    selected.matrix.preScale(-1, 1, selected.getWidth() / 2f, selected.getHeight() / 2f);
                    listener.onStickerFlipped(selected);
                } else if (handle == 2) {
                    mode = ZOOM;
                } else {
                    selected = stickerAt(x, y);
                    mode = selected == null ? NONE : DRAG;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (mode == DRAG) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    constrain(selected);
                } else if (mode == ZOOM) {
                    float[] centre = map(selected, selected.getWidth() / 2f, selected.getHeight() / 2f);
                    double before = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / before);
                    if (before > 0 && scale > 0) {
                        selected.matrix.postScale(scale, scale, centre[0], centre[1]);
                        constrain(selected);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ZOOM) {
                    listener.onStickerZoomFinished(selected);
                } else if (mode == DRAG && moved) {
                    listener.onStickerDragFinished(selected);
                } else if (mode == DRAG) {
                    boolean doubleTap = selected == lastTapped
                            && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
                    lastTapped = doubleTap ? null : selected;
                    lastTapTime = event.getEventTime();
                    if (doubleTap) {
                        listener.onStickerDoubleTapped(selected);
                    } else {
                        listener.onStickerClicked(selected);
                    }
                }
                mode = NONE;
                return true;
        }
        return true;
    }

    private Sticker stickerAt(float x, float y) {
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            sticker.matrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[0] <= sticker.getWidth() && point[1] >= 0 && point[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    /** The handle at the point: 0 delete, 1 flip, 2 zoom, or -1. */
    private int handleAt(float x, float y) {
        float[] corners = handles(selected);
        for (int i = 0; i < 3; i++) {
            if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= handleRadius) {
                return i;
            }
        }
        return -1;
    }

    private float[] handles(Sticker sticker) {
        return map(sticker, 0, 0, sticker.getWidth(), 0, sticker.getWidth(), sticker.getHeight());
    }

    private static float[] map(Sticker sticker, float... points) {
        sticker.matrix.mapPoints(points);
        return points;
    }

    private void constrain(Sticker sticker) {
        if (!constrained) {
            return;
        }
        RectF bounds = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.matrix.mapRect(bounds);
        sticker.matrix.postTranslate(shift(bounds.left, bounds.right, getWidth()), shift(bounds.top, bounds.bottom, getHeight()));
    }

    /** How far to move the span [start, end] into [0, size]; a wider span is centred. */
    private static float shift(float start, float end, int size) {
        if (end - start > size) {
            return (size - start - end) / 2;
        }
        return start < 0 ? -start : end > size ? size - end : 0;
    }
}
