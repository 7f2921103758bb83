/*
 * Screen that checks whether the current user may create a group and enables the sign-up button
 * only when they can. initData sends a canCreate request with the user's uid, and
 * handleActionStart shows a loading dialog while it runs. handleActionSuccess marks each of three
 * conditions (the time, third and auth flags) with a check icon. It then either enables the
 * button, which opens GroupBuildFirstActivity, or greys it out and shows a toast.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.models.GroupTeamInfo;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestGroupInfoPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class GroupBuildActivity extends BaseActivity{
	
	private ImageView backIV;
	private TextView firstTV;
	private TextView secondTV;
	private TextView thirdTV;
	private TextView knowmoreTV;
	private List<GroupTeamInfo> list = new ArrayList<GroupTeamInfo>();
	private RequestGroupInfoPorvider porvider;
	private Button signBtn;
	
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_groupbuild);
		setContent(R.layout.group_build);
		firstTV = (TextView) findViewById(R.id.first_tv);
		secondTV = (TextView) findViewById(R.id.second_tv);
		thirdTV = (TextView) findViewById(R.id.third_tv);
		backIV = (ImageView) findViewById(R.id.titlebar_back_view);
		knowmoreTV = (TextView) findViewById(R.id.titlebar_know_group);
		signBtn = (Button) findViewById(R.id.sign_btn);
		
	}

	@Override
	public void initData() throws Exception {
		GroupTeamInfo info = new GroupTeamInfo();
		info.setAction("canCreate");
		info.setUid(UserInfo.getInstance().getUid());
		porvider = new RequestGroupInfoPorvider(this,this);
		porvider.canBuildGroup("canbuildgroup", info);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		backIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		signBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GroupBuildActivity.this,GroupBuildFirstActivity.class));
			}
		});
	}
	
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Failures while reading the response, such as a missing flag, are logged rather than
		// thrown.
		try {
			// Each flag uses the string 1 for a met condition; the button is enabled only when all
			// three are 1.
			if("canbuildgroup".equals(actionName)){
				GroupTeamInfo groupinfo = (GroupTeamInfo) object;
				MLog.e("xp","创建群组"+actionName+groupinfo);
				
				setDrawablesLeft(groupinfo.getIsTime(),firstTV);
				setDrawablesLeft(groupinfo.getIsThird(),secondTV);
				setDrawablesLeft(groupinfo.getIsAuth(),thirdTV);
				
				dismissDialog();
				if(groupinfo.getIsTime().equals("1")&&groupinfo.getIsThird().equals("1") && groupinfo.getIsAuth().equals("1") ){
					signBtn.setBackground(getResources().getDrawable(R.drawable.initiate_activities));
					signBtn.setClickable(true);
				}else{
					signBtn.setBackground(getResources().getDrawable(R.drawable.initiate_activities_gray));
					signBtn.setClickable(false);
					Toast.makeText(this, "您还未满足创建群组的条件...", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			MLog.e("xp", "创建群组请求错误");
			e.printStackTrace();
			
		}
	}
	
	/**
	 * Adds the check icon to the left of tv only for 1; any other value leaves tv unchanged. The
	 * bounds are set explicitly because setCompoundDrawables draws nothing without them.
	 */
	public void setDrawablesLeft(String value,TextView tv){
		Drawable img_yes = getResources().getDrawable(R.drawable.group_build_yes);
		if(value.equals("1")){
			img_yes.setBounds(0, 0, img_yes.getMinimumWidth(),img_yes.getMinimumHeight());
			tv.setCompoundDrawables(img_yes, null, null, null);
		}
	}

}
