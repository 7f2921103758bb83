/*
 * Shows two lists for the secretary inbox: system messages, and pending group-join applications.
 * Each list has its own request, tagged getSystemMessage or getSystemMessage2, and both send the
 * channel id read from preferences. handleActionSuccess dispatches on the tag and fills the
 * matching list. It shows the empty placeholder only when neither list has entries. Tapping an
 * application opens a dialog whose buttons answer the join request and refetch applications.
 * Tapping a system message opens the activity screen for "event" items, or shows the message text
 * in an overlay. Both requests are sent in initData and again on each resume once the provider
 * exists.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.MySystemMessageAdapter;
import com.quaravel.app.adapter.MySystemMessageAdapter2;
import com.quaravel.app.adapter.MySystemMessageAdapter2.Agree;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.SystemMessageListener;
import com.quaravel.app.customview.MyDialog2;
import com.quaravel.app.models.SystemMessage;
import com.quaravel.app.models.SystemMessage2;
import com.quaravel.app.models.SystemMessage2.DataLists.Apply;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemMessageActivity extends BaseActivity implements
		SystemMessageListener {
	/**
	 * Latest system messages, replaced by each getSystemMessage reply; the item click listener
	 * indexes it by the clicked position.
	 */
	private List<SystemMessage> syList = null;
	private ListView system_message_lv = null;
	private List<Map<String, Object>> data = null;
	private MySystemMessageAdapter adapter = null;
	private LinearLayout null_context_mark = null;
	private PopupWindow deleteWindow = null;
	private int viewHeight = 90;
	private String mChannelId;
	private RequestActivityPorvider porvider;
	private RequestPersonalInformationPorvider porviderPersion;
	private TextView tv_system;
	private ListView system_message_lv2;
	private MySystemMessageAdapter2 applyAdapter;
	/**
	 * Backing list for the applications adapter. It is cleared and refilled in place on each
	 * reply, so the adapter and the agree callback index the same entries.
	 */
	private List<Apply> apply_list = new ArrayList<SystemMessage2.DataLists.Apply>();
	
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.my_system_message_layout);
		null_context_mark = (LinearLayout) findViewById(R.id.null_context_mark);
		system_message_lv = (ListView) findViewById(R.id.system_message_lv);
		
		system_message_lv2 = (ListView) findViewById(R.id.system_message_lv2);
		
		findViewById(R.id.titlebar_right_view).setVisibility(View.GONE);
		TextView title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		
		// Channel "0", which is also the default when unset, gets the full secretary title, and
		// any other channel gets the short one. The same id goes with every request.
		mChannelId = PreferenceHelper.getString("channel_id", "0");
		if (mChannelId.equals("0")) {
			title_center_textView.setText("爱聚吧小秘书");
		} else {
			title_center_textView.setText("小秘书");
		}
		// Registration is cleared again in onDestroy.
		ListenerManager.setSystemMessageListener(this);
		

	}

	@Override
	public void initData() throws Exception {
		syList = new ArrayList<SystemMessage>();
		porvider = new RequestActivityPorvider(this, this);
		porviderPersion = new RequestPersonalInformationPorvider(this, this);
		// Both requests are sent together, and each reply branch looks at the other list before
		// showing the placeholder.
		porvider.requestSystemMessage("getSystemMessage", mChannelId);
		porvider.requestSystemMessage2("getSystemMessage2", mChannelId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if (actionName.equals("getSystemMessage")) {
			syList = (List<SystemMessage>) object;
			if (syList != null && !syList.isEmpty()) {
				null_context_mark.setVisibility(View.GONE);
				adapter = new MySystemMessageAdapter(SystemMessageActivity.this, syList);
				system_message_lv.setAdapter(adapter);
			} else {
				// With no messages, the list is emptied, and the placeholder shows only if no
				// applications are held either.
				system_message_lv.setAdapter(null);
				if(apply_list.size()==0){
				null_context_mark.setVisibility(View.VISIBLE);
				}
			}
		}
		if (actionName.equals("getSystemMessage2")) {
			// A null reply leaves tempList as an empty list, so the size checks below do not hit
			// null.
			List<Apply> tempList = new ArrayList<SystemMessage2.DataLists.Apply>();
			if (object!=null) {
				tempList = (List<Apply>) object;
			}
			if (tempList==null||tempList.size()==0) {
				system_message_lv2.setVisibility(View.GONE);
			} else {
				system_message_lv2.setVisibility(View.VISIBLE);
			}
			apply_list.clear();
			if(tempList.size()>0)
			apply_list.addAll(tempList);
			if (apply_list.size() > 0 || (syList != null && !syList.isEmpty())) {
				null_context_mark.setVisibility(View.GONE);
			} else {
				null_context_mark.setVisibility(View.VISIBLE);
			}
			// A fresh adapter and agree callback are attached on every reply; position indexes
			// apply_list.
			applyAdapter = new MySystemMessageAdapter2(SystemMessageActivity.this, apply_list);
			system_message_lv2.setAdapter(applyAdapter);
			applyAdapter.setAgreeListener(new Agree() {
				public void agreeOrNot(int position) {
					Apply applyinfo = apply_list.get(position);
					try {
						ShowAddFriendsDialog(applyinfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Builds a dialog with a text box for a rejection reason. The positive button sends decision
	 * 0, the negative button sends 1, and both send the trimmed text, the group id and the
	 * applicant uid, then refetch applications.
	 */
	private void ShowAddFriendsDialog(final Apply applyinfo) throws Exception {
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("在此输入拒绝理由");
		MyDialog2.Builder builder = new MyDialog2.Builder(this);
		builder.setTitle("加入群组验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				porviderPersion.requestReplyJionGroup("replyJionGroup", applyinfo.getGroupid(), 0,
						nEditText.getText().toString().trim(), applyinfo.getUid());
				// The refetch goes out right after the reply request and does not wait for its
				// result.
				porvider.requestSystemMessage2("getSystemMessage2", mChannelId);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("仁慈通过", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				porviderPersion.requestReplyJionGroup("replyJionGroup", applyinfo.getGroupid(), 1,
						nEditText.getText().toString().trim(), applyinfo.getUid());
				porvider.requestSystemMessage2("getSystemMessage2", mChannelId);
				dialog.dismiss();
			}
		});

		MyDialog2 dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		system_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes syList directly, which matches the adapter because
				// it was built from the same list.
				if (syList.get(arg2).getType().equals("event")) {
					Intent intent = new Intent();
					intent.setClass(SystemMessageActivity.this, ActivityInfoActivity.class);
					intent.putExtra("activity_id", syList.get(arg2).getSend_id());
					startActivity(intent);
				} else {
					// The overlay text view is looked up on first use, then reused; a tap on it
					// hides it again.
					tv_system = (TextView) findViewById(R.id.tv_system);
					tv_system.setVisibility(View.VISIBLE);
					tv_system.setText(syList.get(arg2).getIntro());
					tv_system.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters by setting the system-message listener back to null.
		ListenerManager.setSystemMessageListener(null);
	}

	@Override
	public void onSystemUpdate(List<Map<String, Object>> datas) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// porvider is null until initData creates it; this check skips the refetch in that case.
		if (porvider != null) {
			porvider.requestSystemMessage("getSystemMessage", mChannelId);
			porvider.requestSystemMessage2("getSystemMessage2", mChannelId);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open message overlay; only a press with no overlay showing leaves
		// the screen.
		if (tv_system!=null&&tv_system.getVisibility()==View.VISIBLE) {
			tv_system.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
