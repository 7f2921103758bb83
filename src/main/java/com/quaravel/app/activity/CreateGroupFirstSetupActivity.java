/*
 * First step of group creation: loads the available group tags into a grid, then checks the typed
 * group name and the chosen tags and passes both to CreateGroupSecondSetupActivity. initData
 * requests the tag list, and the success callback copies it into list. fillUiByData then builds a
 * selection map, one boolean per list index, and hands it to TableGvAdapter. On publish, the same
 * map is read back by index to collect the selected tag ids. A static instance field points at the
 * live activity while it exists.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.TableGvAdapter;
import com.quaravel.app.models.GroupTables;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateGroupFirstSetupActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final View TextView = null;
	private TextView titlebar_left_view;
	private Button publish;
	private GridView gv_group;
	private EditText content_et;
	/**
	 * Set to this activity in initViewFromXML and cleared in onDestroy, but only when it still
	 * points at this one.
	 */
	public static Activity instance = null;
	private List<GroupTables.Datas> list = new ArrayList<GroupTables.Datas>();
	private RequestActivityPorvider porvider;
	private ArrayList<String> arrayList;
	private TableGvAdapter tableGvAdapter;
	/**
	 * Selection flags keyed by grid position. This is the same object given to TableGvAdapter, so
	 * publish reads whatever flags are stored in it for each index.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_creategroup_firstsetup);
		setTitleBar(R.layout.title_view_black);
		titlebar_left_view = (TextView) findViewById(R.id.titlebar_left_view);
		// 设置标题
		TextView title = (TextView) findViewById(R.id.titlebar_left_viewtxt);
		title.setText("创建群组");
		publish = (Button) findViewById(R.id.publish);
		content_et = (EditText) findViewById(R.id.content_et);
		gv_group = (GridView) findViewById(R.id.gv_group);

		instance = this;
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		porvider.requestTableData("requestTableData");
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the tag request is handled. An empty result leaves the previous list and grid
		// unchanged.
		if (actionName.equals("requestTableData")) {
			List<GroupTables.Datas> tempList = (List<GroupTables.Datas>) object;
			if (tempList.size() > 0 && tempList != null) {
				list.clear();
				list.addAll(tempList);
				fillUiByData(list);
			}

		}
	}

	private void fillUiByData(List<GroupTables.Datas> list) {
		if (list.size() > 0 && list != null) {
			// A fresh map with one false entry per position keeps map and list the same size, so
			// map.get(i) in onClick finds a key for every list index.
			map = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				map.put(i, false);
			}
			tableGvAdapter = new TableGvAdapter(this, deviceWidth, deviceHeight,
					list, map);
			gv_group.setAdapter(tableGvAdapter);
		}

	}


	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(this);
		publish.setOnClickListener(this);
		gv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private CheckBox cb;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicking a cell attaches a checked-change listener that swaps the cell's
				// background between the selected and unselected drawables. This handler does not
				// write to map itself.
				cb = (CheckBox) view;
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							buttonView
									.setBackgroundResource(R.drawable.checkbox_jianqunfenzu);
						} else {
							buttonView
									.setBackgroundResource(R.drawable.checkbox_daikuang);
						}
					}
				});

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.publish:

			String groupName = content_et.getText().toString().trim();
			// Checks run in order: empty name, then no tag selected, then a name longer than 15
			// characters. The first failure shows a toast and stays on this screen.
			if (groupName.equals("") || groupName == null) {
				showToast("请输入群组名称!");
				break;
			}
			arrayList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				if (map.get(i)) {
					arrayList.add(list.get(i).getTag_id());
				}
			}
			if (arrayList.size() == 0) {
				showToast("请选择群标签!");
				break;
			}

			if (groupName.length() > 15) {
				showToast("群名称只能在15字以内!");
				break;
			}
			Intent intent = new Intent(this, CreateGroupSecondSetupActivity.class);
			intent.putExtra("groupName", groupName.toString());

			// Selected tag ids are joined with a trailing comma and sent as the groupcheckid
			// extra, e.g. ids 3 and 7 give "3,7,".
			StringBuilder sb = new StringBuilder();
			for (String each : arrayList) {
				sb.append(each + ",");
			}
			intent.putExtra("groupcheckid",
					sb.toString());
			MLog.i("groupcheckid", sb.toString());
			startActivity(intent);

			break;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing only when the field still refers to this activity keeps an older instance's
		// destruction from nulling a newer one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
	}
}
