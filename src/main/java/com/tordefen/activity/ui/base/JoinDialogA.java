/*
 * Builds a confirmation dialog for joining a product. The Builder setters only store text, flags
 * and listeners. create() inflates dialog_join_a, fills or hides each row from that stored state,
 * wires both buttons and sizes the window. Values set after create() do not affect a dialog
 * already built, and the returned dialog is not shown until the caller calls show().
 */
package com.tordefen.activity.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordefen.activity.R;
import com.tordefen.activity.util.PhoneUtil;

/**
 * 加入理财产品的确认框
 * 第一行：name1 + message1 message2（红包抵扣或预计年化+加息，name1为空时不显示）；
 * 第二行：name2 + message3（支付金额）；
 * 余额不足时（setYue(true)）显示账户余额message4和还需支付message5；
 * 用银行卡支付时（setYinhang(true)）显示银行卡message6和银行图标。
 */
public class JoinDialogA extends Dialog {

	public JoinDialogA(Context context) {
		super(context);
	}

	public JoinDialogA(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns this so calls can be chained. Text left unset stays null, and the two
	 * flags default to false, which hides the balance rows and the bank row.
	 */
	public static class Builder {
		private Context context;
		private String name1;
		private String name2;
		private String message1;
		private String message2;
		private String message3;
		private String message4;
		private String message5;
		private String message6;
		private String bankName;
		private boolean yue = false;
		private boolean yinhang = false;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setName1(String name1) {
			this.name1 = name1;
			return this;
		}

		public Builder setName2(String name2) {
			this.name2 = name2;
			return this;
		}

		public Builder setMessage1(String message1) {
			this.message1 = message1;
			return this;
		}

		public Builder setMessage2(String message2) {
			this.message2 = message2;
			return this;
		}

		public Builder setMessage3(String message3) {
			this.message3 = message3;
			return this;
		}

		public Builder setMessage4(String message4) {
			this.message4 = message4;
			return this;
		}

		public Builder setMessage5(String message5) {
			this.message5 = message5;
			return this;
		}

		public Builder setMessage6(String message6) {
			this.message6 = message6;
			return this;
		}

		/**
		 * 银行名称，用来显示银行图标
		 */
		public Builder setLogo(String bankName) {
			this.bankName = bankName;
			return this;
		}

		/**
		 * 是否显示余额不足的两行
		 */
		public Builder setYue(boolean yue) {
			this.yue = yue;
			return this;
		}

		/**
		 * 是否显示银行卡支付一行
		 */
		public Builder setYinhang(boolean yinhang) {
			this.yinhang = yinhang;
			return this;
		}

		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The layout is inflated with no parent because setContentView attaches it to the dialog
		 * further down.
		 */
		public JoinDialogA create() {
			final JoinDialogA dialog = new JoinDialogA(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_join_a, null);

			// Row one depends only on name1: an empty or null name1 hides the whole row even when
			// message1 and message2 are set. A present name1 with null messages shows blank text.
			if (TextUtils.isEmpty(name1)) {
				layout.findViewById(R.id.row1).setVisibility(View.GONE);
			} else {
				((TextView) layout.findViewById(R.id.name1)).setText(name1);
				((TextView) layout.findViewById(R.id.message1)).setText(message1);
				((TextView) layout.findViewById(R.id.message2)).setText(message2);
			}
			((TextView) layout.findViewById(R.id.name2)).setText(name2);
			((TextView) layout.findViewById(R.id.message3)).setText(message3);

			// With yue false, message4 and message5 are never read, and yue_layout is hidden as
			// one block.
			if (yue) {
				((TextView) layout.findViewById(R.id.message4)).setText(message4);
				((TextView) layout.findViewById(R.id.message5)).setText(message5);
			} else {
				layout.findViewById(R.id.yue_layout).setVisibility(View.GONE);
			}
			// bankName is mapped to a drawable id only in this branch, so with yinhang false
			// neither bankName nor message6 is used.
			if (yinhang) {
				((TextView) layout.findViewById(R.id.message6)).setText(message6);
				((ImageView) layout.findViewById(R.id.logo)).setImageResource(
						PhoneUtil.getBankPicIdByName(bankName));
			} else {
				layout.findViewById(R.id.yinhang_layout).setVisibility(View.GONE);
			}

			// A null label hides the button. A label with no listener makes the button just
			// dismiss. With a listener, nothing here dismisses the dialog, so the listener must
			// call dismiss itself if it should close.
			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			if (positiveText != null) {
				positive.setText(positiveText);
				positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							// Passing the button constant lets one listener tell the two buttons
							// apart.
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				positive.setVisibility(View.GONE);
			}
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeText != null) {
				negative.setText(negativeText);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeListener != null) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				negative.setVisibility(View.GONE);
			}

			// The content is set before the window attributes are read and changed.
			dialog.setContentView(layout);
			// 宽度为屏幕的80%
			if (context instanceof Activity) {
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				// Width is 80% of the display width in pixels, truncated, so a 1080 px wide screen
				// gives 864. This sizing only happens for an Activity context; any other context
				// leaves the window at its default width.
				lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
				dialog.getWindow().setAttributes(lp);
			}
			return dialog;
		}
	}
}
