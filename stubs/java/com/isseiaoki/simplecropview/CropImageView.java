// Stands in for SimpleCropView's CropImageView (not served here): shows a bitmap with a crop frame that is
// free or keeps a ratio, is dragged to move and by its corners to resize, rotates the bitmap and returns
// the cropped part.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Only FREE exists here, while the library's CropMode also has fixed-ratio, square and circle
     * modes; in this stub a fixed ratio comes only from setCustomRatio.
     */
    public enum CropMode { FREE }

    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW }

    /**
     * Only a quarter turn exists here, while the library also offers 180, 270 and
     * counter-clockwise turns. rotateImage ignores its argument and always turns the bitmap 90
     * degrees clockwise.
     */
    public enum RotateDegrees { ROTATE_90D }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF image = new RectF(), frame = new RectF();
    private final float density = getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    private int ratioX, ratioY;
    private ShowMode handleMode = ShowMode.SHOW_ALWAYS, guideMode = ShowMode.SHOW_ALWAYS;
    private float stroke = density, lastX, lastY;
    private int corner = -1;
    private boolean touching;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        frame.setEmpty();
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        // The mode argument is ignored and any ratio is cleared, which is what FREE needs.
        ratioX = ratioY = 0;
    }

    public void setCustomRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        frame.setEmpty();
        invalidate();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideMode = mode;
        invalidate();
    }

    public void setFrameStrokeWeightInDp(int weight) {
        stroke = weight * density;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        if (frame.isEmpty()) resetFrame();
        float s = bitmap.getWidth() / image.width();
        int x = Math.max(0, Math.round((frame.left - image.left) * s)), y = Math.max(0, Math.round((frame.top - image.top) * s));
        int w = Math.min(bitmap.getWidth() - x, Math.round(frame.width() * s)), h = Math.min(bitmap.getHeight() - y, Math.round(frame.height() * s));
        return Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
    }

    /** The largest frame of the ratio (or the whole image) centred on the image. */
    private void resetFrame() {
        getImageMatrix().mapRect(image, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        image.offset(getPaddingLeft(), getPaddingTop());
        frame.set(image);
        if (ratioX > 0 && ratioY > 0) {
            float w = Math.min(image.width(), image.height() * ratioX / ratioY), h = w * ratioY / ratioX;
            frame.inset((image.width() - w) / 2, (image.height() - h) / 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || stroke <= 0) return;
        if (frame.isEmpty()) resetFrame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(frame, paint);
        if (guideMode == ShowMode.SHOW_ALWAYS || guideMode == ShowMode.SHOW_ON_TOUCH && touching) {
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
        if (handleMode == ShowMode.SHOW_ALWAYS || handleMode == ShowMode.SHOW_ON_TOUCH && touching) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 4; i++) canvas.drawCircle(cornerX(i), cornerY(i), 7 * density, paint);
        }
    }

    private float cornerX(int i) {
        return i % 2 == 0 ? frame.left : frame.right;
    }

    private float cornerY(int i) {
        return i < 2 ? frame.top : frame.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null || stroke <= 0 || frame.isEmpty()) return false;
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 24 * density) corner = i;
                }
                if (corner < 0 && !frame.contains(x, y)) return false;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) {
                    frame.offset(Math.max(image.left - frame.left, Math.min(image.right - frame.right, x - lastX)),
                            Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, y - lastY)));
                } else {
                    resize(Math.max(image.left, Math.min(image.right, x)), Math.max(image.top, Math.min(image.bottom, y)));
                }
                break;
            default:
                touching = false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the held corner to (x, y), keeping the opposite one and the ratio. */
    private void resize(float x, float y) {
        float ax = cornerX(3 - corner), ay = cornerY(3 - corner), min = 48 * density;
        float w = Math.max(min, Math.abs(x - ax)), h = Math.max(min, Math.abs(y - ay));
        if (ratioX > 0 && ratioY > 0) {
            float maxW = (corner % 2 == 0 ? ax - image.left : image.right - ax), maxH = (corner < 2 ? ay - image.top : image.bottom - ay);
            w = Math.min(Math.max(w, h * ratioX / ratioY), Math.min(maxW, maxH * ratioX / ratioY));
            h = w * ratioY / ratioX;
        }
        float l = corner % 2 == 0 ? ax - w : ax, t = corner < 2 ? ay - h : ay;
        frame.set(l, t, l + w, t + h);
    }
}
