/*
 * ScrollView whose first child can be dragged past the top or bottom edge and springs back on
 * release. onFinishInflate captures the child, and onTouchEvent hands each event to handleTouch
 * before normal scrolling runs. While isAtEdge holds, handleTouch shifts the child by half the
 * finger movement and records its original bounds the first time. On ACTION_UP, hasOffset checks
 * whether bounds were recorded, and resetPosition animates the child back and clears them, so an
 * empty originalBounds means the child is at rest.
 */
package com.tordefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 边界回滚的ScrollView
 * <p/>
 * 有反馈的滑动，可以在想对滑动时反馈
 */
public class BounceScrollView extends ScrollView {
    private View contentView;        // 子View容器
    // 用于记录正常的布局位置
    private Rect originalBounds = new Rect();
    private float lastY;        // 上一次移动时的Y值，用于在移动时计算移动距离
    // 是否已经开始移动。第一次移动时只记录lastY，不进行平移
    private boolean isPulling = false;

    /**
     * 构造方法
     *
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     */
    @SuppressLint("NewApi")
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in overscroll effect is turned off so it does not compete with the custom
        // bounce; setOverScrollMode exists only from API level 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    // 由于父类中通过addView依附在自己上面的子View或者孙子View准备完毕后
    // 会触发系统回调该方法;
    // 此处用于初始化子View
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    // 作用是实现当手指按下且移动时，滚动ScrollView页面，
    // 当手指抬起时页面弹回原来位置
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    // 作用是实现当手指按下且移动时，滚动ScrollView页面
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 当手指抬起时，页面弹回原来位置
                if (hasOffset()) {
                    resetPosition();
                }
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // dy is positive when the finger moves up: lastY 500 and nowY 480 give dy 20, so
                // at an edge the child's top moves up by 20 / 2 = 10 px.
                final int dy = (int) (lastY - nowY);
                // 如果isPulling为false且没有开始移动，则yOffset先设置为0；若移动了，
                // 则根据dy移动的距离来平移动contentView
                final int yOffset = (isPulling) ? dy : 0;
                lastY = nowY;

                // 此处用于实现如果依附在BounceScrollView中的子View在页面已经滚动到
                // 顶部或底部的情况，在继续滚动时将子View有偏移值；
                // 当手指抬起时根据偏移值偏移回去
                if (isAtEdge()) {

                    // originalBounds此处用来记录contentView原始的位置信息
                    // 若为空，则保存当前位置，供移动结束后复位用
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                    }

                    // 将dy值的一半用于计算位移值，目的是：
                    // 当移动页面时顶部或底部时有布料移动的感觉，而非滑动页面的感觉
                    contentView.layout(contentView.getLeft(), contentView.getTop() - (yOffset / 2),
                            contentView.getRight(), contentView.getBottom() - (yOffset / 2));
                }
                isPulling = true;
                break;
        }
    }

    /**
     * 将ContentView移动到原来位置，并添加弹回动画
     */
    public void resetPosition() {
        // Layout snaps the child back at once, while the animation translates it over 200 ms from
        // a Y offset equal to its displaced top to the recorded top; with a recorded top of 0 this
        // looks like a slide back to rest.
        TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        ta.setDuration(200);
        contentView.startAnimation(ta);
        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        // Clearing the bounds makes hasOffset false, and lets the next edge drag record fresh
        // bounds.
        originalBounds.setEmpty();
    }

    /**
     * 判断ContentView是否在一个非正常位置
     *
     * @return 记录的正常位置的originalBounds不为空，则说明ContentView发生了偏移
     */
    public boolean hasOffset() {
        return !originalBounds.isEmpty();
    }

    /**
     * 判断ContentView是否已经滚动到了顶部或底部
     *
     * @return 如果已经滚动到顶部或底部（即ScrollY为0或contentView的高度减去视图窗口的高度）
     */
    public boolean isAtEdge() {

        // 获取contentView的高度
        final int cHeight = contentView.getMeasuredHeight();

        // 获取视图窗口的高度
        final int ourHeight = getHeight();

        // 获取当前滚动条的Y值
        final int scrollY = getScrollY();

        // dh is how far the content can scroll: a 1500 px child in a 1000 px view reaches the
        // bottom at scrollY 500. When the child is shorter than the view, dh is negative and only
        // scrollY 0 counts as an edge.
        final int dh = cHeight - ourHeight;

        // scrollY等于0时表示滚动到顶部、等于(cHeight - ourHeight)时
        // 表示已经滚动到了底部
        return scrollY == 0 || scrollY == dh;
    }
}
