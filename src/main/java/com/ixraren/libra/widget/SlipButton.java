/*
 * On/off slide switch drawn from three bitmaps. A window of the wide slip image, placed by thumbX,
 * is drawn scaled into the background's bounds, with the background drawn on top. Dragging moves
 * the window, crossing half the background width flips switchState, and releasing snaps the window
 * to the on or off position. loadBitmaps must run before measuring, drawing or touch handling. The
 * attribute constructor calls it with default drawables; the plain constructor does not.
 */
package com.ixraren.libra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixraren.libra.R;

public class SlipButton extends View implements View.OnTouchListener {
    private boolean switchState;
    private float downX;
    private float moveX;
    private float thumbX;
    private boolean hasListener;
    private boolean touching;
    private Bitmap slipBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap buttonBitmap;
    private Matrix matrix;
    private Paint paint;
    private Rect sliderRect;
    private Rect backgroundRect;
    private Rect onRect;
    private Rect offRect;
    private StateListener listener;
    
    /**
     * onPosition and offPosition are the slip image's center plus and minus half the button width.
     * offPosition is the left edge of the off window.
     */
    private int onPosition = 0;
    private int offPosition = 0;
    private int backgroundWidth = 0;

    public SlipButton(Context context) {
        super(context);
        matrix = new Matrix();
        paint = new Paint();
        touching = false;
        switchState = false;
        hasListener = false;
        initTouchListener();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        paint = new Paint();
        touching = false;
        switchState = false;
        hasListener = false;
        loadBitmaps(R.drawable.bgid, R.drawable.sb_slip_bubble, R.drawable.button_slip);
        // The switch starts on, and because no listener is set yet, nothing is notified.
        setSwitchState(true);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(this);
    }

    private void updateState(float x) {
        // The midpoint uses integer division, so a 121-pixel background flips at 60.
        if (x >= backgroundWidth / 2) {
            switchState = true;
        } else {
            switchState = false;
        }
    }

    private void updateSliderPosition() {
        // While dragging, the window moves opposite the finger, starting from the off position.
        // Past the right edge it jumps to the on window. A moveX of zero or less leaves thumbX as
        // it was.
        if (touching) {
            if (moveX > backgroundWidth) {
                thumbX = onRect.left;
            } else if (moveX > 0) {
                thumbX = offPosition - moveX;
            }
        }

        // When not touching, and whenever thumbX is out of range, the window snaps to the one for
        // the current state. Example: with offPosition 80 and a background 120 wide, moveX 30
        // gives 50, which stays; moveX 100 gives -20, which snaps.
        if (!touching || !(thumbX >= 0) || !(thumbX <= backgroundWidth)) {
            if (switchState) {
                thumbX = onRect.left;
            } else {
                thumbX = offRect.left;
            }
        }

        sliderRect.left =(int) thumbX;
        sliderRect.right = sliderRect.left + backgroundWidth;
    }

    public void loadBitmaps(int backgroundId, int slipId, int buttonId) {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundId);
        slipBitmap = BitmapFactory.decodeResource(getResources(), slipId);
        buttonBitmap = BitmapFactory.decodeResource(getResources(), buttonId);
        backgroundWidth = backgroundBitmap.getWidth();
        // Example: a slip 200 wide and a button 40 wide give onPosition 120 and offPosition 80.
        // The on state then shows the slip from x 0, and the off state from x 80.
        onPosition = slipBitmap.getWidth() / 2 + buttonBitmap.getWidth() / 2;
        offPosition = slipBitmap.getWidth() / 2 - buttonBitmap.getWidth() / 2;
        onRect = new Rect(0, 0, onPosition, slipBitmap.getHeight());
        offRect = new Rect(offPosition, 0, slipBitmap.getWidth(), slipBitmap.getHeight());
        sliderRect = new Rect(0, 0, backgroundBitmap.getWidth(), slipBitmap.getHeight());
        backgroundRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
        updateSliderPosition();
    }

    public boolean getSwitchState() {
        return switchState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(slipBitmap, sliderRect, backgroundRect, paint);
        canvas.drawBitmap(backgroundBitmap, matrix, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view always takes the background bitmap's size.
        setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean lastState;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A down past the background's right or bottom edge is refused. Returning false means
            // this view gets no further events from that gesture.
            if ((event.getX() > backgroundBitmap.getWidth())
                    || (event.getY() > backgroundBitmap.getHeight())) {
                return false;
            }

            touching = true;
            downX = event.getX();
            moveX = downX;
            updateSliderPosition();
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            moveX = event.getX();
            lastState = switchState;
            updateState(event.getX());
            // Listeners hear about each midpoint crossing during the drag, not only on release.
            if (hasListener && lastState != switchState) {
                listener.onStateChanged(switchState);
            }
            updateSliderPosition();
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            lastState = switchState;
            updateState(event.getX());
            break;
        default:
            // Other actions, such as cancel, keep the state and only end the drag and snap the
            // window.
            lastState = switchState;
            break;
        }
        touching = false;
        if (hasListener && lastState != switchState) {
            listener.onStateChanged(switchState);
        }
        updateSliderPosition();
        invalidate();
        return true;
    }

    public void setOnSwitchListener(StateListener stateListener) {
        listener = stateListener;
        hasListener = true;
    }

    /**
    * Modify the button state
    * @param state   true:on false:off
    */
    public void setSwitchState(boolean state) {
        switchState = state;
        // The listener is notified even when the state is unchanged, unlike the touch paths, which
        // report only changes.
        if (hasListener) {
            listener.onStateChanged(switchState);
        }
        updateSliderPosition();
        invalidate();
    }
}
