/*
 * Fetches another user's profile data through RequestPersonalInformationPorvider and routes each
 * response back into TalentActivity by its action tag. loadTalentData records the target uid in
 * m_uid_other and issues the profile and avatar requests. handleActionSuccess unpacks the result
 * map for the general or expert view, picks the cover avatar, and passes every other tag to
 * AddFriend_or_AddUserblack. The dialog methods chain the block, report and add-friend flows, and
 * the block and add-friend requests use m_uid_other, so loadTalentData must run before them.
 */
package com.quaravel.app.ui.others.activity;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaravel.app.R;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.OtherData;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.ShowBlackListReportDialog;
import com.quaravel.app.utils.ShowReportDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalentController implements HttpActionHandle{
	private TalentActivity mTalentActivity;
	private RequestPersonalInformationPorvider mProvider;
	private Personal_Data data;
	private List<MyActivity> act_list, f_act_list;// 活动列表
	private List<DynamicInfo> dynamic_list;// 动态列表
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_list;// 圈子列表;
	private Map mapData;
	/**
	 * Target uid used by the block and add-friend requests; it stays empty until loadTalentData
	 * sets it.
	 */
	private String m_uid_other="";
	public TalentController(TalentActivity talentActivity) {
		mTalentActivity = talentActivity;
		mProvider = new RequestPersonalInformationPorvider(talentActivity, this);
	}
	
	/**
	 * onGoing true sends "0" and false sends "1", the same convention addData uses for is_over;
	 * the avatar request goes out alongside under tag requestMYavatar.
	 */
	public void loadTalentData(String uid, boolean onGoing, int page, int page_record) {
		m_uid_other = uid;
		mProvider.requestOtherInfo(uid, "otherinfo", onGoing ? "0":"1", page, page_record);
		mProvider.getUserAvatars("requestMYavatar",uid,"");
	}
	
	public void addFriend(String uid, String desc){
		mProvider.requestAddFriend("AddFriend", uid, desc);
	}
	
	/**
	 * Nothing happens on start; finish and error each only dismiss the activity's dialog.
	 */
	@Override
	public void handleActionStart(String actionTag, Object obj) {
		
	}

	@Override
	public void handleActionFinish(String actionTag, Object obj) {
		mTalentActivity.dismissDialog();
	}

	@Override
	public void handleActionError(String actionTag, Object obj) {
		mTalentActivity.dismissDialog();;
	}

	@Override
	public void handleActionSuccess(String actionTag, Object obj) {
		mTalentActivity.dismissDialog();;
		// The "otherinfo0" map carries info, three OtherData lists and three Integer totals. The
		// lists are cached in fields and then handed to the activity together with the totals.
		if (actionTag.equals("otherinfo0")) {
			mapData = (Map) obj;
			data = (Personal_Data) mapData.get("info");
			OtherData act_Data = (OtherData) mapData.get("act_list");
			OtherData dynamic_data = (OtherData) mapData.get("dynamic_list");
			OtherData group_data = (OtherData) mapData.get("group_list");
			int act_count = (Integer) mapData.get("act_total_count");
			int dynamic_count = (Integer) mapData.get("dynamic_total_count");
			int group_count = (Integer) mapData.get("group_total_count");
			// 活动
			act_list = act_Data.getEvent_data();
			// 动态
			dynamic_list = dynamic_data.getFeed_data();
			// 圈子
			group_list = group_data.getGroup_data();
			mTalentActivity.fillViewByGeneralData(data, act_list, dynamic_list, group_list,act_count, dynamic_count, group_count);
		} else if(actionTag.equals("otherinfo1")) {
			mapData = (Map) obj;
			data = (Personal_Data) mapData.get("info");
			OtherData otherData = (OtherData) mapData.get("f_event_list");
			String is_over = (String) mapData.get("is_over");
			f_act_list = otherData.getF_event_data();
			mTalentActivity.fillViewByExpertData(data, f_act_list, is_over);
		}else if(actionTag.equals("requestMYavatar")){
			// Stops at the first image whose is_cover is "1" and stores its path; if none matches,
			// recevier_avatar keeps its previous value.
			final ArrayList<ImageItem> tempList = (ArrayList<ImageItem>) obj;
			for (int i = 0; i < tempList.size(); i++) {
				ImageItem item = tempList.get(i);
				if(!TextUtils.isEmpty(item.is_cover)){
					if(item.is_cover.equals("1")){
						mTalentActivity.recevier_avatar = item.imagePath;
						break;
					}
				}
			}
		}else{
			// Every other tag, including AddFriend, Add_Userblack and JuBao sent from this class,
			// goes to the activity; exceptions are printed and swallowed so the callback returns
			// normally.
			try {
				mTalentActivity.AddFriend_or_AddUserblack(actionTag, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * The negative button opens the block confirmation with flag false, and the cancel button
	 * opens the report dialog. Failures are logged and uploaded, and the dialog is dismissed
	 * either way.
	 */
	public void ShowBlackReportDialog() throws Exception {
		ShowBlackListReportDialog.Builder builder = new ShowBlackListReportDialog.Builder(mTalentActivity);
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				try {
					showDialogExitActivity("拉黑后将不会收到对方发来的消息，可在“设置—黑名单”中解除，是否拉黑？", false);
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, mTalentActivity, "拉黑", "");
				}
				dialog.dismiss();
			}
		});
		builder.setCancelveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				try {
					ShowDialog();
				} catch (Exception e) {
					MLog.e("qrs", "显示举报对话框");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, mTalentActivity, e.toString(), "");
				}
				dialog.dismiss();
			}
		});
		ShowBlackListReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();
	}
	
	/**
	 * Each of the four buttons dismisses the dialog and sends one report category through
	 * requestJuBao; errors are only logged.
	 */
	private void ShowDialog() throws Exception {
		ShowReportDialog.Builder builder = new ShowReportDialog.Builder(mTalentActivity);
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("黄色");
				} catch (Exception e) {
					MLog.e("qrs", "黄色:" + e.toString());
				}
			}
		});
		builder.setCancelveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("反动");
				} catch (Exception e) {
					MLog.e("qrs", "反动:" + e.toString());
				}
			}
		});
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("虚假");
				} catch (Exception e) {
					MLog.e("qrs", "虚假" + e.toString());
				}
			}
		});
		builder.setReportButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("暴力");
				} catch (Exception e) {
					MLog.e("qrs", "暴力" + e.toString());
				}
			}
		});
		ShowReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * A new RequestActivityPorvider is made per report with an empty first argument, and tag
	 * "JuBao" lands in the last branch of handleActionSuccess.
	 */
	public void requestJuBao(String key) throws Exception {
		RequestActivityPorvider provider = new RequestActivityPorvider(mTalentActivity, this);
		provider.requestEventReport("", key, "JuBao");
	}
	
	/**
	 * flag true opens the add-friend dialog; false sends requestPullTheBlack for m_uid_other under
	 * tag Add_Userblack. The button-layout listener does nothing.
	 */
	private void showDialogExitActivity(String msg, final boolean flag) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(mTalentActivity);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(flag){
					try {
						ShowAddFriendsDialog();
					} catch (Exception e) {
						MLog.e("qrs", "加好友出错");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, mTalentActivity, "加好友出错", "");
					}
					dialog.dismiss();
				}else{
					mProvider.requestPullTheBlack("Add_Userblack",m_uid_other);
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 说明原因
	 */
	public void ShowAddFriendsDialog() throws Exception {
		// The input starts empty with a hint, and OK sends whatever was typed, even an empty
		// string, as the request text.
		View contentView = View.inflate(mTalentActivity, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);// 设置为普通文本类型
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(mTalentActivity);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The text is read when OK is pressed, and the request goes out under tag
            	// "AddFriend" for m_uid_other.
            	addFriend(m_uid_other, nEditText.getText().toString());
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
