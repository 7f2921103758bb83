/*
 * Builds a bottom share sheet in code once, at construction, and reuses it. It holds an optional
 * tip line, an optional title, a row of five equal-width coloured buttons and a cancel button.
 * Callers set content with setContext and visibility flags with setShowType, then call
 * showPopWindow to apply the flags and show the sheet at the bottom of the parent or whole window.
 * A button tap closes the sheet and sends the stored image, text, url and title to UmengShare for
 * that button's platform.
 */
package com.quaravel.app.umeng;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaravel.app.utils.Util;
import com.umeng.socialize.media.UMImage;

/**
 * 底部弹出的分享窗口：微信、朋友圈、QQ、QQ空间、新浪微博，点选后通过 UmengShare 分享
 */
public class SharePopWindow implements View.OnClickListener {

	/**
	 * A button's index into these two arrays is its tag and its case number in onClick, so the
	 * order must match the share calls there.
	 */
	private static final String[] TARGETS = { "微信", "朋友圈", "QQ", "QQ空间", "新浪微博" };
	private static final int[] TARGET_COLORS = { 0xff2ba245, 0xff1b7f35, 0xff1e88e5, 0xff0d47a1, 0xffd32f2f };

	private Activity mActivity;
	private View mParent;
	private boolean mShowTitle;
	private boolean mShowSignUpTip;
	private UMImage mImage;
	private String mContent;
	private String mUrl;
	private String mTitle;
	private PopupWindow mPopupWindow;
	private TextView mTitleView;
	private TextView mTipView;

	/**
	 * @param parent 弹出时依附的View，为 null 时用整个窗口
	 * @param showTitle 是否显示“分享到”标题
	 * @param showSignUpTip 是否显示报名成功的提示
	 */
	public SharePopWindow(Activity activity, View parent, boolean showTitle, boolean showSignUpTip) {
		this(activity, parent, showTitle, showSignUpTip, null);
	}

	public SharePopWindow(Activity activity, boolean showTitle, boolean showSignUpTip, String id) {
		this(activity, null, showTitle, showSignUpTip, id);
	}

	/**
	 * @param id 被分享内容的 id（活动、聚说、群组、聚点等）；分享本身只用 setContext 给的内容
	 */
	public SharePopWindow(Activity activity, View parent, boolean showTitle, boolean showSignUpTip, String id) {
		this.mActivity = activity;
		this.mParent = parent;
		this.mShowTitle = showTitle;
		this.mShowSignUpTip = showSignUpTip;
		initPopWindow();
	}

	private void initPopWindow() {
		// 12 dp in pixels; used as the sheet padding and as the gap under the tip and the title.
		int padding = Util.formatDipToPx(mActivity, 12);
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(padding, padding, padding, padding);

		mTipView = new TextView(mActivity);
		mTipView.setText("报名成功！分享给好友一起来参加吧");
		mTipView.setTextColor(0xffff6600);
		mTipView.setTextSize(16);
		mTipView.setGravity(Gravity.CENTER);
		mTipView.setPadding(0, 0, 0, padding);
		root.addView(mTipView);

		mTitleView = new TextView(mActivity);
		mTitleView.setText("分享到");
		mTitleView.setTextColor(0xff333333);
		mTitleView.setTextSize(16);
		mTitleView.setPadding(0, 0, 0, padding);
		root.addView(mTitleView);

		LinearLayout targets = new LinearLayout(mActivity);
		targets.setOrientation(LinearLayout.HORIZONTAL);
		int margin = Util.formatDipToPx(mActivity, 4);
		for (int i = 0; i < TARGETS.length; i++) {
			TextView target = new TextView(mActivity);
			target.setText(TARGETS[i]);
			target.setTag(i);
			target.setTextColor(Color.WHITE);
			target.setTextSize(13);
			target.setGravity(Gravity.CENTER);
			target.setBackgroundColor(TARGET_COLORS[i]);
			target.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly among the five buttons, each 56 dp tall
			// with 4 dp side margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, Util.formatDipToPx(mActivity, 56), 1);
			lp.setMargins(margin, 0, margin, 0);
			targets.addView(target, lp);
		}
		root.addView(targets);

		TextView cancel = new TextView(mActivity);
		cancel.setText("取消");
		cancel.setTextColor(0xff333333);
		cancel.setTextSize(16);
		cancel.setGravity(Gravity.CENTER);
		cancel.setBackgroundColor(0xffe0e0e0);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Util.formatDipToPx(mActivity, 44));
		cancelLp.topMargin = padding;
		root.addView(cancel, cancelLp);

		// Focusable, with a non-null transparent background and outside touches on, so a tap
		// outside or the back key closes the sheet.
		mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * New flags take effect at the next showPopWindow, not on a sheet already showing.
	 */
	public void setShowType(boolean showTitle, boolean showSignUpTip) {
		this.mShowTitle = showTitle;
		this.mShowSignUpTip = showSignUpTip;
	}

	/**
	 * 分享的内容
	 */
	public void setContext(UMImage image, String content, String url, String title) {
		// Stored as given and read only when a button is tapped, so content set while the sheet is
		// showing is what gets shared.
		this.mImage = image;
		this.mContent = content;
		this.mUrl = url;
		this.mTitle = title;
	}

	public void showPopWindow() {
		mTitleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
		mTipView.setVisibility(mShowSignUpTip ? View.VISIBLE : View.GONE);
		View parent = mParent != null ? mParent : mActivity.getWindow().getDecorView();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// UmengShare gets a null handler here, so results of shares started from this sheet appear
		// only as toasts.
		mPopupWindow.dismiss();
		UmengShare share = UmengShare.getInstance(mActivity, null);
		// The tag set in initPopWindow is the button's index into TARGETS.
		switch ((Integer) v.getTag()) {
		case 0:
			share.shareWeixin(mImage, mContent, mUrl, mTitle);
			break;
		case 1:
			share.shareCircle(mImage, mContent, mUrl, mTitle);
			break;
		case 2:
			share.shareQQ(mImage, mContent, mUrl, mTitle);
			break;
		case 3:
			share.shareQZone(mImage, mContent, mUrl, mTitle);
			break;
		case 4:
			share.shareSina(mImage, mContent, mUrl, mTitle);
			break;
		}
	}
}
