package com.quaravel.app.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyDialog;

/**
 * 与 customview.MyDialog 相同的确认对话框（标题可隐藏、提示文字、确定 / 取消），另可监听按钮栏的点击
 */
public class MyDialogView extends MyDialog {

	public MyDialogView(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends MyDialog.Builder {
		private DialogInterface.OnClickListener buttonLayoutClickListener;

		public Builder(Context context) {
			super(context);
		}

		/**
		 * 点击按钮栏（两个按钮以外的地方）的回调
		 */
		public Builder setButtonlayout(DialogInterface.OnClickListener listener) {
			this.buttonLayoutClickListener = listener;
			return this;
		}

		@Override
		public MyDialogView create() {
			final MyDialogView dialog = build(new MyDialogView(context, R.style.Dialog));
			View buttonLayout = (View) dialog.findViewById(R.id.my_dialog_positive).getParent();
			buttonLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (buttonLayoutClickListener != null) {
						buttonLayoutClickListener.onClick(dialog, 0);
					}
				}
			});
			return dialog;
		}
	}
}
