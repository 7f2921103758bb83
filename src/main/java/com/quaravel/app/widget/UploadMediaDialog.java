/*
 * Builds, through a fluent Builder, a dialog that lists caller-named items under an optional
 * title, plus a cancel view. create() inflates the layout and adds a title row when titleName is
 * non-empty. It then adds one row per item, picking each row's background by its position, and
 * sizes the window to 80% of the display width. Every row and the cancel view send their clicks to
 * the Builder. The Builder turns each click into a position (the row index, or −100 for cancel)
 * and forwards it, with the dialog, to the caller's listener. All setters must be called before
 * create().
 */
package com.quaravel.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 编辑页时运用的dialog
 *
 *
 */

public class UploadMediaDialog extends Dialog {

	public UploadMediaDialog(Context context, int theme) {
		super(context, theme);
	}

	public UploadMediaDialog(Context context) {
		super(context);
	}

	protected UploadMediaDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The Builder holds the configuration and also acts as the click handler. Its dialog field is
	 * set by create(), so clicks always report the most recently created dialog.
	 */
	public static class Builder implements View.OnClickListener {

		private Context context = null;
		private String itemNames[] = null;// item名字
		private String itemColor = null;
		/**
		 * Defaults are bottom gravity and R.style.mystyle as the window animation. The names and
		 * colors have no defaults.
		 */
		private int gravity = Gravity.BOTTOM;
		private String titleColor = null;
		private String titleName = null;
		private int anim = R.style.mystyle;

		private UploadMediaDialog dialog = null;

		private OnDialogItemCliclListener onItemClickCliclListener = null;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Preconditions: context must be an Activity, because the width is read through its window
		 * manager. itemNames must be set and non-empty; an empty array throws "no items". Colors
		 * must be strings that Color.parseColor accepts, such as "#333333".
		 */
		public UploadMediaDialog create() throws Exception {

			dialog = new UploadMediaDialog(context, R.style.Dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.editor_page_upload_dialog, null);
			// The content width is deviceWidth × 8 / 10, with multiplication first. For example,
			// 1080 gives 864 and 1079 gives 8632/10 = 863.
			int deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			dialog.addContentView(view, new ViewGroup.LayoutParams(deviceWidth * 8 / 10,
					ViewGroup.LayoutParams.MATCH_PARENT));

			LinearLayout item_parent_layout = (LinearLayout) view
					.findViewById(R.id.item_layout);
			
			boolean is_title = false;
			// TextUtils.isEmpty treats null as empty, so the title row appears only for real text.
			// is_title then decides the first item's background.
			if (!TextUtils.isEmpty(titleName)) {
				View titleView = inflater.inflate(
						R.layout.dialog_text_item, null);
				TextView dialog_textview = (TextView) titleView
						.findViewById(R.id.dialog_textview);
				dialog_textview.setText(titleName);
				dialog_textview.setTextColor(Color.parseColor(titleColor));
				dialog_textview.setBackgroundResource(R.drawable.dialog_whit_down_cartesian_bg);
				item_parent_layout.addView(titleView);
				is_title = true;
			}
			
			int itemLenght = itemNames.length;
			
			// The item count picks the layout: zero throws, one item gets a single standalone row,
			// and two or more go through the loop.
			switch (itemLenght) {
			case 0:
				throw new Exception("no items");
			case 1:
				View titleView = inflater.inflate(
						R.layout.dialog_text_item, null);
				TextView dialog_textview = (TextView) titleView
						.findViewById(R.id.dialog_textview);
				dialog_textview.setText(itemNames[0]);
				dialog_textview.setTextColor(Color.parseColor(itemColor));
				if(is_title){
					dialog_textview.setBackgroundResource(R.drawable.dialog_whit_up_cartesian_bg);
				}else{
					dialog_textview.setBackgroundResource(R.drawable.dialog_white_bg);
				}
				// A lone item hides its divider line.
				titleView.findViewById(R.id.dialog_line).setVisibility(View.GONE);
				// The tag stores the row index, which onClick reads back as the position.
				titleView.setTag(0);
				titleView.setOnClickListener(this);
				item_parent_layout.addView(titleView);
				break;
			default:
				for (int i = 0; i < itemLenght; i++) {
					View titleView1 = inflater.inflate(
							R.layout.dialog_text_item, null);
					TextView dialog_textview1 = (TextView) titleView1
							.findViewById(R.id.dialog_textview);
					dialog_textview1.setText(itemNames[i]);
					dialog_textview1.setTextColor(Color.parseColor(itemColor));
					// Each row starts with the middle background, then the first-row and last-row
					// checks override it in that order. For example, three items with no title
					// give: row 0 dialog_whit_down_cartesian_bg, row 1 periphery, and row 2
					// dialog_whit_up_cartesian_bg with its line hidden.
					dialog_textview1.setBackgroundResource(R.drawable.dialog_whit_periphery_cartesian_bg);
					if(i == 0)
					{
						if(is_title){
							dialog_textview1.setBackgroundResource(R.drawable.dialog_whit_up_cartesian_bg);
						}else{
							dialog_textview1.setBackgroundResource(R.drawable.dialog_whit_down_cartesian_bg);
						}
					}
					if (i == itemLenght-1) {
						titleView1.findViewById(R.id.dialog_line).setVisibility(View.GONE);
						dialog_textview1.setBackgroundResource(R.drawable.dialog_whit_up_cartesian_bg);
					}
					titleView1.setTag(i);
					titleView1.setOnClickListener(this);
					item_parent_layout.addView(titleView1);
				}
				break;
			}

			// The cancel view shares the Builder's listener; onClick maps its id to −100.
			view.findViewById(R.id.upload_clear).setOnClickListener(this);
			
			Window window = dialog.getWindow();
			window.setGravity(gravity);
			window.setWindowAnimations(anim);
			
			// 设置宽度
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// The window's attribute width is set to the same 80% value as the content view, so
			// the two agree.
			layoutParams.width = deviceWidth * 8 / 10;
			window.setAttributes(layoutParams);
			
			return dialog;
		}

