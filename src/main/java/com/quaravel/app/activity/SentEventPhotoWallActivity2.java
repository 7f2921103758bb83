/*
 * Shows the images passed in the launching Intent in a full-screen pager and lets the user delete
 * whichever page is showing, with no exception for cover images. initData builds the adapter over
 * the same list that the delete handler later shrinks, so fillView must run after initData, and
 * each removal is followed by notifyDataSetChanged. When the Intent asks for it, removing a remote
 * image also sends a delete request, and that request's start and finish callbacks show and hide a
 * loading dialog. Both back paths end in finishPage, which returns the remaining list only after
 * at least one deletion.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.LookSendActivityPhotoAdapter;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class  SentEventPhotoWallActivity2 extends BaseActivity {
	
	private List<ImageItem> photoList = null;
	private ViewPager send_photo_wall_viewpager = null;
	private LookSendActivityPhotoAdapter adapter = null;
	private int index = 0;
	private ImageView titlebar_back_view = null;
	private ImageView titlebar_delete_view = null;
	private boolean is_delete = false;	//是否删除图片
	private boolean select_is_delete = false;	//是否删除选中的图片
	private boolean delete_is_send_request = false;	//删除的是否发出请求
	private RequestPersonalInformationPorvider porvider = null;
	private String uid = null;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.sent_event_photo_wall_activity);
		setTitleBar(R.layout.titlebar_photoawall);
		send_photo_wall_viewpager = (ViewPager) findViewById(R.id.send_photo_wall_viewpager);
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		String flag = getIntent().getStringExtra("flag");
		titlebar_delete_view = (ImageView) findViewById(R.id.titlebar_delete_view);
		// A non-empty "flag" extra hides the delete button for view-only use; without it, deletion
		// is offered.
		if(flag!=null&&!flag.equals(""))
		{
			titlebar_delete_view.setVisibility(View.GONE);
		} else {
			titlebar_delete_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() throws Exception {
		// A missing "images" extra leaves the list null; the delete handler shows "无图片" instead of
		// failing.
		photoList = (List<ImageItem>) getIntent().getSerializableExtra("images");
		delete_is_send_request = getIntent().getBooleanExtra("delete_is_send_request", false);
		index = getIntent().getIntExtra("index", 0);
		uid = getIntent().getStringExtra("uid");
		adapter = new LookSendActivityPhotoAdapter(this.getApplicationContext(), photoList, deviceWidth, deviceHeight);
		porvider = new RequestPersonalInformationPorvider(SentEventPhotoWallActivity2.this, this);
	}

	@Override
	public void fillView() {
		send_photo_wall_viewpager.setAdapter(adapter);
		// The caller's "index" extra picks the first page shown, defaulting to the first image.
		send_photo_wall_viewpager.setCurrentItem(index);
	}

	@Override
	public void initListener() throws Exception {
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishPage();
			}
		});
		titlebar_delete_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(photoList != null && !photoList.isEmpty()){
						// Pager and list positions match because the adapter reads this same list.
						int currentIndex = send_photo_wall_viewpager.getCurrentItem();
						MLog.e("yyg","------------->"+currentIndex+"------------->"+photoList.size());
						// Any page can be removed, including one marked as cover, and it is
						// removed locally before the server answers.
						ImageItem item = photoList.remove(currentIndex);
						if(item.isSelected)
						{
							select_is_delete = true;
						}
						if(delete_is_send_request)
						{
							String attach_path = item.imagePath;
							// Case-insensitive "http" test: only remote images are deleted on the
							// server, while local paths just leave the list.
							if(attach_path.toLowerCase().contains("http")){
								porvider.deleteUserAvatar("delete_user_avatar", uid,attach_path,item.is_cover,""+item.attach_id);
							}
						}
						adapter.notifyDataSetChanged();
						// This flag is what makes finishPage return a result at all.
						is_delete = true;
						if(photoList.isEmpty()){
							showToast("已全部删除");
						}
					} else {
						showToast("无图片");
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了 有异常");
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void handleActionStart(String action, Object obj) {
		if("delete_user_avatar".equals(action))
		{
			showLoadingDialog();
		}
	}
	
	@Override
	public void handleActionSuccess(String action, Object obj) {
		if("delete_user_avatar".equals(action))
		{
			showToast("删除成功");
			// A reply of "1" marks that the user's avatar was removed, so the stored avatar is
			// cleared and committed.
			if( obj!=null && "1".equals(obj.toString()))
			{
				MLog.e("yyg", "用户头像被删除了。");
				UserInfo ui = UserInfo.getInstance();
				ui.setAvatar("");
				ui.commit();
			}
		}
	}
	
	@Override
	public void handleActionError(String action, Object obj) {
		if("delete_user_avatar".equals(action))
		{
			super.handleActionError(action, "删除失败");
		}
	}
	
	@Override
	public void handleActionFinish(String action, Object obj) {
		if("delete_user_avatar".equals(action))
		{
			dismissDialog();
		}
	}
	
	protected void finishPage() {
		if(is_delete){
			Intent ii = new Intent();
			// The raw ArrayList cast chooses the Serializable putExtra overload, so the incoming
			// list is expected to be an ArrayList.
			ii.putExtra("result_images", (ArrayList)photoList);
			ii.putExtra("select_is_delete", select_is_delete);
			setResult(Activity.RESULT_OK, ii);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean is_end = false;
		// The back key is routed through finishPage so any deletions are reported before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			is_end = false;
			finishPage();
		}else{
			is_end = super.onKeyDown(keyCode, event);
		}
		return is_end;
	}
	
}
