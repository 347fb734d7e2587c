/*
 * Dialog with a Builder that collects a title, a message or custom view, and up to two button
 * texts with listeners. create inflates alert_layout, hides any button whose text was never set,
 * and fills the content area. It then sizes the window to 80% of the screen width and makes the
 * dialog non-cancelable. newDialog is the hook that chooses the dialog instance, so a subclass can
 * substitute its own type while reusing create.
 */
package com.tordefen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordefen.activity.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context);
	}
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View   customView;
		/**
		 * Listeners are kept package-visible; create wraps each one so it receives the dialog and
		 * the matching BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButtonText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, final DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButtonText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		// 子类（ui.base.CustomDialog）换成自己的对话框类型
		protected CustomDialog newDialog(Context context) {
			// The default dialog uses the R.style.Dialog theme.
			return new CustomDialog(context, R.style.Dialog);
		}

		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = newDialog(context);
			View layout = inflater.inflate(R.layout.alert_layout, null, true);
			dialog.addContentView(layout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// A button whose text was never set is hidden. A button with text but no listener is
			// shown, yet its click does nothing.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									// Nothing else closes the dialog, since it is made
									// non-cancelable below, so the listener must dismiss it
									// itself.
									positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// A message takes priority, and customView is ignored when both are set; with neither
			// set, the layout's own content area is left as inflated.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (customView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// The context must be an Activity, or this cast throws ClassCastException.
			Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Example: a 1080 px wide display gives a 864 px wide dialog.
			lp.width = (int) (display.getWidth() * 0.8);
			dialog.getWindow().setAttributes(lp);
			// Back presses and outside touches do not close the dialog, so a button listener has
			// to.
			dialog.setCancelable(false);
			return dialog;
		}
	}
	
}
