/*
 * Shows an activity's plan text and can open it in full. Once its views are found, the fragment
 * registers with ListenerManager. onArrangeFragment then receives an ActivityInfo and puts its
 * plan into the content view. The more button either opens CheckTextDetailActivity with that text
 * or shows a toast when nothing has been filled in. onDestroy removes the registration so later
 * updates no longer reach this fragment.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.CheckTextDetailActivity;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.OnArrangeFragmentListener;
import com.quaravel.app.models.ActivityInfo;

/**
 * @功能描述     : 活动详情安排布局
 **/
public class ActivityArrangeFragment extends BaseFragment implements OnArrangeFragmentListener {
	
	private TextView  content = null;
	private ImageView btn_more=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_arrange_fragment_layout,container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// Registration comes before the views are found; both happen in this one call, so content
		// is set by the time initViewFromXML returns.
		ListenerManager.setOnArrangeFragmentListener(this);
		
		content = (TextView) getView().findViewById(R.id.content);
		btn_more=(ImageView) getView().findViewById(R.id.btn_more);
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		btn_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Covers both a view that was never filled and an ActivityInfo whose plan was
				// empty.
				if(content.getText()==null||TextUtils.isEmpty(content.getText().toString())){
					showToast("暂无更多内容可查看。");
				}else{
					Intent intent=new Intent(getActivity(), CheckTextDetailActivity.class);
					// The detail screen gets a fixed title plus the full text currently shown.
					intent.putExtra("title", "安排");
					intent.putExtra("content", content.getText().toString());
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener after the fragment is destroyed stops plan updates from writing
		// into its dead views.
		ListenerManager.setOnArrangeFragmentListener(null);
	}
	@Override
	public void onArrangeFragment(ActivityInfo activityInfo) {
		// A null ActivityInfo leaves the text already shown unchanged.
		if(activityInfo!=null){
			content.setText(activityInfo.getPlan());
		}
	}
}
