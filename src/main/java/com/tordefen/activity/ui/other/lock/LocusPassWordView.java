/*
 * Draws a 3x3 dot grid, records the dots a finger passes over in order, and on release hands that
 * sequence to an OnCompleteListener. Touch handling updates the selected list and the drawing
 * flag, and onDraw renders from them after each invalidate. The view never saves a drawn pattern
 * on its own. The caller decides when to store one with resetPassWord and when to check one with
 * verifyPassword.
 */
package com.tordefen.activity.ui.other.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.example.lock.RoundUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码
 * 点的序号0~8（从左到右、从上到下），密码为依次连接的序号，用逗号隔开，如"0,1,2,5"；
 * 保存在SharedPreferences文件"LocusPassWordView"的"password"中。
 * 设置模式（IsSet(true)）连接少于4个点时提示重画，不回调；
 * 验证模式连接少于4个点时回调空密码""。
 */
public class LocusPassWordView extends View {
	private static final String PREFS_NAME = "LocusPassWordView";
	private static final String PREFS_KEY = "password";
	private static final int PASSWORD_MIN_LENGTH = 4; // 最少连接的点数

	private boolean isSet = false; // 是否是设置密码
	/**
	 * Holds dot indices in the order they were joined. It never contains duplicates, because
	 * addPoint skips dots already present.
	 */
	private List<Integer> selected = new ArrayList<Integer>(); // 已连接的点
	private boolean drawing = false; // 手指是否在画
	private float moveX, moveY; // 手指当前位置
	private OnCompleteListener mCompleteListener;

	private Paint normalPaint;
	private Paint selectedPaint;
	private Paint linePaint;

	public LocusPassWordView(Context context) {
		super(context);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LocusPassWordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Stroke widths are in density-independent units: at density 3 the circles use 6 px and
		// the line uses 12 px.
		float density = getResources().getDisplayMetrics().density;
		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setStyle(Paint.Style.STROKE);
		normalPaint.setStrokeWidth(2 * density);
		normalPaint.setColor(0xFFB0B0B0);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setColor(0xFF2B7CD3);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setColor(0xAA2B7CD3);
	}

	/**
	 * @param isSet true为设置密码，false为验证密码
	 */
	public void IsSet(boolean isSet) {
		this.isSet = isSet;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	// 九宫格为居中的正方形，每格边长cellSize
	private float cellSize() {
		// The grid side is the smaller view dimension. In a 900x1200 view each cell is 300 px, and
		// the grid is centred with a 150 px top margin.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		// The column is index % 3 and the row is index / 3. For index 5 in that 900x1200 view, x =
		// 0 + 300 * 2.5 = 750 and y = 150 + 300 * 1.5 = 600.
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3 + 0.5f);
	}

	/**
	 * 手指所在的点，不在任何点上时返回-1
	 */
	private int pointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			// The hit radius is a third of a cell, larger than the drawn radius of a quarter cell,
			// so a touch slightly outside a drawn circle still selects it.
			if (RoundUtil.checkInRound(x, y, cellSize() / 3, centerX(i), centerY(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = cellSize() / 4;
		// 连线
		for (int i = 1; i < selected.size(); i++) {
			int from = selected.get(i - 1);
			int to = selected.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
		}
		// While the finger is down, one more segment follows it from the last joined dot.
		if (drawing && selected.size() > 0) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, linePaint);
		}
		// 九个点
		for (int i = 0; i < 9; i++) {
			if (selected.contains(i)) {
				canvas.drawCircle(centerX(i), centerY(i), radius, selectedPaint);
			} else {
				canvas.drawCircle(centerX(i), centerY(i), radius, normalPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// A new touch clears the previous pattern, even if the last result is still on screen.
		case MotionEvent.ACTION_DOWN:
			// 重新开始画
			selected.clear();
			drawing = true;
			addPoint(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (drawing) {
				addPoint(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (drawing) {
				drawing = false;
				finishDraw();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			selected.clear();
			break;
		default:
			break;
		}
		// Every event redraws the view and returns true, so the view keeps receiving the rest of
		// the gesture.
		invalidate();
		return true;
	}

	private void addPoint(float x, float y) {
		moveX = x;
		moveY = y;
		int index = pointAt(x, y);
		// A dot is added the first time the finger enters its hit circle. A dot lying between two
		// joined dots is not added unless the finger actually touches it.
		if (index >= 0 && !selected.contains(index)) {
			selected.add(index);
		}
	}

	private void finishDraw() {
		// With four or more dots, the pattern is reported and stays on screen. With fewer dots the
		// pattern is cleared. A gesture that joined no dot reports nothing in either mode.
		if (selected.size() >= PASSWORD_MIN_LENGTH) {
			if (mCompleteListener != null) {
				mCompleteListener.onComplete(getDrawnPassword());
			}
		} else if (selected.size() > 0) {
			selected.clear();
			if (isSet) {
				Toast.makeText(getContext(), "至少连接" + PASSWORD_MIN_LENGTH + "个点，请重新绘制",
						Toast.LENGTH_SHORT).show();
			} else if (mCompleteListener != null) {
				// In verify mode an empty string signals a too-short attempt, and
				// verifyPassword("") is false.
				mCompleteListener.onComplete("");
			}
		}
	}

	/**
	 * Joins indices with commas; the whole top row followed by the right middle dot gives
	 * "0,1,2,5".
	 */
	private String getDrawnPassword() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < selected.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(selected.get(i));
		}
		return sb.toString();
	}

	private SharedPreferences getPrefs() {
		return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private String getPassword() {
		// A missing key reads as "", which isPasswordEmpty treats as no password set.
		return getPrefs().getString(PREFS_KEY, "");
	}

	/**
	 * 清除画出的图案
	 */
	public void clearPassword() {
		selected.clear();
		drawing = false;
		invalidate();
	}

	public boolean isPasswordEmpty() {
		return TextUtils.isEmpty(getPassword());
	}

	public boolean verifyPassword(String password) {
		// An empty pattern never matches, even when nothing is stored.
		return !TextUtils.isEmpty(password) && password.equals(getPassword());
	}

	/**
	 * 保存新密码
	 */
	public void resetPassWord(String password) {
		// commit writes synchronously. The string is stored as given, with no length check here.
		getPrefs().edit().putString(PREFS_KEY, password).commit();
	}

	public interface OnCompleteListener {
		void onComplete(String password);
	}
}
