/*
 * Wraps a full-width PopupWindow around an inflated layout with four text items. Each item gets
 * its click handler from the caller through its own setter. The views are found in the
 * constructor, so the setters work before the popup is shown below an anchor view and later
 * dismissed.
 */
package com.quaravel.app.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 群组添加弹窗
 * 
 * 
 */
public class GroupAddPopupWindow
{
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private TextView tianjiaTV, qunzuTV, juyouTV, guanzhuTV;

    public GroupAddPopupWindow(Activity activity)
    {
        mActivity = activity;
        init();
    }

    @SuppressWarnings("deprecation")
    private void init()
    {
        View view = mActivity.getLayoutInflater().inflate(
                R.layout.group_additem, null);
        // The popup spans the full width, wraps its height and is created non-focusable.
        mPopupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        tianjiaTV = (TextView) view.findViewById(R.id.tianjia);
        qunzuTV = (TextView) view.findViewById(R.id.qunzu);
        juyouTV = (TextView) view.findViewById(R.id.juyou);
        guanzhuTV = (TextView) view.findViewById(R.id.guanzhu);
        mPopupWindow.setAnimationStyle(R.style.dialog_scale_animation);
        // Marks the popup as outside-touchable, so it can respond to taps beyond its own bounds.
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setAnimation()
    {

    }

    /**
     * Each setter replaces the item's previous handler. Passing null clears it.
     */
    public void setTianjiaListener(View.OnClickListener listener)
    {
        tianjiaTV.setOnClickListener(listener);
    }

    public void setQunzuListener(View.OnClickListener listener)
    {
        qunzuTV.setOnClickListener(listener);
    }

    public void setJuyouListener(View.OnClickListener listener)
    {
        juyouTV.setOnClickListener(listener);
    }

    public void setGuanzhuListener(View.OnClickListener listener)
    {
        guanzhuTV.setOnClickListener(listener);
    }

    public void showPopWindow(View anchor)
    {
        if (mPopupWindow != null)
        {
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
