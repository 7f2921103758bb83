/*
 * Base for the list-row views: a LinearLayout whose subclasses inflate a layout into themselves
 * through setcontent in initView and fill it in bindData.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class BaseCell extends LinearLayout {

    protected Context context;
    protected String tag;
    public BaseCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BaseCell(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    /**
     * Unlike the two constructors above, this one doesn't call initView, so the subclass must call
     * it; the others call it before any subclass field is initialized.
     */
    public BaseCell(Context context,String tag) {
        super(context);
        this.context = context;
    }
    

    protected abstract void initView();
    public abstract void bindData(Object object) throws Exception;

    public void bindData(int postion,Object object) throws Exception{
		
	}
    protected void setcontent(int contentId) {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        if (mInflater != null) {
            mInflater.inflate(contentId, this);
        }
    }
}
