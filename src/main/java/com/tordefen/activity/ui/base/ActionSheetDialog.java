/*
 * Bottom sheet menu. builder() inflates the layout, creates the dialog and pins it full width to
 * the bottom of the screen. addSheetItem queues entries, and show() turns the queued entries into
 * rows just before showing. builder() must run first, since setCancelable,
 * setCanceledOnTouchOutside and show all use the dialog it creates. Tapping a row calls its
 * listener with an index that starts at 1 and closes the sheet; the cancel text only closes it.
 */
package com.tordefen.activity.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择菜单：builder()后添加条目，再show()；点条目或“取消”后关闭
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	/**
	 * Kept across show() calls and rows are rebuilt from it each time, so items added after one
	 * show appear on the next.
	 */
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// 宽度铺满，贴在底部
		Window dialogWindow = dialog.getWindow();
		// LEFT with x = 0 and MATCH_PARENT width place the window edge to edge; BOTTOM with y = 0
		// keeps it flush with the bottom of the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem 条目文字
	 * @param color 条目颜色
	 * @param listener 点击回调，which从1开始
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// Clearing first keeps the rows from doubling when show() is called again.
		lLayout_content.removeAllViews();
		float density = context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < sheetItemList.size(); i++) {
			// The index starts at 1, so the first item added reports which = 1 and the third
			// reports 3.
			final int index = i + 1;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);
			// A null color falls back to Blue, #037BFF.
			textView.setTextColor(Color.parseColor((sheetItem.color == null
					? SheetItemColor.Blue : sheetItem.color).getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sheetItem.itemClickListener != null) {
						// The listener runs before the sheet closes; with a null listener, the tap
						// just closes the sheet.
						sheetItem.itemClickListener.onClick(index);
					}
					dialog.dismiss();
				}
			});
			// Each row is 45 dp converted to pixels and rounded: at density 2.0, 45 * 2 + 0.5 =
			// 90.5, which truncates to 90.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f));
			// Leaves a one-pixel gap below every row, including the last.
			lp.bottomMargin = 1;
			lLayout_content.addView(textView, lp);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