		public String[] getItemNames() {
			return itemNames;
		}

		public Builder setItemNames(String[] itemNames) {
			this.itemNames = itemNames;
			return this;
		}

		public String getItemColor() {
			return itemColor;
		}

		public Builder setItemColor(String itemColor) {
			this.itemColor = itemColor;
			return this;
		}

		public int getGravity() {
			return gravity;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		public String getTitleColor() {
			return titleColor;
		}

		public Builder setTitleColor(String titleColor) {
			this.titleColor = titleColor;
			return this;
		}

		public String getTitleName() {
			return titleName;
		}

		public Builder setTitleName(String titleName) {
			this.titleName = titleName;
			return this;
		}

		public int getAnim() {
			return anim;
		}

		public Builder setAnim(int anim) {
			this.anim = anim;
			return this;
		}

		public OnDialogItemCliclListener getOnItemClickCliclListener() {
			return onItemClickCliclListener;
		}

		public Builder setOnItemClickCliclListener(
				OnDialogItemCliclListener onItemClickCliclListener) {
			this.onItemClickCliclListener = onItemClickCliclListener;
			return this;
		}

		@Override
		public void onClick(View view) {
			// −100 marks cancel and cannot clash with a row index, since row indices start at 0.
			int position = -100;
			if (view.getId() == R.id.upload_clear) {
				position = -100;
			} else {
				// Any non-cancel view routed here must carry an Integer tag, as each row does from
				// create().
				position = (Integer) view.getTag();
			}
			// Without a listener, clicks do nothing. Even cancel does not dismiss the dialog by
			// itself; dismissing is left to the listener.
			if (onItemClickCliclListener != null) {
				onItemClickCliclListener.OnDialogItem(position, view, dialog);
			}

		}

		/**
		 * Receives the position, the clicked view and the dialog from the latest create() call.
		 */
		public interface OnDialogItemCliclListener {
			void OnDialogItem(int position, View view, Dialog dialog);
		}
	}

}
