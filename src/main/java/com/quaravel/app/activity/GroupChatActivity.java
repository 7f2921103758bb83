/*
 * Runs one chat screen that serves either a one-to-one conversation or a group conversation, based
 * on Intent extras. fillView reads the extras and may first look up the peer's chat id. setData
 * then loads the conversation history, the title and the emoji pages. Text, emoji, photos, gallery
 * images, video, location and push-to-talk voice all go out through one SentChat object, which
 * calls back onSuccess so the list can refresh. Incoming messages arrive through
 * receiveChatMessage only between onResume and onPause; messages for this conversation refresh the
 * list, and all others raise a system notification. fillView uses the provider created in
 * initData, so initData has to run first.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.LocationMessageBody;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ExpressionAdapter;
import com.quaravel.app.adapter.ExpressionPagerAdapter;
import com.quaravel.app.adapter.GroupChatAdapter;
import com.quaravel.app.chat.SentChat;
import com.quaravel.app.core.ChatMessageListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MessageUpdateListener;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.core.SentChatMessageListener;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.customview.ExpandGridView;
import com.quaravel.app.customview.PasteEditText;
import com.quaravel.app.customview.SmileUtils;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.ChatUtils;
import com.quaravel.app.utils.CommonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.quaravel.app.utils.VoicePlayUtills;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button, as the incoming-message listener
 * (ChatMessageListener) and as the send-result listener (SentChatMessageListener) passed to
 * SentChat.
 */
public class GroupChatActivity extends BaseActivity implements OnClickListener, ChatMessageListener, SentChatMessageListener {
	/**
	 * Static handle to the live instance. It is set when the views are built and cleared in
	 * onDestroy only if it still points at that same instance.
	 */
	public static GroupChatActivity groupChatActivity = null;
	private PowerManager.WakeLock wakeLock;
	private RequestActivityPorvider provider = null;
	private ImageView titlebar_left_view = null;
	private ImageView titlebar_right_view = null;
	private ImageView titlebar_group_detail = null;
	private TextView title_center_textView = null;
	private TextView room_exception = null;
	private DragListView chat_content_lv = null;
	private ImageView btn_set_mode_voice = null;
	private ImageView btn_set_mode_keyboard = null;
	private ImageView btn_more = null;
	private PasteEditText et_sendmessage = null;
	/**
	 * Chat id used as the conversation key and as the voice-file owner. For a one-to-one chat it
	 * may be replaced by the looked-up id before setData runs.
	 */
	private String recevier_id = null;
	private String recevier_name = null;
	private LinearLayout more = null;
	private LinearLayout  ll_face_container = null;
	private ViewPager vPager = null;
	private List<String> reslist = null;
	private LinearLayout ll_btn_container = null;
	private LinearLayout btn_press_to_speak = null;
	private ImageView iv_emoticons_checked = null;
	private Button btn_send = null;

	private List<EMMessage> adapterData = new ArrayList<EMMessage>();
	private GroupChatAdapter adapter = null;

	private RelativeLayout recording_container = null;
	private TextView recording_txt_tip = null;
	private ImageView mic_image = null;
	/**
	 * Fourteen microphone frames. mHandler indexes them by the message's what value.
	 */
	private Drawable[] micImages;
	private VoiceRecorder voiceRecorder;
	private ImageView btn_take_picture = null;
	/**
	 * Request codes that onActivityResult switches on. Each one has to stay distinct from the
	 * others in this class.
	 */
	public final static int REQUEST_CODE_CAMERA = 18;
	public final static int REQUEST_CODE_LOCAL = 19;
	/**
	 * Destination file handed to the camera app. It is checked for existence when the camera
	 * result comes back.
	 */
	private File cameraFile = null;

	private ImageView btn_picture = null;

	private EMConversation conversation = null;

	/**
	 * Sender for every outgoing message type. It is null until setData runs, and the send paths
	 * call setType before each sendChatMessage.
	 */
	private SentChat sentChat = null;

	private ImageView btn_location = null;
	private ImageView btn_file = null;
	/**
	 * A value of 0 is the location-picker request code, which is also the code checked in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_LOCATION = 0;

	/**
	 * Chooses the group or one-to-one behavior in the title bar, the history loading, the message
	 * routing and every send call.
	 */
	private boolean is_group = false;

	private String my_id = null;

	public static final String COPY_IMAGE = "EASEMOBIMG";
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	public static final int REQUEST_CODE_SELECT_VIDEO = 25;
	public static final int REQUEST_CODE_SELECT_FILE = 24;

	private String fid = null;

	private String recevier_avatar = "";


	/**
	 * Group kind and server group id from the "grouptype" response. A type of 2 shows the
	 * group-detail button and makes that button use gid.
	 */
	private Integer type;
	private String gid;

	/**
	 * Passed back as the result code through setResult when the screen closes while MainActivity
	 * still exists.
	 */
	private int position=0;

