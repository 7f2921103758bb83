/*
 * Reads phone numbers from the device contacts, sends them to the server for matching, and lists
 * the reply in two pinned-header sections. readContacts builds a deduplicated list of phone and
 * name maps, and requestContactFriends posts it as JSON. handleActionSuccess splits the returned
 * ContactInfo by state into the joined and invite sections held in datas. Row buttons call back
 * through the MyOnClickListener onClick with a section and position that index into datas. Adding
 * a friend opens a reason dialog, and a successful request triggers a full re-match so the row
 * state refreshes.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ContactFriendsAdapter;
import com.quaravel.app.core.MyOnClickListener;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.pinnedheaderlistview.PinnedHeaderListView;
import com.quaravel.app.models.ContactFriends;
import com.quaravel.app.models.ContactInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友：读取手机通讯录，由服务器匹配出已注册的用户（可加为好友）和未注册的联系人（短信邀请）
 */
public class ContactFriendsActivity extends BaseActivity implements View.OnClickListener,
		MyOnClickListener {

	private PinnedHeaderListView listView;
	private View emptyView;
	/**
	 * Each element is one section with its own child list. The adapter reads this same list, so
	 * section indices from callbacks map straight into it.
	 */
	private final List<ContactFriends> datas = new ArrayList<ContactFriends>();
	private ContactFriendsAdapter adapter;
	private RequestPersonalInformationPorvider porvider;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_contact_friends);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.contact_friends_title);
		listView = (PinnedHeaderListView) findViewById(R.id.contact_friends_lv);
		emptyView = findViewById(R.id.contact_friends_empty_tv);
	}

	@Override
	public void initData() throws Exception {
		adapter = new ContactFriendsAdapter(this, datas);
		adapter.setMyOnclickListenter(this);
		porvider = new RequestPersonalInformationPorvider(this, this);
		requestContactFriends();
	}

	@Override
	public void fillView() throws Exception {
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left_view) {
			finish();
		}
	}

	/** 把通讯录里的号码和姓名交给服务器匹配 */
	private void requestContactFriends() {
		List<Map<String, String>> contacts = readContacts();
		// With no readable contacts, no request is sent and the list stays empty, showing the
		// empty view.
		if (contacts.isEmpty()) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The server receives one "phones" field holding a JSON array of objects with "phone" and
		// "phoneName" keys.
		map.put("phones", new Gson().toJson(contacts));
		showLoadingDialog();
		porvider.requestgetContactFriend(map, "requestgetContactFriend");
	}

	private List<Map<String, String>> readContacts() {
		// Keyed by the cleaned number and kept in insertion order. A number stored under several
		// contacts is sent once, at its first position, with the name of the last contact that had
		// it.
		Map<String, Map<String, String>> contacts = new LinkedHashMap<String, Map<String, String>>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cursor.getString(1);
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				// Keeps only digits and plus signs; for example, "(555) 010-1234" becomes
				// "5550101234".
				phone = phone.replaceAll("[^0-9+]", "");
				Map<String, String> contact = new HashMap<String, String>();
				contact.put("phone", phone);
				// When a contact has no display name, the number itself is sent as the name.
				contact.put("phoneName", name == null ? phone : name);
				contacts.put(phone, contact);
			}
		} catch (Exception e) {
			// A read failure, such as a missing contacts permission, is logged, and any contacts
			// collected before it are still returned.
			MLog.e("ContactFriendsActivity", "读取通讯录失败: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<Map<String, String>>(contacts.values());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		if ("requestgetContactFriend".equals(actionName)) {
			List<ContactInfo> joined = new ArrayList<ContactInfo>();
			List<ContactInfo> invite = new ArrayList<ContactInfo>();
			if (object != null) {
				for (ContactInfo info : (List<ContactInfo>) object) {
					String state = info.getState();
					// States "1", "2" and "3" go into the joined section; any other value,
					// including null, goes to invite.
					if ("1".equals(state) || "2".equals(state) || "3".equals(state)) {
						joined.add(info);
					} else {
						invite.add(info);
					}
				}
			}
			// Sections are rebuilt from scratch on each reply, joined first; an empty group adds
			// no header.
			datas.clear();
			addSection(joined, getString(R.string.contact_friends_joined));
			addSection(invite, getString(R.string.contact_friends_invite));
			adapter.notifyDataSetChanged();
		} else if ("AddFriend".equals(actionName)) {
			showToast("好友申请已发送");
			// Re-matching all contacts refreshes each row's button state from the server.
			requestContactFriends();
		}
	}

	private void addSection(List<ContactInfo> childs, String title) {
		if (childs.isEmpty()) {
			return;
		}
		ContactFriends section = new ContactFriends();
		section.setChilds(childs);
		section.setTitle(title);
		datas.add(section);
	}

	/** 列表按钮：1 加为好友，2 申请中，3 已是好友 */
	@Override
	public void onClick(View view, int section, int position, int flag) {
		// section and position index datas as rebuilt by the last reply.
		final ContactInfo info = datas.get(section).getChilds().get(position);
		switch (flag) {
		case 1:
			showAddFriendDialog(info);
			break;
		case 2:
			showToast("已申请，等待对方验证");
			break;
		// Flag 3 and any other value do nothing here.
		default:
			break;
		}
	}

	private void showAddFriendDialog(final ContactInfo info) {
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The reason is sent as typed, even when empty, and no loading dialog is shown for
				// this request.
				porvider.requestAddFriend("AddFriend", info.getUid(), nEditText.getText().toString());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
