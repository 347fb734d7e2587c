/*
 * Custom View that draws a seven-point line chart with grid lines, axis labels and a tappable
 * value bubble. The constructor computes sizes as fractions of the screen. setData stores the
 * labels and values, then prepareChart derives the Y-axis labels, the point heights and the
 * paints. beginDrawing enables onDraw, and each onDraw starts a new LineAnimationThread given this
 * view; animationStep limits how many segments are drawn, and once it exceeds 7 onDraw draws
 * nothing. A touch down inside the plot selects the nearest point column and redraws.
 */
package com.tordefen.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.tordefen.activity.R;

import java.text.DecimalFormat;

@SuppressLint("DrawAllocation")
public class LineView extends View implements View.OnTouchListener {
    public String[] xLabels;
    /**
     * Only indices 0 to 6 are filled, by prepareChart.
     */
    public String[] yLabels = new String[10];
    public String[] values;
    public String   title;

    public float originX = 40;    // 坐标原点的X
    public float originY = 40;    // 坐标原点的Y
    public float labelWidth = 40;
    public float unitHeight  = 40;
    public float chartWidth  = 0;    // 折线图的宽度
    public float chartHeight = 0;    // 折线图的高度

    public int   animationStep = 1;    // 绘制折线图的步骤
    public float yLabelOffset  = 30;
    public float xLabelOffset  = 25;

    public float pointY[] = new float[10];    // 每个点的坐标
    public float pointX[] = new float[10];

    private boolean animationEnabled = false;

    Paint axisPaint    = new Paint();
    Paint linePaint    = new Paint();
    Paint labelPaint   = new Paint();
    Paint selectedPaint = new Paint();
    private int selectedIndex = -1;

    public boolean drawn = false;

    Thread animationThread;

    // 冻结，即不检测X轴标签是否为空，直接绘制折线
    private boolean frozen = false;

    private DisplayMetrics displayMetrics;

    public LineView(Context context) {
        // The context must be an Activity, because the screen size is read through its
        // WindowManager.
        super(context);

        // 获取屏幕分辨率
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // 按屏幕尺寸的比例计算各尺寸
        originY = 0.296875f * displayMetrics.heightPixels;
        // 折线图宽度
        chartWidth = 0.78125f * displayMetrics.widthPixels;
        // 折线图高度
        chartHeight = 0.175f * displayMetrics.heightPixels;
        // Y标签框的宽度
        labelWidth = 0.1375f * displayMetrics.widthPixels;
        unitHeight = 0.03125f * displayMetrics.heightPixels;
        // 折线图起点坐标
        originX = 0.1171875f * displayMetrics.widthPixels;

        // The net origin is about 0.224 of the screen height: at 1920 px that is 570 - 140 = 430
        // px. chartHeight is 336 px, so the plot's top edge sits at y 94.
        originY -= 0.072916664f * displayMetrics.heightPixels;

        setFocusable(true);
        setClickable(true);
        setOnTouchListener(this);
    }

    public void setData(String[] xLabels, String[] values, String title) {
        this.xLabels = xLabels;
        this.values = values;
        this.title = title;
        prepareChart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until beginDrawing sets animationEnabled, or after animationStep passes
        // 7.
        if (!animationEnabled || animationStep > 7)
            return;

        drawn = true;

        // Y轴
        canvas.drawLine(originX, originY, originX, originY - chartHeight, axisPaint);

        // X轴
        canvas.drawLine(originX, originY, originX + chartWidth, originY, axisPaint);

        // 右侧竖线
        canvas.drawLine(originX + chartWidth, originY, originX + chartWidth, originY - chartHeight, axisPaint);

        // Rows and columns i = 0 to 6 are drawn, so xLabels, yLabels and pointY need at least 7
        // entries. Row i sits at originY - i * chartHeight / 6; with a 336 px chart the rows are
        // 56 px apart.
        for (int i = 0; i <= 6; i++) {
            if (i != 0)    // 横向轴
                canvas.drawLine(originX, originY - i * chartHeight / 6, originX + chartWidth, originY - i * chartHeight / 6, axisPaint);

            canvas.drawText(yLabels[i], originX - yLabelOffset, originY - i * chartHeight / 6, labelPaint);    // Y轴上的值

            if (i != 7)
                canvas.drawText(xLabels[i], originX + i * chartWidth / 6 - yLabelOffset / 2, originY + xLabelOffset, labelPaint);    // X轴上的值

            canvas.drawPoint(originX + i * chartWidth / 6, pointY[i], linePaint);
        }


        // 绘制折线
        for (int i = 1; i <= Math.min(animationStep, 6); i++) {

            // 检测该点是否存在数据
            if (!frozen) {
                // 不存在数据，不绘制
                if (TextUtils.isEmpty(xLabels[i])) {

                } else {
                    canvas.drawLine(originX + (i - 1) * chartWidth / 6, pointY[i - 1], originX + (i) * chartWidth / 6, pointY[i], linePaint);
                }
            } else {
                canvas.drawLine(originX + (i - 1) * chartWidth / 6, pointY[i - 1], originX + (i) * chartWidth / 6, pointY[i], linePaint);
            }
        }

        // 绘制被选中的坐标点
        if (selectedIndex != -1) {

            // 获取标签背景
            Bitmap label = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tanb);
            label.setDensity(displayMetrics.densityDpi);

            // 根据屏幕分辨率设置标签大小
            int width = label.getScaledWidth(displayMetrics);
            int height = label.getScaledHeight(displayMetrics);

            // The bubble is centred horizontally on the selected point, with its bottom edge at
            // the point's Y.
            canvas.drawBitmap(label, originX + selectedIndex * chartWidth / 6 - width / 2, pointY[selectedIndex] - height, axisPaint);
            canvas.drawText(values[selectedIndex], originX + selectedIndex * chartWidth / 6 - width / 2 + 4, pointY[selectedIndex] - height / 2, selectedPaint);
        }