	@Override
	public void initViewFromXML() throws Exception {
		// Publishes this instance through the static field as soon as the views are built.
		groupChatActivity = this;
		setContent(R.layout.chat_content);
		setTitleBar(R.layout.chat_title_view);
		is_hidKeyDown = false;

		titlebar_left_view = (ImageView) findViewById(R.id.titlebar_left_view);
		titlebar_right_view = (ImageView) findViewById(R.id.titlebar_right_view);
		titlebar_group_detail = (ImageView) findViewById(R.id.titlebar_group_detail);
		title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		LayoutParams lp = (LayoutParams) title_center_textView.getLayoutParams();
		// The title is limited to two thirds of the screen width. Division happens first, so a
		// width of 1000 gives 1000/3 = 333, times 2 = 666.
		lp.width = deviceWidth / 3 * 2;
		title_center_textView.setLayoutParams(lp);

		room_exception = (TextView) findViewById(R.id.room_exception);
		chat_content_lv = (DragListView) findViewById(R.id.chat_content_lv);
		btn_set_mode_voice = (ImageView) findViewById(R.id.btn_set_mode_voice);
		btn_set_mode_keyboard = (ImageView) findViewById(R.id.btn_set_mode_keyboard);
		btn_more = (ImageView) findViewById(R.id.btn_more);
		et_sendmessage = (PasteEditText) findViewById(R.id.et_sendmessage);
		ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
		more = (LinearLayout) findViewById(R.id.more);
		ll_face_container = (LinearLayout) findViewById(R.id.ll_face_container);
		vPager = (ViewPager) findViewById(R.id.vPager);
		btn_press_to_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
		iv_emoticons_checked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		btn_send = (Button) findViewById(R.id.btn_send);
		recording_container = (RelativeLayout) findViewById(R.id.recording_container);
		recording_txt_tip = (TextView) findViewById(R.id.recording_txt_tip);
		mic_image = (ImageView) findViewById(R.id.mic_image);
		btn_take_picture = (ImageView) findViewById(R.id.btn_take_picture);
		btn_picture = (ImageView) findViewById(R.id.btn_picture);
		btn_location = (ImageView) findViewById(R.id.btn_location);


	}

	@Override
	public void initData() throws Exception {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Dim screen wake lock, held only while a voice recording is in progress. The touch
		// handler acquires it on press and releases it on every exit path.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		// 显示麦克风图标的drawable
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
		                             getResources().getDrawable(R.drawable.record_animate_02),
		                             getResources().getDrawable(R.drawable.record_animate_03),
		                             getResources().getDrawable(R.drawable.record_animate_04),
		                             getResources().getDrawable(R.drawable.record_animate_05),
		                             getResources().getDrawable(R.drawable.record_animate_06),
		                             getResources().getDrawable(R.drawable.record_animate_07),
		                             getResources().getDrawable(R.drawable.record_animate_08),
		                             getResources().getDrawable(R.drawable.record_animate_09),
		                             getResources().getDrawable(R.drawable.record_animate_10),
		                             getResources().getDrawable(R.drawable.record_animate_11),
		                             getResources().getDrawable(R.drawable.record_animate_12),
		                             getResources().getDrawable(R.drawable.record_animate_13),
		                             getResources().getDrawable(R.drawable.record_animate_14), };
		// The recorder posts animation frames to mHandler, which shows them in mic_image.
		voiceRecorder = new VoiceRecorder(mHandler);
		provider=new RequestActivityPorvider(this,this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyInterfaceManager.getInstance();
		// Registers this screen for incoming chat messages only while it is in the foreground.
		// onPause removes the registration again.
		MyInterfaceManager.setReceiverChatListener(this);
	}

