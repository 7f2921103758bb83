/*
 * Shows contacts grouped into sections, each with a header and child rows, and chooses a row
 * layout from each child's state. Children with state "1", "2" or "3" get the friend layout, with
 * name, phone name, distance, avatar and a button. The button reports section, position and the
 * state code to the listener set through setMyOnclickListenter. Any other state gets the plain
 * contact layout, and tapping that row opens an SMS composer with an invitation text. Headers show
 * the child count joined to the section title.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.MyOnClickListener;
import com.quaravel.app.customview.pinnedheaderlistview.SectionedBaseAdapter;
import com.quaravel.app.models.ContactFriends;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 通讯录
 */
public class ContactFriendsAdapter extends SectionedBaseAdapter {

    /**
     * Each entry is one section, and its getChilds list holds that section's rows. Neither the
     * list nor any section's child list is null-checked in the counts or in getItem, so both must
     * be non-null.
     */
    private List<ContactFriends> datas;
    private Context context;
    /**
     * Receives button taps from friend rows. It may be left null, in which case taps are ignored.
     */
    MyOnClickListener myOnclickListenter;


    public ContactFriendsAdapter(Context context, List<ContactFriends> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public Object getItem(int section, int position) {
        return datas.get(section).getChilds().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Every child row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return datas.size();
    }

    @Override
    public int getCountForSection(int section) {
        return datas.get(section).getChilds().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolderChild holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_contactfriend_child_item, null);
                holder = new ViewHolderChild();
                holder.friendsView=convertView.findViewById(R.id.friends_view);
                holder.contactView=convertView.findViewById(R.id.contact_view);
                holder.imgIV = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.unameTV = (TextView) convertView.findViewById(R.id.uname_tv);
                holder.distanceTV = (TextView) convertView.findViewById(R.id.distance_tv);
                holder.friendPhoneNameTV = (TextView) convertView.findViewById(R.id.friend_phoneName_tv);
                holder.phoneNameTV = (TextView) convertView.findViewById(R.id.phoneName_tv);
                holder.operateBT = (Button) convertView.findViewById(R.id.operate_bt);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }
            // A recycled row may still hold the SMS listener from a contact row. It is cleared
            // first, and clickable is turned off again because setting a listener, even a null
            // one, marks the view clickable. Only the contact branch below makes the row clickable
            // again.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            // State is compared as a string with "1".equals, so a null state falls through to the
            // contact branch instead of throwing.
            if("1".equals(datas.get(section).getChilds().get(position).getState())){
                holder.friendsView.setVisibility(View.VISIBLE);
                holder.contactView.setVisibility(View.GONE);
                holder.unameTV.setText(datas.get(section).getChilds().get(position).getUname());
                holder.friendPhoneNameTV.setText(datas.get(section).getChilds().get(position).getPhoneName());
                // TextUtils.isEmpty treats null and "" alike. A non-empty distance such as "1.2km"
                // is shown as "(1.2km)", and otherwise the text is cleared so that a recycled row
                // does not keep an old value.
                if(!TextUtils.isEmpty(datas.get(section).getChilds().get(position).getDistance())){
                    holder.distanceTV.setText("("+datas.get(section).getChilds().get(position).getDistance()+")");
                }else{
                    holder.distanceTV.setText("");
                }
                holder.operateBT.setText("加为好友");
                ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.imgIV, datas.get(section).getChilds().get(position).getAvatar(), R.drawable.default_head_icon2);
                // A new listener is attached on each bind, so the captured section and position
                // always belong to the row currently shown. The final argument, 1, tells the
                // receiver which state the row was in.
                holder.operateBT.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (myOnclickListenter != null) {
                            myOnclickListenter.onClick(arg0, section, position,1);
                        }
                    }
                });
            }
            else if("2".equals(datas.get(section).getChilds().get(position).getState())){
                // Same binding as state "1". Only the button label and the code passed to the
                // listener, 2, differ.
                holder.friendsView.setVisibility(View.VISIBLE);
                holder.contactView.setVisibility(View.GONE);
                holder.unameTV.setText(datas.get(section).getChilds().get(position).getUname());
                holder.friendPhoneNameTV.setText(datas.get(section).getChilds().get(position).getPhoneName());
                if(!TextUtils.isEmpty(datas.get(section).getChilds().get(position).getDistance())){
                    holder.distanceTV.setText("("+datas.get(section).getChilds().get(position).getDistance()+")");
                }else{
                    holder.distanceTV.setText("");
                }
                holder.operateBT.setText("申请中...");
                ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.imgIV, datas.get(section).getChilds().get(position).getAvatar(), R.drawable.default_head_icon2);
                holder.operateBT.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (myOnclickListenter != null) {
                            // Reports state code 2 with the row's section and position.
                            myOnclickListenter.onClick(arg0, section, position,2);
                        }
                    }
                });
            }

            else if("3".equals(datas.get(section).getChilds().get(position).getState())){
                // Same binding again, with the label for existing friends and code 3 passed on
                // tap.
                holder.friendsView.setVisibility(View.VISIBLE);
                holder.contactView.setVisibility(View.GONE);
                holder.unameTV.setText(datas.get(section).getChilds().get(position).getUname());
                holder.friendPhoneNameTV.setText(datas.get(section).getChilds().get(position).getPhoneName());
                if(!TextUtils.isEmpty(datas.get(section).getChilds().get(position).getDistance())){
                    holder.distanceTV.setText("("+datas.get(section).getChilds().get(position).getDistance()+")");
                }else{
                    holder.distanceTV.setText("");
                }
                holder.operateBT.setText("已是好友");
                ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.imgIV, datas.get(section).getChilds().get(position).getAvatar(), R.drawable.default_head_icon2);
                holder.operateBT.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (myOnclickListenter != null) {
                            myOnclickListenter.onClick(arg0, section, position,3);
                        }
                    }
                });
            }
            else {
                // Contact rows hide the friend layout, so the button, avatar and distance views
                // are not touched here and keep whatever a recycled view last held. They are
                // hidden inside friendsView, though.
                holder.friendsView.setVisibility(View.GONE);
                holder.contactView.setVisibility(View.VISIBLE);
                holder.phoneNameTV.setText(datas.get(section).getChilds().get(position).getPhoneName());
                // The whole row is the tap target here, not a button. This also makes the row
                // clickable again after the reset above.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Invite the contact by SMS
                        Uri uri = Uri.parse("smsto:"+datas.get(section).getChilds().get(position).getPhone());
                        // ACTION_SENDTO with an smsto: URI carrying the phone number opens a
                        // message composer addressed to that number. The sms_body extra pre-fills
                        // the text from a string resource.
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", context.getResources().getString(R.string.sms_content));
                        // Started from the adapter's context, so the context passed to the
                        // constructor is what launches the composer.
                        context.startActivity(it);

                    }
                });
            }
        } catch (Exception e) {
            // Binding errors, such as a missing section or child, are logged and swallowed, and
            // the row is returned as bound so far.
            MLog.e("xp", "ContactFriends adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        try {
            ViewHolderSection holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_contactfriend_sectioned_item, null);
                holder = new ViewHolderSection();
                holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderSection) convertView.getTag();
            }
            // The int size is concatenated with the title string. For example, 3 children and a
            // title of "X" give "3X", with no separator.
            holder.titleTV.setText(datas.get(section).getChilds().size()+datas.get(section).getTitle());
        } catch (Exception e) {
            // Header binding failures are logged and swallowed like row failures.
            MLog.e("xp", "Contactfriends getsection出错");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds both layouts' views for one row, so a recycled row can switch between the friend and
     * contact layouts without new lookups.
     */
    class ViewHolderChild {
        View friendsView,contactView;
        TextView friendPhoneNameTV, phoneNameTV, unameTV, distanceTV;
        Button operateBT;
        ImageView imgIV;
    }

    class ViewHolderSection {
        TextView titleTV;
    }

    /**
     * Set before rows are shown for the first taps to be delivered. Rows bound earlier read the
     * field when tapped, so a later call still takes effect.
     */
    public void setMyOnclickListenter(MyOnClickListener myOnclickListenter) {
        this.myOnclickListenter = myOnclickListenter;
    }

}
