/*
 * Shows one comment from a JuShuoComList.ComList: initView inflates cell_comment_listitem and
 * caches its views, and the two-argument bindData fills them and wires the avatar click. The
 * single-argument bindData does nothing, so callers must use the position overload for this cell
 * to show anything. Clicking the avatar opens TalentActivity for the commenter.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.JuShuoComList;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.Util;

/**
 * 说吧 评论列表adapter cell
 */
public class JuShuoCommentListAdapterCell extends BaseCell {
	private Context context;
	TextView comment_line,lv,uname,content,timeTV;
	ImageView comment_avatar;
	ScoreBar scoreBar;

	public JuShuoCommentListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public JuShuoCommentListAdapterCell(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.cell_comment_listitem);
		scoreBar = (ScoreBar) findViewById(R.id.comment_score_sb);
		uname=(TextView) findViewById(R.id.comment_uname_tv);
		lv=(TextView) findViewById(R.id.comment_lv_number_tv);
		content=(TextView) findViewById(R.id.comment_content_tv);
		timeTV=(TextView) findViewById(R.id.comment_time_tv);
		comment_avatar=(ImageView) findViewById(R.id.comment_avatar);
		comment_line = (TextView)findViewById(R.id.comment_line);
	}

	@Override
	public void bindData(Object object) throws Exception {
		
	}

	@Override
	@SuppressWarnings("null")
	public void bindData(int position, Object object) {
		// comList is final so the anonymous click listener below can capture it. Each bind
		// installs a new listener, which replaces the one set by the previous bind of this view.
		final JuShuoComList.ComList comList =(JuShuoComList.ComList) object;
		ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(comment_avatar, comList.getAvatar(), R.drawable.default_head_icon2);
		// A null name shows "游客" (guest) instead of an empty field.
		uname.setText(comList.getUname()==null?"游客":comList.getUname());
		// The comment text passes through Util.urlStringToUTF8 before it is displayed.
		String decode = Util.urlStringToUTF8(comList.getText());
		content.setText(decode);
		// A null creation time is shown as "刚刚" (just now); otherwise the stored string is shown
		// unchanged.
		if(comList.getCreate_time()==null){
			timeTV.setText("刚刚");
		}	
		else{
			timeTV.setText(comList.getCreate_time());
		}
		comment_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,TalentActivity.class);
				// The extras carry the commenter's user_id and raw name, so the name extra can be
				// null even while the label shows the guest text.
				intent.putExtra("uid", comList.getUser_id());
				intent.putExtra("name", comList.getUname());
				context.startActivity(intent);
			}
		});
		
	}

}