	@Override
	public void fillView() throws Exception {
		position= getIntent().getIntExtra("position",0);
		recevier_id = getIntent().getStringExtra("recevier_id");
		recevier_name = getIntent().getStringExtra("recevier_name");
		is_group = getIntent().getBooleanExtra("is_group", false);
		my_id = getIntent().getStringExtra("my_id");

		recevier_avatar = getIntent().getStringExtra("recevier_avatar");
		// The "room exception" banner shows whenever the id or the name is missing. The members
		// button checks the same condition.
		if(!TextUtils.isEmpty(recevier_id)&&!TextUtils.isEmpty(recevier_name)){
			room_exception.setVisibility(View.GONE);
		}else{
			room_exception.setVisibility(View.VISIBLE);
		}

		if (!is_group) {
			titlebar_right_view.setVisibility(View.GONE);
		}else{
			titlebar_right_view.setVisibility(View.VISIBLE);
			// Stores the group name in preferences for other screens to read.
			PreferenceHelper.putString("recevier_name", recevier_name);
		}
		if(!is_group){
			// An id that is not 18 characters long and has no underscore is treated as needing a
			// lookup, and the real chat id is fetched first. For example, "12345" triggers the
			// request and setData runs later in handleActionSuccess. An 18-character id, or any id
			// containing "_", goes straight to setData.
			if(recevier_id.length()!=18&&!recevier_id.contains("_")){
				RequestPersonalInformationPorvider porvider=new RequestPersonalInformationPorvider(this,this);
				porvider.requestInfro(recevier_id, "getinfro","");
			}else {
				setData();
			}
		}else {
			setData();
			// Asks for the group type after setData. The reply sets type and gid in
			// handleActionSuccess.
			provider.requestGroupType(recevier_id,"grouptype");
		}

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// "umMessage" is the action name that SendUmMsg passes to the provider.
		if(actionName.equals("umMessage")){
			showToast("umMessage");
		}else if("grouptype".equals(actionName)){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject((String) object);
				type=jsonObject.optInt("type");
				gid=jsonObject.optString("groupid");
				if(type==2){
					titlebar_group_detail.setVisibility(View.VISIBLE);
				}else {
					titlebar_group_detail.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Any other action name is taken to be the personal-info reply. Its hx_uname becomes
			// the conversation key before setData builds the chat.
			Personal_Data info=(Personal_Data)object;
			recevier_id=info.getHx_uname();
			setData();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);

	}

	public void setData(){
		// Builds the sender for the current recevier_id, so it must run after any id lookup has
		// finished. Calling it again replaces the sender, the conversation and the emoji pages.
		sentChat = new SentChat(recevier_id, recevier_name);
		sentChat.setListener(this);
		sentChat.setContext(GroupChatActivity.this);

		//区分环信发消息的用户id
		conversation = EMChatManager.getInstance().getConversation(recevier_id);
		// Opening the chat marks all of its messages as read.
		conversation.resetUnreadMsgCount();

		try {
			// Builds the 35 emoji names that getGridChildView splits into two pages.
			reslist = getExpressionRes(35);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list shown by the adapter is the conversation's own message list. Later refreshes
		// only call notifyDataSetChanged on it.
		adapterData = conversation.getAllMessages();
		MLog.e("yyg", "消息数量:" + adapterData.size());

		// With an empty history no adapter is created here. onSuccess and receiveChatMessage
		// create one the first time a message appears.
		if (adapterData != null && !adapterData.isEmpty()) {
			adapter = new GroupChatAdapter(this, adapterData, is_group, deviceWidth, deviceHeight, recevier_avatar);
			chat_content_lv.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Scrolls to the last row so the newest message is visible.
			chat_content_lv.setSelection(chat_content_lv.getCount() - 1);
		}

		title_center_textView.setText(Util.urlStringToUTF8(recevier_name));

		List<View> views = new ArrayList<View>();
		try {
			// Page 1 holds emoji 1–20 and page 2 holds the rest, each page followed by a delete
			// key.
			View gv1 = getGridChildView(1);
			View gv2 = getGridChildView(2);
			views.add(gv1);
			views.add(gv2);
			vPager.setAdapter(new ExpressionPagerAdapter(views));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(this);
		titlebar_right_view.setOnClickListener(this);
		titlebar_group_detail.setOnClickListener(this);
		btn_set_mode_keyboard.setOnClickListener(this);
		et_sendmessage.setOnClickListener(this);
		btn_set_mode_voice.setOnClickListener(this);

		// The touch listener drives the whole record, cancel and send cycle. The long-click
		// listener below returns false and does nothing else.
		btn_press_to_speak.setOnTouchListener(new PressToSpeakListen());
		btn_press_to_speak.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				if (is_hidKeyDown) {
				}
				return false;
			}
		});

		iv_emoticons_checked.setOnClickListener(this);

		btn_more.setOnClickListener(this);

		btn_send.setOnClickListener(this);

		btn_take_picture.setOnClickListener(this);
		btn_picture.setOnClickListener(this);
		btn_location.setOnClickListener(this);

		// 监听文字框
		et_sendmessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String value = arg0.toString();
				if (TextUtils.isEmpty(value)) {
					if (btn_more.getVisibility() != View.VISIBLE) {
						btn_more.setVisibility(View.VISIBLE);
						btn_send.setVisibility(View.GONE);
					}
				} else {
					if (btn_send.getVisibility() != View.VISIBLE) {
						btn_more.setVisibility(View.GONE);
						btn_send.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		et_sendmessage.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// Gaining focus in the text box closes the emoji and more panels so they don't sit
				// on top of the keyboard.
				if (arg1) {
					ll_face_container.setVisibility(View.GONE);
					ll_btn_container.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
				}
			}
		});

