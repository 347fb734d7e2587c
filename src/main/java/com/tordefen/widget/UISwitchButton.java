/*
 * CheckBox replacement drawn from two background bitmaps and two thumb bitmaps, keeping its own
 * checked flag. initView scales the bitmaps to the configured size and sets the thumb's travel
 * range. onTouchEvent turns a short tap into performClick and a drag into either a click or
 * animateTo. The animation moves the thumb by posting messages to a Handler every 16 ms until it
 * reaches an end. Only at an end does the animation change the state, through setCheckedDelayed
 * and then setChecked, which moves the thumb, swaps the background and notifies both listeners.
 */
package com.tordefen.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.tordefen.activity.R;

/**
 * 滑动选择条
 */
public class UISwitchButton extends CheckBox {
    private static final int     MSG_ANIMATE    = 1000;
    public static final  int     FRAME_DELAY_MS = 16;
    private float bitmapWidth;
    private float bitmapHeight;
    private float thumbWidth;
    private float minThumbX;
    private float maxThumbX;
    /**
     * thumbX stays within minThumbX to maxThumbX, and pressThumbX is the end the thumb rested at
     * when the finger went down.
     */
    private float thumbX;
    private float pressThumbX;

    /**
     * Raw pixel sizes, used when either styled dimension is missing or zero.
     */
    private final int defaultWidth  = 82;
    private final int defaultHeight = 50;

    private int pressTimeout;
    private int touchSlop;

    private Paint bitmapPaint;
    private Bitmap blueBackground;
    private Bitmap whiteBackground;
    private Bitmap normalThumb;
    private Bitmap pressedThumb;
    private Bitmap thumb;
    private Bitmap background;

    private float downX;
    private float downY;

    private OnCheckedChangeListener defaultListener;
    private OnCheckedChangeListener widgetListener;
    private RectF                   bounds;

    private final int enabledAlpha = 255;

    private int currentAlpha = enabledAlpha;

    /**
     * The switch starts checked, so initView shows the blue background with the thumb at the right
     * end.
     */
    private boolean checked               = true;
    /**
     * Guards against re-entry: a listener that calls setChecked changes the state without the
     * listeners being notified a second time.
     */
    private boolean notifying;
    /**
     * Set on each move from the thumb's position, and read when the finger lifts after a drag.
     */
    private boolean dragResult;

    /**
     * The slide speed in dp per second. At density 3 this is 1050 px per second, or 16.8 px per 16
     * ms frame.
     */
    private final float animationDistanceDp = 350.0f;

    private float animationDistance;
    private float animPosition;
    private float animVelocity;
    private boolean animating;

    private TapRunnable tapRunnable;

    /**
     * Constructor.
     */
    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Constructor.
     */
    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    /**
     * Constructor.
     */
    public UISwitchButton(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        bitmapPaint = new Paint();
        bitmapPaint.setColor(0xFFFFFFFF);

        Resources myResources = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.SwitchButton);
        int width = typedArray.getDimensionPixelSize( R.styleable.SwitchButton_switch_width, 0 );
        int height = typedArray.getDimensionPixelSize( R.styleable.SwitchButton_switch_height, 0 );
        typedArray.recycle();
        if( width > 0 && height > 0 )
        {
            // The size is trimmed to a 1.64 width-to-height ratio: 200 × 100 becomes 164 × 100,
            // and 100 × 100 becomes 100 × 60.
            float ratioWidth = (float)width / height;
            final float whRatio = 1.64f;
            if( ratioWidth > whRatio )
            {
                width = (int)(height * whRatio);
            }
            else if( ratioWidth < whRatio )
            {
                height = (int)(width / whRatio);
            }
        }
        else
        {
            width = this.defaultWidth;
            height = this.defaultHeight;
        }
        // A press counts as a tap only if it ends within this many milliseconds.
        pressTimeout = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        blueBackground = BitmapFactory.decodeResource(myResources, R.drawable.switch_btn_bg_blue);
        whiteBackground = BitmapFactory.decodeResource(myResources, R.drawable.switch_btn_bg_white);
        normalThumb = BitmapFactory.decodeResource(myResources,R.drawable.switch_btn_normal);
        pressedThumb = BitmapFactory.decodeResource(myResources, R.drawable.switch_btn_pressed);

