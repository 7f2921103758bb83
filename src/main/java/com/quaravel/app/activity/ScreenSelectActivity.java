/*
 * Shows a single-choice list for one filter and returns the tapped row to ScreenActivity. The
 * "fag" extra picks the list (1 time, 2 age, 3 constellation), and the "position" extra ticks the
 * previously chosen row. A tap finishes the screen at once, with result code row index + 1. Extra
 * "data" holds the row text, or an empty string for 不限, and extra "position" holds the row index.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenSelectActivity extends BaseActivity implements View.OnClickListener{
	
	
	/**标题*/
	private TextView titlebar_title_tv;
	/**左边箭头*/
	private ImageView titlebar_back_view;
	/**右边按钮*/
	private TextView titlebar_right_tv;
	/**列表*/
	private ListView listView;
	/**数据*/
	private List<String> list;
	private MyAdapter adapter;
	/**
	 * Index of the ticked row, where -1 ticks none. getView compares it with each row position.
	 */
	private int mPosition = -1;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.screen_select);
		setTitleBar(R.layout.titlebar_pictrueupload);
		
		titlebar_back_view = (ImageView)findViewById(R.id.titlebar_back_view);
		titlebar_title_tv = (TextView)findViewById(R.id.titlebar_title_tv);
		titlebar_title_tv.setText("选择时间");
		titlebar_right_tv = (TextView)findViewById(R.id.titlebar_right_tv);
		titlebar_right_tv.setVisibility(View.GONE);
		listView = (ListView)findViewById(R.id.listView);
	}

	/**
	 * Row 0 of every list is 不限. Any fag other than 1, 2 or 3 leaves the list empty and the title
	 * as 选择时间.
	 */
	@Override
	public void initData() throws Exception {
		mPosition = getIntent().getIntExtra("position", -1);
		int fag = getIntent().getIntExtra("fag", 0);
		list = new ArrayList<String>();
		if(fag == 1){//时间
			titlebar_title_tv.setText("出现时间");
			list.add("不限");
			list.add("15分钟");
			list.add("60分钟");
			list.add("1天");
			list.add("3天");
		}else if(fag == 2){
			titlebar_title_tv.setText("年龄");
			list.add("不限");
			list.add("20岁以下");
			list.add("20-25岁");
			list.add("25-30岁");
			list.add("30-35岁");
			list.add("35-40岁");
			list.add("40-45岁");
			list.add("45-50岁");
			list.add("50-55岁");
			list.add("55岁以上");
		}else if(fag == 3){
			titlebar_title_tv.setText("星座");
			list.add("不限");
			list.add("白羊座");
			list.add("金牛座");
			list.add("双子座");
			list.add("巨蟹座");
			list.add("狮子座");
			list.add("处女座");
			list.add("天秤座");
			list.add("天蝎座");
			list.add("射手座");
			list.add("魔羯座");
			list.add("水瓶座");
			list.add("双鱼座");
		}
		
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void fillView() {
		
	}

	@Override
	public void initListener() throws Exception {
		titlebar_back_view.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mPosition = arg2;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				if(list.get(arg2).equals("不限")){
					intent.putExtra("data", "");
				}else{
					intent.putExtra("data", list.get(arg2));
				}
				intent.putExtra("position", mPosition);
				setResult(arg2+1 , intent);
				ScreenSelectActivity.this.finish();
			
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Renders the outer list and ticks the row equal to mPosition. The item-click handler reads
	 * list by index rather than calling getItem, so the null and 0 returned below do not affect
	 * the result.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			MyAdapter.ViewHolder holder = null;
			// Recycled rows reuse the holder stored in their tag. Because of that, the tick is set
			// or cleared on every call, so a reused row never keeps another row's tick.
			if (convertView == null) {
				convertView = View.inflate(ScreenSelectActivity.this, R.layout.cell_selectactivitytype_item,null);
				holder = new MyAdapter.ViewHolder();
				holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
				holder.selectIV =(ImageView) convertView.findViewById(R.id.selected_image);
				holder.divderView = convertView.findViewById(R.id.divder_line);
				convertView.setTag(holder);
			} else {
				holder = (MyAdapter.ViewHolder) convertView.getTag();
			}
				convertView.setBackgroundResource(R.drawable.listview_item_selector);
			
			holder.titleTV.setText(list.get(position));
			if(mPosition == position)
				holder.selectIV.setVisibility(View.VISIBLE);
			else
				holder.selectIV.setVisibility(View.GONE);
			return convertView;
		}
		class ViewHolder {
			TextView titleTV;
			ImageView selectIV;
			View divderView;
		}
		
	}
	

}
