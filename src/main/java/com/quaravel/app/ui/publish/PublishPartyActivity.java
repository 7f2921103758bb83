/*
 * Collects a friends' party form (start time, place, cost, who pays and a note) and submits it
 * through PublishRequest. The place comes from MapActivityPosition through its static
 * callback_map, which is registered during view setup and cleared on destroy. The payer choice
 * comes from a dialog list. check() must pass before publish() sends the request. PublishRequest
 * then reports back through success, which opens a share screen and closes this one, or through
 * faile, which shows a toast.
 */
package com.quaravel.app.ui.publish;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MapActivityPosition;
import com.quaravel.app.adapter.SelectCityCommenAdapter;
import com.quaravel.app.data.publish.PublishRequest;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.Callback_Map;
import com.quaravel.app.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishPartyActivity extends BaseActivity implements View.OnClickListener, DateTimePickDialogUtil.OnSelectTimeListener, Callback_Map, PublishRequest.DataControl{
	private TextView mTime_tv;
	private EditText mPay_money;
	private EditText mTalk_et;
	private TextView mPay_who_tv;
	private TextView mAdress_tv;
	private TextView title;
	private Button mPublish_btn;
	/**
	 * Null until getmap delivers a place; check() uses that null to detect a missing location.
	 */
	private String mAdress;
	private String mCity;
	private String mLongitude;
	private String mLatitude;
	private PublishRequest mPublishRequest;
	private ImageView mLeft_iv;
	/**
	 * Null until a payer row is tapped; it then holds that row's key, "0", "1" or "2".
	 */
	private String mPay_way;
	private Dialog mDialog;
	private SelectCityCommenAdapter mPayWhoAdapter;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_discover);
		setContent(R.layout.publish_party);
		mLeft_iv = (ImageView)findViewById(R.id.left_iv);
		mLeft_iv.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.discover_title_tv);
		title.setText("好友聚会");
		mTime_tv = (TextView) findViewById(R.id.party_time);
		mPay_money = (EditText) findViewById(R.id.pay_money);
		mTalk_et = (EditText) findViewById(R.id.party_talk);
		mPay_who_tv = (TextView) findViewById(R.id.pay_who);
		mAdress_tv = (TextView) findViewById(R.id.party_adress);
		mPublish_btn = (Button) findViewById(R.id.publish_party);
		mPublishRequest = new PublishRequest(this);
		// Registers this screen as the static receiver, so the map screen's result arrives in
		// getmap.
		MapActivityPosition.callback_map = this;
		
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		mLeft_iv.setOnClickListener(this);
		mPay_who_tv.setOnClickListener(this);
		mTime_tv.setOnClickListener(this);
		mAdress_tv.setOnClickListener(this);
		mPublish_btn.setOnClickListener(this);
		mPublishRequest.setDataControl(this);
		
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, so a newer registration is left intact.
		if (MapActivityPosition.callback_map == this) {
			MapActivityPosition.callback_map = null;
		}
		super.onDestroy();
	}

	private void showWhoDialog() {
		// Any earlier dialog is dismissed first, so only one is open at a time.
		disDialog();
		View view = View.inflate(this,R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		// Each key is what gets sent as the pay way; the label is what the user sees.
		final List<CommonKeyValue> datas = new ArrayList<CommonKeyValue>();
		datas.add(new CommonKeyValue("0", "我买单"));
		datas.add(new CommonKeyValue("1", "大家AA"));
		datas.add(new CommonKeyValue("2", "朋友买单"));
		mPayWhoAdapter = new SelectCityCommenAdapter(this, datas);
		
		listview.setAdapter(mPayWhoAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the highlighted row clears the highlight, and tapping another row moves
				// it. Either way, the tapped row's key becomes the pay way, so a second tap on the
				// same row still sets it.
				if (mPayWhoAdapter.getSelectPos() == position) {
					mPayWhoAdapter.setSelectPos(-1);
				} else {
					mPayWhoAdapter.setSelectPos(position);
				}
				mDialog.dismiss();
				mPay_who_tv.setText(datas.get(position).getValue());
				mPay_way = (datas.get(position).getKey());
				mPay_who_tv.setTag((datas.get(position).getKey()));
			}
		});

		// Content and size are set after show(); on a 1080×1920 screen the dialog becomes
		// 900×1152.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		Window window = mDialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = deviceWidth * 5 / 6;
		lp.height = deviceHeight * 3 / 5;
		window.setAttributes(lp);
	}

	private void disDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.party_time:
			// The picker is seeded with the current text of the time field.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					PublishPartyActivity.this, mTime_tv.getText().toString());
			dateTimePicKDialog.setListener(PublishPartyActivity.this);
			dateTimePicKDialog.dateTimePicKDialog(mTime_tv);
			break;
		case R.id.party_adress:
			Intent intent = new Intent(this, MapActivityPosition.class);
			startActivity(intent);
			break;
		case R.id.pay_who:
			showWhoDialog();
			break;
		case R.id.publish_party:
			if(check()){
				publish();
			}
			break;
		case R.id.left_iv:
			finish();
			break;
		default:
			break;
		}
	}
	
	private boolean check(){
		boolean flag = false;
		// The placeholder text "开始时间" counts as no time chosen. Fields are checked in order and
		// only the first missing one is toasted. The note is never checked.
		if (mTime_tv.getText().toString().equals("开始时间")) {
			showToast("请选择聚会日期");
		} else if(mAdress==null){
			showToast("请选择聚会地点");
		} else if(mPay_money.getText().toString().equals("")){
			showToast("请补充聚会费用");
		} else if(mPay_way==null){
			showToast("请选择买单方式");
		} else{
			flag = true;
		}
		return flag;
		
	}
	/**
	 * Sends the city, coordinates and address kept from getmap together with the current form
	 * text.
	 */
	private void publish() {
		mPublishRequest.publishParty("publishParty",  mCity, mTalk_et.getText().toString(), mAdress, mPay_money.getText().toString(), mTime_tv.getText().toString(),
				mPay_way, mLongitude, mLatitude);
		
	}

	@Override
	public void getmap(String city, String address, double address_lon,
			double address_lat) {
		mCity = city;
		mAdress = address;
		// The double coordinates are turned into strings by concatenation for the request.
		mLongitude = address_lon +"";
		mLatitude = address_lat +"";
		mAdress_tv.setText(address);
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void success(String share_img,String share_url) {
		Intent intent = new Intent(this,PublishPartySuccess.class);
		intent.putExtra("share_img", share_img);
		intent.putExtra("share_url", share_url);
		// The share text joins the user name, the time text and the address.
		intent.putExtra("share_content", UserInfo.getInstance().getUname()+mTime_tv.getText().toString()+"在"+mAdress+"举办聚会！");
		startActivity(intent);
		finish();
	}

	@Override
	public void faile() {
		 showToast("发布失败");
	}

}
