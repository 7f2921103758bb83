/*
 * Lets the user pick an activity type from the server's condition data and returns it to the
 * caller. initData sends the "cityinfro" condition request and binds the adapter to the shared
 * typeList. When the reply arrives, the list is replaced with the server's types minus the first
 * entry. The caller's earlier pick arrives as "select_type_index" and is preselected. Confirm
 * returns the name, id and that index with RESULT_OK.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectActivityTypeAdapter;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.requestporvider.RequestActivityPorvider;

import java.util.ArrayList;
import java.util.List;

public class SelectActivityTypeActivity extends BaseActivity {

	private ListView listview;
	private TextView rightTV;
	private SelectActivityTypeAdapter adapter;
	private List<ConditionType> typeList = new ArrayList<ConditionType>();
	/**
	 * Index into the trimmed typeList of the last tapped row; -1 when the caller passed none.
	 */
	private int select_type_index;
	private RequestActivityPorvider porvider;
	private TextView mTitle;
	private ImageView titlebar_back_view;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_selectactivitytype);
		setTitleBar(R.layout.titlebar_selectactivitytype);
		listview = (ListView)findViewById(R.id.type_listview);
		rightTV = (TextView)findViewById(R.id.titlebar_right_tv);
		titlebar_back_view = (ImageView)findViewById(R.id.titlebar_back_view);

	}

	@Override
	public void initData() throws Exception {
		select_type_index = getIntent().getIntExtra("select_type_index", -1);
		porvider = new RequestActivityPorvider(this, this);
		// The reply is asynchronous, so typeList is empty until handleActionSuccess runs.
		getActivityCondition();
		adapter = new SelectActivityTypeAdapter(this,typeList);
		if (select_type_index >= 0) {
			adapter.setSelectPos(select_type_index);
		}
	}

	@Override
	public void fillView() throws Exception {
		listview.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping the row that is already selected clears the selection; select_type_index
				// still records the tap.
				select_type_index = arg2;
				if (adapter.getSelectPos() == arg2 )
					adapter.setSelectPos(-1);
				else
					adapter.setSelectPos(arg2);
			}
		});
		rightTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With no selection, the screen stays open and only a toast is shown.
				if(adapter.getSelectPos() == -1){
					showToast("请先选择一项后在确定");
				}else{
					ConditionType type = typeList.get(adapter.getSelectPos());
					Intent intent = new Intent();
					intent.putExtra("name", type.getType_name());
					intent.putExtra("id", type.getType_id());
					intent.putExtra("select_type_index", select_type_index);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectActivityTypeActivity.this.finish();
				
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("cityinfro".equals(actionName)) {
			ActivityCondition ac = (ActivityCondition) object;
			typeList.clear();
			// A null types list leaves typeList empty after the clear above.
			if (ac.getTypes() != null) {
				typeList.addAll(ac.getTypes());
				if (!typeList.isEmpty()) {
					// The first server entry is dropped, so row indices are one less than server
					// positions; for example, the server's third type appears at index 1.
					typeList.remove(0);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getActivityCondition(){
		porvider.requestActivityCondition("0", "cityinfro");
	}
}
