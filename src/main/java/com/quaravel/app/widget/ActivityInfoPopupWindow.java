/*
 * Wraps a PopupWindow around an inflated layout that shows an old price with a strikethrough, a
 * current price and a sign-up button. The constructor inflates the layout and finds the views
 * immediately, so the setters can be called before the popup is shown. The caller supplies the
 * button's label, background and click handler, shows the popup below an anchor view, and
 * dismisses it later.
 */
package com.quaravel.app.widget;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 活动信息弹窗
 * 
 * 
 */
public class ActivityInfoPopupWindow
{
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private TextView mOldPriceTV, mNowPriceTV;
    private Button mSignupBT;

    public ActivityInfoPopupWindow(Activity activity)
    {
        mActivity = activity;
        init();
    }

    @SuppressWarnings("deprecation")
    private void init()
    {
        View view = mActivity.getLayoutInflater().inflate(
                R.layout.activityinfo_popwindow, null);
        // The popup spans the full width and wraps its height. Passing false for focusable means
        // the popup does not take key focus.
        mPopupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        mOldPriceTV = (TextView) view.findViewById(R.id.popwindow_old_price_tv);
        mNowPriceTV = (TextView) view.findViewById(R.id.popwindow_now_price_tv);
        mSignupBT = (Button) view.findViewById(R.id.popwindow_sign_up_bt);
        mPopupWindow.setAnimationStyle(R.style.dialog_scale_animation);
    }

    public void setAnimation()
    {

    }

    public void setPrice(String oldPrice, String nowPrice)
    {
        StrikethroughSpan span = new StrikethroughSpan();
        SpannableString sp = new SpannableString(oldPrice);
        // The span runs from index 0 to the string's length, so every character of the old price
        // is struck through. An empty string gives a zero-length span.
        sp.setSpan(span, 0, oldPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOldPriceTV.setText(sp);
        mNowPriceTV.setText(nowPrice);
    }

    public void setSingnupText(String str)
    {
        mSignupBT.setText(str);
    }

    public void setSignupBackground(int resId)
    {
        mSignupBT.setBackgroundResource(resId);
    }

    public void setSignupListener(View.OnClickListener listener)
    {
        mSignupBT.setOnClickListener(listener);
    }

    public void showPopWindow(View anchor)
    {
        if (mPopupWindow != null)
        {
            // showAsDropDown places the popup just below the anchor view, aligned to its left
            // edge.
            mPopupWindow.showAsDropDown(anchor);
        }
    }
    
    public void dismissPopWindow()
    {
        if (mPopupWindow != null)
        {
            mPopupWindow.dismiss();
        }
    }
}
