/*
 * Stand-in for the ScratchView scratch-card library, which no registry serves: a view that covers
 * whatever lies beneath it with a mask (a solid colour with a watermark bitmap tiled over it) kept
 * in an offscreen bitmap. Touching the view erases the mask along the finger's path. When a stroke
 * ends, the share of the mask erased so far, measured on a grid of sampled pixels, goes to the
 * listener as a percentage, and the first time it reaches the maximum percent the listener is told
 * that scratching is complete. clear() uncovers the whole view at once.
 */
package com.clock.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    private static final float ERASER_SIZE_DP = 30;
    // About this many pixels of the mask are sampled to measure how much of it is erased.
    private static final int SAMPLES = 10000;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private int maskColor = Color.LTGRAY;
    private BitmapDrawable watermark;
    private int maxPercent = 70;
    private EraseStatusListener eraseStatusListener;
    private float lastX, lastY;
    private boolean completed;
    private boolean cleared;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(ERASER_SIZE_DP * getResources().getDisplayMetrics().density);
    }

    /** Tiles the given drawable resource, decoded as a bitmap, over the mask colour. */
    public void setWatermark(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        watermark = new BitmapDrawable(getResources(), bitmap);
        watermark.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawMask();
    }

    public void setMaskColor(int color) {
        maskColor = color;
        drawMask();
    }

    public void setMaxPercent(int percent) {
        maxPercent = percent;
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        eraseStatusListener = listener;
    }

    /** Uncovers the whole view and reports completion if it was not reported yet. */
    public void clear() {
        cleared = true;
        if (maskCanvas != null) {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
        reportCompleted();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        drawMask();
    }

    // Paints the mask afresh over the whole offscreen bitmap, undoing any erasing.
    private void drawMask() {
        if (maskCanvas == null || cleared) {
            return;
        }
        maskCanvas.drawColor(maskColor, PorterDuff.Mode.SRC);
        if (watermark != null) {
            watermark.setBounds(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            watermark.draw(maskCanvas);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maskCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                maskCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                maskCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                maskCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                reportProgress();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void reportProgress() {
        int percent = erasedPercent();
        if (eraseStatusListener != null) {
            eraseStatusListener.onProgress(percent);
        }
        if (percent >= maxPercent) {
            reportCompleted();
        }
    }

    private void reportCompleted() {
        if (completed) {
            return;
        }
        completed = true;
        if (eraseStatusListener != null) {
            eraseStatusListener.onCompleted(this);
        }
    }

    // The share of sampled mask pixels that are fully transparent, from 0 to 100.
    private int erasedPercent() {
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt((double) width * height / SAMPLES));
        int total = 0;
        int erased = 0;
        for (int y = step / 2; y < height; y += step) {
            for (int x = step / 2; x < width; x += step) {
                total++;
                if (Color.alpha(maskBitmap.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        return total == 0 ? 0 : erased * 100 / total;
    }
}
