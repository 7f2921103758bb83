/*
 * Lets the user pick the host organisation for an activity from a list loaded from the server,
 * then returns the pick to the caller. initData sends the "hostlist" request and creates the
 * adapter over the shared hostlist. handleActionSuccess later replaces that list's contents in
 * place and refreshes the adapter. The caller's earlier pick comes in as "select_danwei_index" and
 * is preselected. Confirm returns that index with the host's name and id.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectActivityHostlist;
import com.quaravel.app.models.SelectActivityHostlistDataBean;
import com.quaravel.app.requestporvider.RequestActivityPorvider;

import java.util.ArrayList;
import java.util.List;

public class SelectActivitySponsor extends BaseActivity {

	private ListView listview;
	private TextView rightTV;
	private TextView titleTV;
	private ImageView titlebar_back_view;
	private SelectActivityHostlist adapter;
	private List<SelectActivityHostlistDataBean> hostlist = new ArrayList<SelectActivityHostlistDataBean>();
	private RequestActivityPorvider porvider;
	/**
	 * Index of the last tapped row, echoed back to the caller; -1 when the caller supplied none.
	 */
	private int select_danwei_index;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_selectactivitytype);
		setTitleBar(R.layout.titlebar_selectactivitytype);
		listview = (ListView)findViewById(R.id.type_listview);
		rightTV = (TextView)findViewById(R.id.titlebar_right_tv);
		titleTV = (TextView)findViewById(R.id.titlebar_title_tv);
		titlebar_back_view = (ImageView)findViewById(R.id.titlebar_back_view);
		titleTV.setText("主办单位");
	}

	@Override
	public void initData() throws Exception {
		select_danwei_index = getIntent().getIntExtra("select_danwei_index", -1);
		porvider = new RequestActivityPorvider(this, this);
		// The request is asynchronous; hostlist stays empty, and the adapter shows nothing, until
		// the "hostlist" success callback fills it.
		getActivityCondition();
		adapter = new SelectActivityHostlist(this,hostlist);
		// The restored index is set before the list has loaded, so it may point past the rows that
		// later arrive.
		if (select_danwei_index >= 0) {
			adapter.setSelectPos(select_danwei_index);
		}
	}

	@Override
	public void fillView() {
		listview.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SelectActivitySponsor.this.finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				select_danwei_index = arg2;
				if (adapter.getSelectPos() == arg2 )
					adapter.setSelectPos(-1);
				else
					adapter.setSelectPos(arg2);
			}
		});
		rightTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The size check covers a restored index larger than the loaded list and a confirm
				// tap made before loading finishes. Either case gets the same toast as no
				// selection.
				if(adapter.getSelectPos() == -1 || adapter.getSelectPos() >= hostlist.size()){
					showToast("请先选择一项后在确定");
				}else{
					SelectActivityHostlistDataBean type = hostlist.get(adapter.getSelectPos());
					Intent intent = new Intent();
					intent.putExtra("select_danwei_index", select_danwei_index);
					intent.putExtra("name", type.getName());
					intent.putExtra("id", type.getId());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		if ("hostlist".equals(actionName)) {
			List<SelectActivityHostlistDataBean> ac = (List<SelectActivityHostlistDataBean>) object;
			// The list is cleared first, so a null reply leaves an empty list instead of stale
			// hosts.
			hostlist.clear();
			if (ac != null) {
				hostlist.addAll(ac);
			}
			adapter.notifyDataSetChanged();
		}
		super.handleActionSuccess(actionName, object);
	}
	
	private void getActivityCondition(){
		porvider.requestActivityhostlist("hostlist");
	}
}
