/*
 * Backs a sticky-header list of a user's activities. It keeps ongoing and finished items in two
 * lists and points mData at whichever one the header toggle selects. addData appends a page into
 * the list chosen by is_over, strips placeholder rows and re-points mData. When the shown list is
 * empty, a placeholder with id "-1" is inserted so getView renders one empty-state layout instead
 * of item rows. All rows share one header whose two tabs set mOnGoing and report the tap through
 * ITalentAdapterListener, and the section index is fixed to a single section starting at position
 * 0.
 */
package com.quaravel.app.ui.others.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.ui.others.activity.stickheader.StickyListHeadersAdapter;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;

public class TalentBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{
	private TalentController mTalentController;
	private ITalentAdapterListener mTalentAdapterListener;
	/**
	 * Once changeTypeData has run, mData is not a separate list but aliases one of the two lists
	 * below, so adding to or clearing mData changes that backing list.
	 */
	private ArrayList<MyActivity> mData = new ArrayList<MyActivity>();
	private ArrayList<MyActivity> mData_OnGoing = new ArrayList<MyActivity>();
	private ArrayList<MyActivity> mData_Overed = new ArrayList<MyActivity>();
	private final Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Selects the list to show, true meaning mData_OnGoing; header taps set it, and addData and
	 * getHeaderView read it.
	 */
	private boolean mOnGoing = true;
	