        try {
            // On the first draw animationThread is null; the empty catch absorbs the resulting
            // exception, and a fresh thread is then started.
            animationThread.interrupt();
        } catch (Exception e) {
        }

        animationThread = new LineAnimationThread(this);
        animationThread.start();
    }

    // 根据值计算该值对应的坐标值
    private float valueToY(String value) {
        float result = -999;
        try {
            float thisValue = Float.parseFloat(value);

            float perValue = Integer.parseInt(yLabels[1]);

            result = originY - (thisValue * unitHeight / perValue);
        } catch (Exception e) {
        }

        return result;
    }

    public void resetAnimation() {
        // Resets only if no animation thread was ever created and nothing has been drawn;
        // otherwise the call does nothing.
        if (animationThread != null || drawn)
            return;

        animationStep = 1;
        invalidate();
    }

    public void prepareChart() {

        // 最大值
        float maxValue = 0;

        // 最小值
        float minValue = Float.MAX_VALUE;

        // values must hold at least seven numeric strings, or parseFloat throws.
        for (int i = 0; i < 7; i++) {
            float value = Float.parseFloat(values[i]);

            if (value < minValue)
                minValue = value;

            if (value > maxValue)
                maxValue = value;
        }

        // When all seven values are equal, the axis is based at zero so size becomes the value
        // itself. If they are all 0, size is 0 and the point heights below come out NaN.
        if (maxValue == minValue)
            minValue = 0;

        // 最大值 - 最小值
        float size = maxValue - minValue;

        DecimalFormat df = new DecimalFormat("##0.00");

        for (int i = 0; i < 7; i++) {
            // Label i is min + i * size / 6. For values from 10 to 70, size is 60 and the labels
            // read 10.00, 20.00, and so on up to 70.00.
            String text = df.format(size / 6 * i + minValue);
            yLabels[i] = text;
            Log.e("Y的值", text);
            // 给出标记点的Y位置，即(X轴 - Y)
            pointY[i] = originY - (Float.valueOf(values[i]) - minValue) / size * chartHeight;
        }

        // 横线，竖线颜色设置
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.parseColor("#999999"));
        axisPaint.setStrokeWidth(0.0027777778f * displayMetrics.widthPixels);
        axisPaint.setTextSize(12);

        // 画折线颜色设置
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#096ca5"));
        linePaint.setStrokeWidth(3);
        // This replaces the width of 3 set just above; on a 1080 px wide screen it also comes to 3
        // px.
        linePaint.setStrokeWidth(0.0027777778f * displayMetrics.widthPixels);

        // Y轴字体设置
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.parseColor("#444444"));
        float labelTextSize = 0.027777778f * displayMetrics.widthPixels;
        labelPaint.setTextSize(labelTextSize);
        // Y labels are drawn this far left of the axis, and X labels are shifted left by half of
        // it.
        yLabelOffset = labelTextSize * 3;

        // 标签字体设置
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(Color.parseColor("#ffffff"));
        float selectedTextSize = 0.018518519f * displayMetrics.widthPixels;
        selectedPaint.setTextSize(selectedTextSize);
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.3 dp at density 2.0 gives
        // 20.6 + 0.5, which is 21 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // 开始绘制折线图
    public void beginDrawing() {
        animationEnabled = true;
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the press selects a point; returning false for every other action leaves those
        // events unconsumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN){
            return false;
        }

        // 选中坐标点
        return selectPoint(event);
    }

    // 选中坐标点
    private boolean selectPoint(MotionEvent event) {

        // 判断是否在绘制区
        if (event.getX() > originX && event.getX() < originX + chartWidth && event.getY() < originY && event.getY() > originY - chartHeight) {

            for (int i = 0; i < 7; i++) {

                // 计算点击区域是否在该坐标点上
                if (originX + i * chartWidth / 6 + chartWidth / 12 >= event.getX()){
                    selectedIndex = i;

                    invalidate();

                    // 选中点有效
                    return true;
                }
            }
        }

        // 选中点无效
        selectedIndex = -1;

        invalidate();
        return false;
    }

    // 冻结折线图
    public void freeze(){
        // Once frozen, every segment is drawn even when its X label is empty.
        frozen = true;
    }
}
