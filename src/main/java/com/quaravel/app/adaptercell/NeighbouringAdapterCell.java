/*
 * Shows one nearby user from a NearbyDataUserListBean: avatar, distance, name, signature, time,
 * age with a sex-based icon and background, and up to five hobby tags. initView inflates
 * neighbouring_group_item_view and caches the views. bindData fills them and hands each shown tag
 * to setTable, which sets its text, makes it visible and picks a background by the tag name. Tags
 * fill the slots from activity_name5 leftward, and setVisibilityGone hides the unused leading
 * slots.
 */
package com.quaravel.app.adaptercell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.adapter.NeighbouringGridOne;
import com.quaravel.app.models.NearbyDataUserListBean;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

public class NeighbouringAdapterCell extends BaseCell {
	private Context context;
	private TextView locationTv, uNameTv,contentTv,timeTv,oldTv,
	henxian_TV, activity_name1, activity_name2, activity_name3,
	activity_name4, activity_name5,fengefuTv;
	private LinearLayout neighbouring_one_relative,linear_name_bg;
	private NeighbouringGridOne gridadapter;
	private ImageView iv,sexIv;

	public NeighbouringAdapterCell(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void initView() {
		setcontent(R.layout.neighbouring_group_item_view);
		iv = (ImageView) findViewById(R.id.my_imageview);
		locationTv = (TextView) findViewById(R.id.location_tv);// 距离
		uNameTv=(TextView) findViewById(R.id.uNameTv);//用户名
		contentTv=(TextView) findViewById(R.id.sigle_Tv);//个性签名
		timeTv=(TextView) findViewById(R.id.data_Tv);//离线时间
		oldTv=(TextView) findViewById(R.id.old_Tv);
		sexIv=(ImageView) findViewById(R.id.sexIv);
		linear_name_bg=(LinearLayout) findViewById(R.id.linear_name_bg);
		neighbouring_one_relative = (LinearLayout) findViewById(R.id.neighbouring_one_relative);
		// The container is forced visible when the view is created, and nothing else in this cell
		// changes it afterwards.
		neighbouring_one_relative.setVisibility(View.VISIBLE);
		henxian_TV = (TextView) findViewById(R.id.henxian_TV);
		activity_name1 = (TextView) findViewById(R.id.activity_name1);

		henxian_TV = (TextView) findViewById(R.id.henxian_TV);
		henxian_TV = (TextView) findViewById(R.id.henxian_TV);
		henxian_TV = (TextView) findViewById(R.id.henxian_TV);
		henxian_TV = (TextView) findViewById(R.id.henxian_TV);
		activity_name1 = (TextView) findViewById(R.id.activity_name1);
		activity_name2 = (TextView) findViewById(R.id.activity_name2);
		activity_name3 = (TextView) findViewById(R.id.activity_name3);
		activity_name4 = (TextView) findViewById(R.id.activity_name4);
		activity_name5 = (TextView) findViewById(R.id.activity_name5);
		fengefuTv=(TextView) findViewById(R.id.fengefu_tv);

	}

	@Override
	public void bindData(Object object) throws Exception {
		NearbyDataUserListBean Nearby = (NearbyDataUserListBean) object;
		// The avatar URL comes from ImageUrlUtils.getQiNiuUrl with the code 0 and the device size,
		// falling back to user_default_avatars.
		ImageLoaderUtils.getinstance(context).getImage(iv,
				ImageUrlUtils.getQiNiuUrl(Nearby.getAvatar(),0,BaseActivity.deviceWidth,
						BaseActivity.deviceHeight),
				R.drawable.user_default_avatars);

		locationTv.setText(Nearby.getDistance());
		// getDistance must not be null here. An empty distance hides the separator view, so no
		// divider shows next to a blank distance.
		if (Nearby.getDistance().equals("")) {
			fengefuTv.setVisibility(View.GONE);
		} else {
			fengefuTv.setVisibility(View.VISIBLE);
		}
		uNameTv.setText(Nearby.getUname());
		// A null signature shows the fixed placeholder text instead.
		contentTv.setText(Nearby.getSign()==null?"这个家伙很懒，什么也没有留下":Nearby.getSign());
		timeTv.setText(Nearby.getTime());
		// A null list and an empty list both hide all five slots.
		if(Nearby.getHobby_list() == null ||Nearby.getHobby_list().isEmpty()){
		  setVisibilityGone(activity_name1);
	      setVisibilityGone(activity_name2);
	      setVisibilityGone(activity_name3);
	      setVisibilityGone(activity_name4);
	      setVisibilityGone(activity_name5);
		
		}else {
			//处理兴趣字段
			switch (Nearby.getHobby_list().size()) {
			case 5:
				setTable(Nearby, 4, activity_name1);
				setTable(Nearby, 3, activity_name2);
				setTable(Nearby, 2, activity_name3);
				setTable(Nearby, 1, activity_name4);
				setTable(Nearby, 0, activity_name5);
				break;
			case 4:
				setTable(Nearby, 3, activity_name2);
				setTable(Nearby, 2, activity_name3);
				setTable(Nearby, 1, activity_name4);
				setTable(Nearby, 0, activity_name5);
				setVisibilityGone(activity_name1);
				break;
			case 3:
				setTable(Nearby, 2, activity_name3);
				setTable(Nearby, 1, activity_name4);
				setTable(Nearby, 0, activity_name5);
				setVisibilityGone(activity_name1);
				setVisibilityGone(activity_name2);
				break;
			case 2:
				setTable(Nearby, 1, activity_name4);
				setTable(Nearby, 0, activity_name5);
				setVisibilityGone(activity_name1);
				setVisibilityGone(activity_name2);
				setVisibilityGone(activity_name3);
				break;
			case 1:
				setTable(Nearby, 0, activity_name5);
				setVisibilityGone(activity_name1);
				setVisibilityGone(activity_name2);
				setVisibilityGone(activity_name3);
				setVisibilityGone(activity_name4);
				break;
			// Size 0 cannot reach here after the isEmpty check above. If it did, this case would
			// hide everything and run on into default, where the size test fails and nothing more
			// happens.
			case 0:
				setVisibilityGone(activity_name1);
				setVisibilityGone(activity_name2);
				setVisibilityGone(activity_name3);
				setVisibilityGone(activity_name4);
				setVisibilityGone(activity_name5);
	
			default:
				// With more than five hobbies, only indexes 0 to 4 are shown, in the same reversed
				// order, and the rest are dropped.
				if (Nearby.getHobby_list().size() > 5) {
					setTable(Nearby, 4, activity_name1);
					setTable(Nearby, 3, activity_name2);
					setTable(Nearby, 2, activity_name3);
					setTable(Nearby, 1, activity_name4);
					setTable(Nearby, 0, activity_name5);
				}
				break;
	
			}
		}
		// Sex 0 selects the girl icon and background; any other value, not only 1, selects the boy
		// ones. Age is shown the same way in both branches.
		if (Nearby.getSex() == 0) {
			sexIv.setBackgroundResource(R.drawable.girl);
			linear_name_bg.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			oldTv.setText(Nearby.getAge()+"");
		} else {
			oldTv.setText(Nearby.getAge()+"");
			sexIv.setBackgroundResource(R.drawable.boy);
			linear_name_bg.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
		}
	}
	
	/**
	 * Reads the hobby at the given index, so the caller must pass an index below the list size.
	 * The name must be non-null because it is compared with equals.
	 */
	public void setTable(NearbyDataUserListBean Nearby, int position, TextView tv) {
		String tableName;
		tableName = Nearby.getHobby_list().get(position).getName();
		tv.setText(tableName);
		tv.setVisibility(View.VISIBLE);
		// Each of the eight one-character hobby names has its own rounded background; any other
		// name falls back to meeting_circular_bead.
		if (tableName.equals("益")) {
			tv.setBackgroundResource(R.drawable.label_circular_bead);
		} else if (tableName.equals("旅")) {
			tv.setBackgroundResource(R.drawable.travel_circular_bear);
		} else if (tableName.equals("体")) {
			tv.setBackgroundResource(R.drawable.sports_circular_bead);
		} else if (tableName.equals("曲")) {
			tv.setBackgroundResource(R.drawable.shuochang_circular_bead);
		} else if (tableName.equals("讲")) {
			tv.setBackgroundResource(R.drawable.chair_ciroular_bead);
		} else if (tableName.equals("影")) {
			tv.setBackgroundResource(R.drawable.film_circular_bead);
		} else if (tableName.equals("展")) {
			tv.setBackgroundResource(R.drawable.exhibition_ciroular_bead);
		} else if (tableName.equals("演")) {
			tv.setBackgroundResource(R.drawable.performance_cicular_bead);
		} else{
			tv.setBackgroundResource(R.drawable.meeting_circular_bead);
		}
	
	}
	
	public void setVisibilityGone(TextView tv) {
		tv.setVisibility(View.GONE);
	}

}