		// Touching the message list hides the keyboard and the panels (see PressToCleanListen).
		chat_content_lv.setOnTouchListener(new PressToCleanListen());
		// Only pull-to-refresh is enabled, and it pages older history in. Load-more stays off.
		chat_content_lv.setRefreshableAndLoadMoreable(true, false);
		chat_content_lv.setOnRefreshAndLoadMoreListener(new onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				if (adapter != null) {
					if (is_group) {
						// Loads 20 more messages from the database, older than the current first
						// item's id. Group and one-to-one chats use different loader calls.
						adapterData = conversation.loadMoreGroupMsgFromDB(((EMMessage) adapter.getItem(0)).getMsgId(), 20);
					} else {
						adapterData = conversation.loadMoreMsgFromDB(((EMMessage) adapter.getItem(0)).getMsgId(), 20);
					}
					adapter.notifyDataSetChanged();
					chat_content_lv.completeRefresh();
					chat_content_lv.getFirstVisiblePosition();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		try {
			MLog.e("yyg", "点击事件【1】");
			switch (v.getId()) {
			case R.id.btn_more:
				// Opens or closes the button panel together with its "more" container, and always
				// closes the emoji panel.
				hideKeyboard(et_sendmessage);
				if (ll_btn_container.getVisibility() == View.VISIBLE){
					ll_btn_container.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
				}else {
					ll_btn_container.setVisibility(View.VISIBLE);
					more.setVisibility(View.VISIBLE);
				}
				ll_face_container.setVisibility(View.GONE);


				break;
			case R.id.titlebar_left_view:
				// If MainActivity is gone, it is started again so the back action never leaves the
				// user with no app screen.
				if (MainActivity.mainActivity == null) {
					startActivity(new Intent(GroupChatActivity.this, MainActivity.class));
				} else {
					setResult(position);
				}
				finish();
				break;
			case R.id.btn_set_mode_voice:
				// Voice mode hides the text box, the emoji toggle and every panel, and shows the
				// press-to-speak bar. The keyboard case below reverses this.
				btn_set_mode_voice.setVisibility(View.GONE);
				btn_set_mode_keyboard.setVisibility(View.VISIBLE);
				btn_press_to_speak.setVisibility(View.VISIBLE);
				et_sendmessage.setVisibility(View.GONE);
				iv_emoticons_checked.setVisibility(View.GONE);
				ll_btn_container.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				ll_face_container.setVisibility(View.GONE);
				break;
			case R.id.btn_set_mode_keyboard:
				btn_set_mode_voice.setVisibility(View.VISIBLE);
				btn_set_mode_keyboard.setVisibility(View.GONE);
				btn_press_to_speak.setVisibility(View.GONE);
				et_sendmessage.setVisibility(View.VISIBLE);
				iv_emoticons_checked.setVisibility(View.VISIBLE);
				ll_btn_container.setVisibility(View.GONE);
				more.setVisibility(View.GONE);
				ll_face_container.setVisibility(View.GONE);
				break;

			case R.id.et_sendmessage:
				more.setVisibility(View.GONE);
				MLog.e("yyg", "点击事件【et_sendmessage】");
				break;
			case R.id.iv_emoticons_checked:
				hideKeyboard(et_sendmessage);
				ll_btn_container.setVisibility(View.GONE);
				// The emoji panel toggles the same way as the "more" panel. The keyboard is hidden
				// first so both do not fight for space.
				if (ll_face_container.getVisibility() == View.VISIBLE){
					more.setVisibility(View.GONE);
					ll_face_container.setVisibility(View.GONE);
				}else {
					more.setVisibility(View.VISIBLE);
					ll_face_container.setVisibility(View.VISIBLE);
				}


				break;
			case R.id.btn_send:
				// Without a network connection the method shows a toast and keeps the typed text.
				// Otherwise the text is sent and the box is cleared.
				if (!Util.getNetConnectState(this)) {
					showToast("请检查网络");
					break;
				}
				if (sentChat != null) {
					sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_TEXT);
					sentChat.sendChatMessage(null, et_sendmessage.getText().toString(), null,is_group, recevier_avatar,0.0,0.0);
				}
				// Clearing the box fires afterTextChanged, which swaps the send button back to
				// "more".
				et_sendmessage.setText("");
				break;
			case R.id.btn_take_picture:
				selectPicFromCamera();

				break;
			case R.id.btn_picture:
				selectPicFromLocal();

				break;

			case R.id.btn_location:
				startActivityForResult(new Intent(GroupChatActivity.this, BaiduMapActivity.class),
				        REQUEST_CODE_SELECT_LOCATION);
				break;

			case R.id.btn_video:
				MLog.e("yyg", "点击进入视频");
				// Video picking is allowed only while the chat manager reports a connection.
				if(!EMChatManager.getInstance().isConnected()){
					Toast.makeText(GroupChatActivity.this, "请确定网络连接正常。", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(this, VideoGridActivity.class);
				startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
				break;


			case R.id.titlebar_group_detail:
				Intent intent_detail=new Intent(GroupChatActivity.this,GroupDetailActivity.class);
				// When the group type is 2, the detail screen gets the gid from the server.
				// Otherwise it gets the "gid" extra this activity was started with.
				if(type==2){
					intent_detail.putExtra("group_id",gid);
				}else {
					intent_detail.putExtra("group_id",getIntent().getStringExtra("gid"));
				}
				startActivity(intent_detail);
				break;
			case R.id.titlebar_right_view:
				// The members screen gets the chat id, the name, the server gid and the type under
				// the key group_tag.
				if(!TextUtils.isEmpty(recevier_id)&&!TextUtils.isEmpty(recevier_name)){
					Intent intent1 = new Intent(this, GroupMembersListActivity.class);
					intent1.putExtra("group_id", recevier_id);
					intent1.putExtra("group_name", recevier_name);
					intent1.putExtra("gid", gid);
					intent1.putExtra("group_tag", type);
					startActivity(intent1);
				}else{
					showToast("聊天室异常。");
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统出错了");
			e.printStackTrace();
		}
	}
	/**
	 * Builds a notification request for the provider. Type "2" is a group chat and sends the chat
	 * id and name. Type "1" is a one-to-one chat and sends the part of recevier_id before the
	 * first underscore, so "abc_def" gives "abc" and an id without "_" is sent whole. Fields that
	 * do not apply are sent as a single space.
	 */
	public void SendUmMsg(String infoType){
		String type;
		String uname=PreferenceHelper.getString("hx_nickname","");
		String mid;
		String[] fidd = recevier_id.split("_");
		mid=PreferenceHelper.getString("uid","");
		String fid1=" ";
		String act_title=" ";
		String group_id=" ";
		if (is_group==true) {
			type="2";
		}
		else {
			type="1";
		}
		if (type.equals("1")) {
			fid1 = fidd[0];
		} else if (type.equals("2")) {
			group_id = recevier_id;
			act_title=recevier_name;
		}
		provider.sendUmMessage("umMessage",type, infoType,fid1,uname,act_title,group_id,mid);
	}

	public void selectPicFromLocal() throws Exception {
		Intent intent;
		// Before KitKat the code uses a generic content picker limited to images. From KitKat on
		// it picks straight from the external media images table.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 照相获取图片
	 * 
	 * @throws Exception
	 */
	public void selectPicFromCamera() throws Exception {
		if (!CommonUtils.isExitsSdcard()) {
			showToast("SD卡不存在，不能拍照");
			return;
		}
		// The photo is named from the stored username plus the current time in milliseconds, so
		// each capture gets its own file in the chat image folder.
		cameraFile = new File(PathUtil.getInstance().getImagePath(), PreferenceHelper.getString("hx_username", "")
		        + System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		// EXTRA_OUTPUT makes the camera write the full image to cameraFile, which is why the
		// result handler reads the file rather than the returned Intent.
		startActivityForResult(
		        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
		                Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed pickers are ignored. Each case catches its own exceptions and
		// uploads a log.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 发送照片
			case REQUEST_CODE_CAMERA:
				try {
					// A missing or absent file means the camera wrote nothing, so nothing is sent.
					if (cameraFile != null && cameraFile.exists()) {
						sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_IMAGE);
						sentChat.sendChatMessage(cameraFile.getAbsolutePath(), null, null, is_group, recevier_avatar,0.0,0.0);
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "聊天页面activityForResult有错", "聊天页面activityForResult有错");
				}
				break;
			// 发送本地图片
			case REQUEST_CODE_LOCAL:
				try {
					if (intent != null) {
						Uri selectedImage = intent.getData();
						if (selectedImage != null) {
							sendPicByUri(selectedImage);
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "聊天页面activityForResult有错", "聊天页面activityForResult有错");
				}
				break;
				// 发送视频
			case REQUEST_CODE_SELECT_VIDEO:
				try {
					// The video picker returns its duration in milliseconds under "dur" and its
					// path under "path".
					int duration = intent.getIntExtra("dur", 0);
					String videoPath = intent.getStringExtra("path");
					MLog.e("yyg", "路径:" + videoPath + "  时间:" + duration);
					File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
					Bitmap bitmap = null;
					FileOutputStream fos = null;
					try {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						// Makes a small thumbnail and falls back to the app's video icon when no
						// frame can be read.
						bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
						if (bitmap == null) {
							EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
						}
						fos = new FileOutputStream(file);
						// Writes the thumbnail as a JPEG at quality 100. A failure here is only
						// printed, and the video is still sent with the thumbnail path.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
					sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_VIDEO);
					// Sends the duration in whole seconds, rounded down: 15300 ms becomes "15".
					sentChat.sendChatMessage(videoPath, file.getAbsolutePath(), duration / 1000 + "", is_group, recevier_avatar,0.0,0.0);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "聊天页面activityForResult有错", "聊天页面activityForResult有错");
				}
				break;

				// 位置信息
			case REQUEST_CODE_SELECT_LOCATION:
				try {
					// Both coordinates default to 0. The message is sent only when a non-empty
					// address came back.
					double latitude = intent.getDoubleExtra("latitude", 0);
					double longitude = intent.getDoubleExtra("longitude", 0);
					String locationAddress = intent.getStringExtra("address");
					if (locationAddress != null && !locationAddress.equals("")) {
						sendLocationMsg(latitude, longitude, "", locationAddress);
					} else {
						Toast.makeText(this, "无法获取您的位置信息", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "聊天页面activityForResult有错", "聊天页面activityForResult有错");
				}

				break;
			// 发送文件
			case REQUEST_CODE_SELECT_FILE:
				try {
					if (intent != null) {
						Uri uri = intent.getData();
						if (uri != null) {
							String filePath = null;
							// For content URIs the path comes from the "_data" column. For file
							// URIs it is the URI path itself.
							if ("content".equalsIgnoreCase(uri.getScheme())) {
								String[] projection = { "_data" };
								try {
									Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
									int column_index = cursor.getColumnIndexOrThrow("_data");
									if (cursor.moveToFirst()) {
										filePath = cursor.getString(column_index);
									}
								} catch (Exception e) {
									MLog.e("yyg", "系统出错了");
									e.printStackTrace();
								}

							} else if ("file".equalsIgnoreCase(uri.getScheme())) {
								filePath = uri.getPath();
							}

							sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_FILE);
							sentChat.sendChatMessage(filePath, null, null, is_group, recevier_avatar,0.0,0.0);
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "聊天页面activityForResult有错", "聊天页面activityForResult有错");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a location message holding the address and coordinates and adds it to the
	 * conversation. It then asks SentChat to send a location with the same values.
	 */
	private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
		message.addBody(locBody);
		message.setReceipt(recevier_id);
		conversation.addMessage(message);
		sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_LOCATION);
		sentChat.sendChatMessage(imagePath, locationAddress, null, is_group, recevier_avatar,latitude,longitude);
	}

	private void sendPicByUri(Uri selectedImage) throws Exception {

		// When the resolver returns a cursor, the file path is read from the media DATA column and
		// the cursor is always closed.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_IMAGE);
		if (cursor != null) {
			String picturePath;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				picturePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}

			// Some providers yield null or the literal text "null" for the path. Both are treated
			// as a missing image.
			if (picturePath == null || picturePath.equals("null")) {
				showToast("找不到图片");
				return;
			}
			// The image is compressed against the device width before sending, and the compressed
			// file's path is what gets sent.
			String compressImagePath = BitmapUtils.compressImageFromFile(picturePath, deviceWidth);
			sentChat.sendChatMessage(compressImagePath, null, null, is_group, recevier_avatar,0.0,0.0);
		} else {
			// With no cursor, the URI path is used directly as a file path, and the image is sent
			// uncompressed if that file exists.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				showToast("找不到图片");

				return;
			}
			sentChat.sendChatMessage(file.getAbsolutePath(), null, null, is_group, recevier_avatar,0.0,0.0);
		}
	}

	@Override
	public void receiveChatMessage(Context context, final Intent intent) {
		// Listener callbacks may arrive off the main thread, so all list and view work is posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {

				try {

					String msgId = intent.getStringExtra("msgid");
					EMMessage message = EMChatManager.getInstance().getMessage(msgId);

					String mRecevierId = message.getStringAttribute("recevier_id", "");
					String sent_username = message.getStringAttribute("hx_username", "");
					MLog.e("yyg", "GroupChatActivity类接收到了消息" + "    my_id:" + my_id + "  RecevierId:" + mRecevierId
					        + "   发送给：" + recevier_id + "   sent_userName:" + sent_username);
					// A one-to-one message belongs on this screen when its hx_username attribute
					// matches the current chat id. A group message belongs here when its
					// recevier_id attribute equals my_id. Anything else becomes a notification.
					if (message.getChatType() != ChatType.GroupChat) {
						if (sent_username.equals(recevier_id)) {
							Util.playRingtone(getApplicationContext());
							Util.playVibrator(getApplicationContext());
							if (adapter == null) {
								adapter = new GroupChatAdapter(GroupChatActivity.this, adapterData, is_group,
								        deviceWidth, deviceHeight, recevier_avatar);
								chat_content_lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								adapter.notifyDataSetChanged();
							}
							// Plays the ringtone and vibration, refreshes the list and scrolls to
							// its end. The message is not added to adapterData here; the list only
							// re-reads its data.
							chat_content_lv.setSelection(adapter.getCount());

						} else {
							ShowNotifcation(intent, message);
						}
					} else {
						if (my_id.equals(mRecevierId)) {
							Util.playRingtone(getApplicationContext());
							Util.playVibrator(getApplicationContext());
							if (adapter == null) {
								adapter = new GroupChatAdapter(GroupChatActivity.this, adapterData, is_group,
								        deviceWidth, deviceHeight, recevier_avatar);
								chat_content_lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								adapter.notifyDataSetChanged();
							}
							chat_content_lv.setSelection(adapter.getCount());
						} else {
							ShowNotifcation(intent, message);
						}
					}

				} catch (Exception e) {
					MLog.e("yyg", "收到的群消息 跟新UI有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, GroupChatActivity.this, "聊天页面接收消息有错", "聊天页面接收消息有错");
				}
			}
		});
	}

	/** 显示通知 */
	protected void ShowNotifcation(Intent intent, EMMessage message) throws Exception {
		Map<String, Object> map = ChatUtils.getInstance(GroupChatActivity.this).getMapByIntent(intent);
		intent.getStringExtra("msgid");
		MessageUpdateListener listener = ListenerManager.getMessageUpdateListener();
		if (null != listener) {
			listener.onMessageUpdate();
		}
		MLog.e("GroupChatActivity", "ShowNotifcation-广播中弹通知-->" + map.toString());

		// These locals hide the fields on purpose: they describe the conversation the message came
		// from, which may not be the one on screen.
		boolean is_group = false;
		String recevier_id = "";
		String recevier_avatar = "";
		String my_id = "";

		String title = "";
		String contextStr = "";
		if (message.getChatType() == ChatType.GroupChat) {
			is_group = true;
			// Group notifications are titled with the group's nickname and open the group id.
			// One-to-one notifications use the sender's nickname and id, and take my_id from the
			// stored username.
			title = map.get("receive_nickname") == null ? "" : map.get("receive_nickname").toString();
			contextStr = map.get("message") == null ? "" : map.get("message").toString();
			recevier_id = map.get("receive_username").toString();
			recevier_avatar = map.get("recevier_avatar").toString();
			my_id = recevier_id;
		} else {
			title = map.get("sent_nickname") == null ? "" : map.get("sent_nickname").toString();
			contextStr = map.get("message") == null ? "" : map.get("message").toString();
			recevier_id = map.get("sent_username").toString();
			my_id = PreferenceHelper.getString("hx_username", "");
			recevier_avatar = map.get("recevier_avatar").toString();

		}
		String ticker = title + ":" + contextStr;
		String time = map.get("time").toString();

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_layout);
		rv.setImageViewResource(R.id.image, R.drawable.app_icon);
		rv.setTextViewText(R.id.title, title);
		rv.setTextViewText(R.id.context, contextStr);
		rv.setTextViewText(R.id.time, time);
		builder.setContent(rv);

		Intent ii = new Intent(this, GroupChatActivity.class);
		ii.putExtra("recevier_id", recevier_id);
		ii.putExtra("recevier_name", title);
		ii.putExtra("is_group", is_group);
		ii.putExtra("my_id", my_id);
		ii.putExtra("recevier_avatar", recevier_avatar);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so tapping
		// opens the conversation of the newest notification.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, ii, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(contentIntent);
		builder.setTicker(ticker);
		builder.setSmallIcon(R.drawable.app_icon);
		Notification notification = builder.build();
		// Auto-cancel removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Every message uses the same notification id, so each new one replaces the previous
		// notification instead of stacking.
		manager.notify(10001, notification);
	}

	// 收起软键盘
	private void hideKeyboard(EditText tv) throws Exception {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.hideSoftInputFromWindow(tv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Inflates one emoji grid page. Page 1 gets names 0–19 and page 2 gets names 20 to the end,
	 * each with "delete_expression" appended, so 35 names give 21 and 16 cells. Any other page
	 * number gives only the delete key.
	 */
	private View getGridChildView(int i) throws Exception {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}

		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(GroupChatActivity.this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    String filename = (String) expressionAdapter.getItem(position);
			    try {
					// A normal cell looks up the static String field on SmileUtils that has the
					// cell's name, then appends that value as smiley text.
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class<?> clz = Class.forName("com.quaravel.app.customview.SmileUtils");
						Field field = clz.getField(filename);
						et_sendmessage.append(SmileUtils.getSmiledText(GroupChatActivity.this,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(et_sendmessage.getText())) {

							// Deletes backwards from the cursor. For "ab[cd]" with the cursor at
							// 6, the last "[" is at 2, so if "[cd]" is a known smiley key all four
							// characters go; otherwise only the single character before the cursor
							// is removed.
							int selectionStart = et_sendmessage.getSelectionStart();// 获取光标的位置
							if (selectionStart > 0) {
								String body = et_sendmessage.getText().toString();
								String tempStr = body.substring(0, selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i, selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										et_sendmessage.getEditableText().delete(i, selectionStart);
									else
										et_sendmessage.getEditableText().delete(selectionStart - 1, selectionStart);
								} else {
									et_sendmessage.getEditableText().delete(selectionStart - 1, selectionStart);
								}
							}
						}

					}
				} catch (Exception e) {
					MLog.e("yyg", "系统出错了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, GroupChatActivity.this, "聊天页面获取表情有错", "聊天页面获取表情有错");
				}

			}
		});

		return view;
	}

	/**
	 * Produces "ee_1" through "ee_N". A count of 0 or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) throws Exception {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	/**
	 * On any touch-down on the message list it hides the keyboard, the emoji panel and the button
	 * panel, and consumes that down event.
	 */
	class PressToCleanListen implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				try {
					hideKeyboard(et_sendmessage);
					if (ll_face_container.getVisibility() == View.VISIBLE) {
						more.setVisibility(View.GONE);
						ll_face_container.setVisibility(View.GONE);
					}
					if (ll_btn_container.getVisibility() == View.VISIBLE) {
						ll_btn_container.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					MLog.e("sss", "点击收起出错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, GroupChatActivity.this, "聊天页面 PressToCleanListen有错", "聊天页面 PressToCleanListen有错");
				}

				return true;

			default:
				return false;
			}

		}

	}

	/**
	 * Down time of the current voice press, recorded when the finger goes down.
	 */
	private long downTime;

	// 录音按键监听器
	class PressToSpeakListen implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			try {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The recorder writes to external storage, so recording does not start when
					// storage is not mounted.
					downTime = event.getDownTime(); // 按下时间
					MLog.i("getEventTime", downTime + "");
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						showToast("发送语音需要sdcard支持！");
						return false;
					}
					btn_press_to_speak.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_press));
					wakeLock.acquire();
					recording_container.setVisibility(View.VISIBLE);
					recording_txt_tip.setText("手指上划，取消发送");
					// Recording starts under the current chat id, which also names the voice file
					// used when sending.
					voiceRecorder.startRecording(null, recevier_id, getApplicationContext());
					break;
				case MotionEvent.ACTION_MOVE:
					int[] location = new int[2];
					recording_container.getLocationOnScreen(location); // 获取界面左上角的坐标
					// dd measures how far the finger is above the bottom of the recording box.
					// With a screen height of 1920 and a box height of 400, a finger at raw Y 1600
					// gives -80, which arms sending, while a finger at 1450 gives 70, which arms
					// cancel.
					int dd = deviceHeight - (int) event.getRawY() - recording_container.getHeight();
					MLog.e("yyg", "============滑动距离=========>" + dd);
					// The send flag is set to true only here, so a recording is sent only when the
					// last move event left the finger below this threshold.
					if (dd > -50) {
						recording_txt_tip.setText("松开手指，取消发送");
						is_can_send_voideo = false;
					} else {
						recording_txt_tip.setText("手指上划，取消发送");
						is_can_send_voideo = true;
					}
					recording_txt_tip.setTextColor(getResources().getColor(R.color.white));
					break;
				case MotionEvent.ACTION_UP:
					v.setPressed(false);
					recording_container.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
					// Releasing above the top edge of the button discards the recording without
					// stopping it as a send.
					if (event.getY() < 0) {
						voiceRecorder.discardRecording();
					} else {
						try {
							int length = voiceRecorder.stopRecoding();
							// Sends only when the flag is armed and the length is positive. A
							// returned length of -1011 gets its own toast, and every other case
							// shows the too-short toast.
							if (is_can_send_voideo && (length > 0)) {
								sentChat.setType(Constants.SENT_CHAT_MESSAGE_TYPE_VOICE);
								sentChat.sendChatMessage(voiceRecorder.getVoiceFilePath(),
								        voiceRecorder.getVoiceFileName(recevier_id), Integer.toString(length), is_group, recevier_avatar,0.0,0.0);
							} else if (length == -1011) {
								showToast("无录音权限");
							} else {
								showToast("录音时间太短");
							}
							// Resets the flag so the next press has to arm sending again through a
							// move.
							is_can_send_voideo = false;
						} catch (Exception e) {
							e.printStackTrace();
							showToast("发送失败，请检测服务器是否连接");
						}
					}
					btn_press_to_speak.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_press_speak_btn));
					break;

				// Any other action, such as a cancel, restores the button, hides the box, releases
				// the lock and drops the recording.
				default:
					btn_press_to_speak.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_press_speak_btn));
					recording_container.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
					if (voiceRecorder != null) {
						voiceRecorder.discardRecording();
					}
					break;
				}
			} catch (Exception e) {
				// Any failure undoes the recording state the same way the default branch does,
				// then uploads a log.
				MLog.e("yyg", "录音过程中有错");
				btn_press_to_speak.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_press_speak_btn));
				recording_container.setVisibility(View.INVISIBLE);
				if (wakeLock != null && wakeLock.isHeld()) {
					wakeLock.release();
				}
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, GroupChatActivity.this, "聊天页面 发送语音有错", "聊天页面 发送语音有错");
			}
			// Always consumes the event so that move and up events keep reaching this listener
			// after the press.
			return true;
		}
	}

	/**
	 * Shows the microphone frame chosen by msg.what. An index outside 0–13 throws and is only
	 * printed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				mic_image.setImageDrawable(micImages[msg.what]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Whether releasing the press-to-speak button will send the recording. It is written only by
	 * the voice touch listener.
	 */
	boolean is_can_send_voideo = false;

	@Override
	public void onSuccess(final EMMessage message) {
		// Called when SentChat reports a sent message. It creates the adapter on the first message
		// and scrolls to the end.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (adapter == null) {
						adapter = new GroupChatAdapter(GroupChatActivity.this, adapterData, is_group, deviceWidth,
								deviceHeight, recevier_avatar);
						chat_content_lv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
					// A position past the last row simply scrolls to the bottom of the list.
					chat_content_lv.setSelection(adapter.getCount() + 1);
				} catch (Exception e) {
					MLog.e("yyg", "更新ListView 有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, GroupChatActivity.this, "聊天页面 更新聊天内容有错", "聊天页面 更新聊天内容有错");
				}

			}
		});
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title bar's back button: it returns to MainActivity or sets the
		// result, then finishes and reports the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (MainActivity.mainActivity == null) {
				startActivity(new Intent(GroupChatActivity.this, MainActivity.class));
			} else {
				setResult(position);
			}
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyInterfaceManager.getInstance();
		// Unregisters so that messages arriving while the screen is hidden are not handled here.
		MyInterfaceManager.setReceiverChatListener(null);
	}

	@Override
	protected void onDestroy() {
		if (VoicePlayUtills.is_play) {
			VoicePlayUtills.stopPlayVoice();
		}
		// Cleared only when the static field still points here, so a newer instance that already
		// replaced it stays reachable.
		if (groupChatActivity == this) {
			groupChatActivity = null;
		}
		super.onDestroy();
	}

}