	/**
	 * Built once in the constructor as {0} with letter {'T'}, giving one section; clear() replaces
	 * both with empty arrays.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	public TalentBaseAdapter(Context context, TalentController controller,ITalentAdapterListener listener){
		mTalentController = controller;
		mTalentAdapterListener = listener;
		mContext = context;
		mInflater=LayoutInflater.from(context);

		mSectionIndices = getSectionIndices_ex();
		mSectionLetters = getSectionLetters_ex();
	}
	/**
	 * is_over "0" (any case) appends to the ongoing list, anything else to the finished list.
	 * addAll appends, so a placeholder still sits at index 0 for clearEmptyItem to remove.
	 * Example: ongoing holds only the placeholder and 5 items arrive, so the placeholder is
	 * dropped and mData shows 5 rows.
	 */
	public void addData(ArrayList<MyActivity> data,String is_over){
		if(is_over.equalsIgnoreCase("0")){
			mData_OnGoing.addAll(data);
		}else{
			mData_Overed.addAll(data);
		}
		clearEmptyItem();
		changeTypeData(mOnGoing);
	}
	/**
	 * Because mData aliases the chosen list, addEmptyItem writes the placeholder into that backing
	 * list itself, which is why addData clears placeholders before appending results.
	 */
	public void changeTypeData(boolean onGoing){
		if(onGoing){
			mData = mData_OnGoing;
		}else{
			mData = mData_Overed;
		}
		addEmptyItem();
		notifyDataSetChanged();
	}
	/**
	 * A placeholder can only be at index 0, since addEmptyItem adds one only to an empty list.
	 */
	private void clearEmptyItem(){
		if(mData_OnGoing.size() > 0 && mData_OnGoing.get(0).getActivity_id() == "-1"){
			mData_OnGoing.remove(0);
		}
		if(mData_Overed.size() > 0 && mData_Overed.get(0).getActivity_id() == "-1"){
			mData_Overed.remove(0);
		}
	}
	private void addEmptyItem(){
		if(mData.size() <= 0){
			MyActivity myActivity = new MyActivity();
			myActivity.setActivity_id("-1");
			mData.add(myActivity);
		}
	}
	/**
	 * Reports the finished list's size whichever list is shown, and counts a placeholder if one is
	 * present.
	 */
	public int getBackupDataSize(){
		return mData_Overed.size();
	}
	/**
	 * Builds a one-element array holding 0, so the whole list is one section starting at the top.
	 */
	private int[] getSectionIndices_ex() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		sectionIndices.add(0);
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}
	
	private Character[] getSectionLetters_ex() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
		    letters[i] = 'T';
		}
		return letters;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Type 1 only when the entire list is the single placeholder, so every row of a real list is
	 * type 0; getViewTypeCount declares both so recycled views stay with their own type.
	 */
	@Override
	public int getItemViewType(int position) {
		return (mData.size() == 1 && mData.get(0).getActivity_id() == "-1") ? 1:0;
		
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The empty-state layout is inflated fresh on each call and convertView is not reused for
		// it.
		return getItemViewType(position) == 1 ? 
				mInflater.inflate(R.layout.talent_activity_is_null,null) : fill_item(position,convertView, parent);
	}
	
	private View fill_item(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.talent_activity_item, null);
			viewHolder=new ViewHolder();
			viewHolder.act_title=(TextView) convertView.findViewById(R.id.act_title);
			viewHolder.act_time=(TextView) convertView.findViewById(R.id.act_time);
			viewHolder.act_adss=(TextView) convertView.findViewById(R.id.act_adress);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.act_img);
			viewHolder.timeline_top = convertView.findViewById(R.id.timeline_top);
			viewHolder.timeline_bottom = convertView.findViewById(R.id.timeline_bottom);
			viewHolder.mMonth = (TextView) convertView.findViewById(R.id.month);
			viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// The first row hides the upper timeline segment so the line starts at the first item.
		if(position == 0){
			viewHolder.timeline_top.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.timeline_top.setVisibility(View.VISIBLE);
		}
		
		MyActivity  myActivity=mData.get(position);
		
		// The date text is split around "月". For example "3月15" gives month "3月" and date "15".
		String c_time = myActivity.getC_time();
		if(!c_time.isEmpty()) {
			String[] str = c_time.split("月");
			String mon = str[0];
			String day = str[1];
			viewHolder.mMonth.setText(mon + "月");
			viewHolder.mDate.setText(day);
		}
		viewHolder.act_title.setText(myActivity.getF_name());
		// Start and end times are parsed as longs, formatted by Tools.formatyyMMdd, and only the
		// text before the first space is kept. Type "145" shows the start only, while a null or
		// any other type shows start--end.
		String[] sTime = Tools.formatyyMMdd(Long.valueOf(myActivity.getS_time())).split(" ");
		String[] eTime = Tools.formatyyMMdd(Long.valueOf(myActivity.getE_time())).split(" ");;
		if(myActivity.getType_id() == null){
			viewHolder.act_time.setText(sTime[0] + "--" + eTime[0]);
		}else{
			if(myActivity.getType_id().equals("145")){
				viewHolder.act_time.setText(sTime[0]);
			}else {
				viewHolder.act_time.setText(sTime[0] + "--" + eTime[0]);
			}
		}
		viewHolder.act_adss.setText(myActivity.getLocation());
		// The cover URL comes from ImageUrlUtils using the device size, with default_image2 as the
		// fallback drawable.
		ImageLoaderUtils.getinstance(mContext).getImage(viewHolder.img, ImageUrlUtils.getQiNiuUrl(myActivity.getCpic(), 13, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.default_image2);
		return convertView;
	}
	
	class ViewHolder{
		private TextView act_title;
		private TextView act_time;
		private TextView act_adss;
		private ImageView img;
		private View timeline_top;
		private View timeline_bottom;
		private TextView mMonth;
		private TextView mDate;
	}
	
	class HeaderViewHolder{
		LinearLayout ll_ongoing;
		LinearLayout ll_overed;
		TextView text;
		TextView tv_ongoing;
		TextView tv_overed;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.talent_header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			holder.ll_ongoing = (LinearLayout) convertView.findViewById(R.id.ll_going_activities);
			holder.ll_overed = (LinearLayout) convertView.findViewById(R.id.ll_over_activities);
			holder.tv_ongoing = (TextView) convertView.findViewById(R.id.tv_ongoing_activities);
			holder.tv_overed = (TextView) convertView.findViewById(R.id.tv_over_activities);
			ListenerActivity listenerActivity = new ListenerActivity(holder);
			holder.ll_ongoing.setOnClickListener(listenerActivity);
			holder.ll_overed.setOnClickListener(listenerActivity);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Tab backgrounds are set from mOnGoing on every bind so a recycled header matches the
		// current tab.
		CharSequence headerChar = "test";
		holder.text.setText(headerChar);
		if(mOnGoing){
			holder.tv_ongoing.setBackgroundResource(R.drawable.talent_start_01);
			holder.tv_overed.setBackgroundResource(R.drawable.talent_start_02);
		}else{
			holder.tv_ongoing.setBackgroundResource(R.drawable.talent_start_02);
			holder.tv_overed.setBackgroundResource(R.drawable.talent_start_01);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// all items share a single header
		return 1;
	}

	/**
	 * The section is clamped into 0..length-1. With {0}, every section maps to position 0, and
	 * after clear() the empty array returns 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the index of the last section starting at or before position. With {0} any
	 * non-negative position gives 0, and with the empty array after clear() it returns -1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * One listener is made per inflated header and holds that header's holder, so a tap restyles
	 * the tabs at once without a rebind.
	 */
	class ListenerActivity implements View.OnClickListener{
		HeaderViewHolder mHeaderHolder;
		ListenerActivity(HeaderViewHolder headerHolder){
			mHeaderHolder = headerHolder;
		}
		@Override
		public void onClick(View v) {
			// Only the flag, tab styling and callback change here; mData and the rows change only
			// when changeTypeData is called.
			if(v.getId() == R.id.ll_going_activities){
				mOnGoing = true;
				mHeaderHolder.tv_ongoing.setBackgroundResource(R.drawable.talent_start_01);
				mHeaderHolder.tv_overed.setBackgroundResource(R.drawable.talent_start_02);
				if(mTalentAdapterListener != null){
					mTalentAdapterListener.clickOngoing();
				}
			}else if(v.getId() == R.id.ll_over_activities){
				mOnGoing = false;
				mHeaderHolder.tv_ongoing.setBackgroundResource(R.drawable.talent_start_02);
				mHeaderHolder.tv_overed.setBackgroundResource(R.drawable.talent_start_01);
				if(mTalentAdapterListener != null){
					mTalentAdapterListener.clickOvered();
				}
			}
		}
	}
	/**
	 * Empties whichever backing list mData aliases, placeholder included, and drops the sections;
	 * the other list keeps its items.
	 */
	public void clear() {
        mData.clear();
        mSectionIndices = new int[0];
        mSectionLetters = new Character[0];
        notifyDataSetChanged();
    }
	
	/**
	 * Header tab callbacks; with a null listener a tap only restyles the tabs.
	 */
	public interface ITalentAdapterListener{
		void clickOngoing();
		void clickOvered();
	}
}
