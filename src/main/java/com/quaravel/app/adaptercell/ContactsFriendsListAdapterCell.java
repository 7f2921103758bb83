/*
 * Inflates contacts_friends_listitem into the cell when BaseCell's constructor calls initView;
 * bindData sets nothing, so the row shows the layout exactly as it is defined.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.util.AttributeSet;

import com.quaravel.app.R;

public class ContactsFriendsListAdapterCell extends BaseCell {
    private Context context;

    public ContactsFriendsListAdapterCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ContactsFriendsListAdapterCell(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initView() {
        // 加载布局
        setcontent(R.layout.contacts_friends_listitem);

    }

    @Override
    public void bindData(Object object) throws Exception {

    }
}
