/*
 * Renders one activity comment as a list row: initView inflates cell_comment_listitem3 and caches
 * its child views, and the positional bindData fills them from a Comment and makes the avatar open
 * TalentActivity. The one-argument bindData does nothing, so callers must use bindData(position,
 * object) for anything to appear. The tag given to the three-argument constructor only decides
 * whether the content text may wrap.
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
import com.quaravel.app.models.Comment;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.Util;

public class ActivitesCommentListAdapterCell extends BaseCell {

	ScoreBar scoreBar;
	TextView uname,lv, content;
	ImageView comment_avatar;
	TextView comment_line;
	TextView timeTV;
	private Context context;
	/**
	 * Set only by the three-argument constructor; 1 lets the content span several lines, and any
	 * other value leaves the layout's own line setting.
	 */
	int tag;
	View shangbian;
    public ActivitesCommentListAdapterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
    public ActivitesCommentListAdapterCell(Context context) {
		super(context);
		this.context=context;
	}

 public ActivitesCommentListAdapterCell(Context context,int tag) {
	 super(context);
	 this.context=context;
	 this.tag=tag;
 }

	@Override
	protected void initView() {
		setcontent(R.layout.cell_comment_listitem3);
   scoreBar = (ScoreBar) findViewById(R.id.comment_score_sb);
   uname = (TextView) findViewById(R.id.comment_uname_tv);
   lv = (TextView) findViewById(R.id.comment_lv_number_tv);
   content = (TextView) findViewById(R.id.comment_content_tv);
   timeTV = (TextView) findViewById(R.id.comment_time_tv);
   comment_avatar = (ImageView) findViewById(R.id.comment_avatar);
   comment_line=(TextView) findViewById(R.id.comment_line);
   shangbian=findViewById(R.id.shangbian);
	}

	@Override
	public void bindData(Object object) throws Exception {
		
	}

    @Override
    public void bindData(int position,final Object object) {
    	final Comment comment = (Comment) object;
    	
    	if (tag==1) {
    		content.setSingleLine(false);
		}
        // A null score or one that isn't a plain integer, such as "4.5", makes parseInt throw and
        // the bar shows 0; "4" shows 4.
        try {
            int score = Integer.parseInt(comment.getScore());
            scoreBar.setNum(score);
		} catch (Exception e) {
            scoreBar.setNum(0);
		}
    	 
    	ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(comment_avatar, comment.getAvatar(), R.drawable.default_head_icon2);
		uname.setText(comment.getUname() == null ? "游客" : comment.getUname());
		
		String decode = Util.urlStringToUTF8(comment.getContent()+"");
		content.setText(decode);
		timeTV.setText(comment.getCtime());
		
		// The listener is rebuilt on every bind so it carries the current comment's uid and name.
		comment_avatar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, TalentActivity.class);
				intent.putExtra("uid", comment.getUid());
				intent.putExtra("name", comment.getUname());
				context.startActivity(intent);
			}
		});
		// Both branches set shangbian, so its state depends only on the current position;
		// INVISIBLE on the first row keeps its space in the layout.
		if (position==0) {
			shangbian.setVisibility(View.INVISIBLE);
		} else {
			shangbian.setVisibility(View.VISIBLE);
		}
    }

}