        blueBackground = Bitmap.createScaledBitmap(blueBackground, width, height, true);
        whiteBackground = Bitmap.createScaledBitmap(whiteBackground, width, height, true);
        // The thumbs are square at the full height, so the travel is width minus height: 82 - 50 =
        // 32 px by default.
        normalThumb = Bitmap.createScaledBitmap(normalThumb, height, height, true);
        pressedThumb = Bitmap.createScaledBitmap(pressedThumb, height, height, true);

        thumb = normalThumb;
        background = this.checked ? blueBackground : whiteBackground;

        bitmapWidth = blueBackground.getWidth();
        bitmapHeight = blueBackground.getHeight();
        thumbWidth = normalThumb.getWidth();
        minThumbX = 0;
        maxThumbX = bitmapWidth - thumbWidth;
        thumbX = this.checked ? maxThumbX : minThumbX;

        float density = myResources.getDisplayMetrics().density;
        animationDistance = (int)(animationDistanceDp * density + 0.5f);

        bounds = new RectF( 0, 0, bitmapWidth, bitmapHeight );
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // A disabled switch is drawn at alpha 85 (255 / 3) through saveLayerAlpha in onDraw.
        currentAlpha = enabled ? enabledAlpha : enabledAlpha / 3;
        super.setEnabled( enabled );
    }

    //
    //  CompoundButton & Checkable
    //

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void toggle()
    {
        // Toggling goes straight to setChecked, so the thumb jumps to the other end with no slide.
        setChecked( !this.checked );
    }

    private class TapRunnable implements Runnable
    {
        /**
         * @see Runnable#run()
         */
        public void run()
        {
            // Posted from ACTION_UP, so the click runs after the touch event has finished; if
            // posting fails, onTouchEvent clicks inline instead.
            performClick();
        }
    }

    private void setCheckedDelayed( final boolean checked )
    {
        // The new state is applied 10 ms later, after the animation step has already placed the
        // thumb at that end.
        postDelayed( new Runnable()
        {
            public void run()
            {
                setChecked( checked );
            }
        }, 10 );
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Setting the current state again does nothing: no redraw and no listener calls.
        if( this.checked != checked )
        {
            this.checked = checked;
            thumbX = checked ? maxThumbX : minThumbX;
            background = this.checked ? blueBackground : whiteBackground;
            invalidate();

            if( !notifying )
            {
                notifying = true;
                if( defaultListener != null )
                {
                    defaultListener.onCheckedChanged( this, this.checked );
                }
                if( widgetListener != null )
                {
                    widgetListener.onCheckedChanged( this, this.checked );
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        // Stored here instead of passed to the superclass, so only this class's setChecked calls
        // it.
        defaultListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener)
    {
        widgetListener = listener;
    }

    //
    //  SwitchButton drawing
    //

    //当开关按钮按下时，逻辑处理
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        final float eventX = event.getX();
        final float eventY = event.getY();
        float deltaX = Math.abs( eventX - downX );
        float deltaY = Math.abs( eventY - downY );
        switch( action )
        {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if( parent != null )
                {
                    // Passing false keeps the parent allowed to intercept, so a scrolling parent
                    // can take over a drag; the switch then gets ACTION_CANCEL.
                    parent.requestDisallowInterceptTouchEvent( false );
                }
                downX = eventX;
                downY = eventY;
                thumb = pressedThumb;
                pressThumbX = checked ? maxThumbX : minThumbX;
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // The thumb follows the finger from where it rested at press time, clamped to its
                // travel range.
                thumbX = pressThumbX + event.getX() - downX;
                if( thumbX >= maxThumbX )
                {
                    thumbX = maxThumbX;
                }
                if( thumbX <= minThumbX )
                {
                    thumbX = minThumbX;
                }
                // Past the midpoint of the travel means on; by default that is thumbX above (82 -
                // 50) / 2 = 16.
                dragResult = thumbX > (bitmapWidth / 2 - thumbWidth / 2);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                thumb = normalThumb;
                long eventTime = event.getEventTime() - event.getDownTime();
                // Both deltas are measured from the press point; small movement plus a short
                // duration makes a tap.
                if( deltaY < touchSlop && deltaX < touchSlop && eventTime < pressTimeout )
                {
                    if( tapRunnable == null ) {
                        tapRunnable = new TapRunnable();
                    }
                    if( !post( tapRunnable ) )
                    {
                        performClick();
                    }
                }
                else
                {
                    boolean newState;
                    newState = dragResult;
                    // When a drag would change the state and a click listener exists, the thumb
                    // snaps back to its current end and the listener decides, as for a tap.
                    if( newState != checked && hasOnClickListeners() )
                    {
                        // 有点击监听时，拖过一半与点按一样交给监听决定
                        thumbX = checked ? maxThumbX : minThumbX;
                        performClick();
                    }
                    else
                    {
                        // Otherwise the thumb slides toward the dragged-to state; if that is the
                        // current state, it simply slides back.
                        animateTo( newState );
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // 被父容器拦截时，回到原来的状态
                thumb = normalThumb;
                animateTo( checked );
                break;
        }
        invalidate();
        // Returning false while disabled declines ACTION_DOWN, so the rest of that gesture is not
        // delivered here.
        return isEnabled();
    }

    @Override
    public boolean performClick()
    {
        // With an OnClickListener (e.g. android:onClick) the listener decides and calls setChecked;
        // otherwise it starts the slide, and checked changes only when the slide reaches an end.
        if( hasOnClickListeners() )
        {
            return callOnClick();
        }
        animateTo( !checked );
        return true;
    }
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The layer applies currentAlpha to both bitmaps at once; restore composites it back.
        canvas.saveLayerAlpha(bounds, currentAlpha, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(background, 0, 0, bitmapPaint);
        canvas.drawBitmap(thumb, thumbX, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are ignored; the view is always exactly the size of its background
        // bitmap.
        setMeasuredDimension( (int)bitmapWidth, (int)bitmapHeight );
    }

    //
    //  Motion stuff
    //

    //实现滑动的逻辑
    private final class AnimationRunnable implements Runnable
    {
        public void run()
        {
            // animateTo runs the first step at once, then each later frame reschedules itself
            // until stepAnimation clears animating.
            if( animating )
            {
                stepAnimation();
                scheduleFrame( this );
            }
        }
    }

    private class AnimationHandler extends Handler
    {

        @Override
        public void dispatchMessage(Message msg)
        {
            // Only MSG_ANIMATE messages are handled; their obj is the frame Runnable to run.
            switch( msg.what )
            {
                case MSG_ANIMATE:
                    ( (Runnable)msg.obj ).run();
                    break;
            }
        }
    }
    private AnimationHandler handler = new AnimationHandler();

    private void animateTo( boolean newState )
    {
        animating = true;
        // A positive velocity moves toward maxThumbX (on), a negative one toward minThumbX (off),
        // starting from wherever the thumb is now.
        animVelocity = newState ? animationDistance : -animationDistance;
        animPosition = thumbX;
        new AnimationRunnable().run();
    }

    private void stopAnimation()
    {
        animating = false;
    }

    private void stepAnimation()
    {
        // Each frame advances by velocity × 16 / 1000: at 1050 px per second that is 16.8 px, so a
        // 96 px travel takes about 6 frames.
        animPosition += animVelocity * FRAME_DELAY_MS / 1000.0f;
        if( animPosition <= minThumbX )
        {
            stopAnimation();
            // ensure that the View always ends in a defined state
            animPosition = minThumbX;
            // Reaching either end clamps the thumb there and schedules the matching state change.
            setCheckedDelayed( false );
        }
        else if( animPosition >= maxThumbX )
        {
            stopAnimation();
            // ensure that the View always ends in a defined state
            animPosition = maxThumbX;
            setCheckedDelayed( true );
        }
        thumbX = animPosition;
        invalidate();
    }

    public void scheduleFrame( Runnable runnable )
    {
        Message msg = new Message();
        msg.what = MSG_ANIMATE;
        msg.obj = runnable;
        // A new message is sent each frame with a 16 ms delay, about 62 frames per second.
        handler.sendMessageDelayed( msg, FRAME_DELAY_MS );
    }
}
