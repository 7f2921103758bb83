/*
 * Backs a full-screen photo and video pager over a list of ImageItem. instantiateItem builds or
 * reuses a TouchViewPagerItemView per image path, then binds visibility text, location, an
 * "n/total" counter and the description. A tap goes to the registered click listener and a long
 * press offers to save the file. delete removes an item from the shared list and records its
 * index; because getItemPosition reports POSITION_NONE, a later notifyDataSetChanged rebuilds
 * every page so the counters match the shorter list. The constructor puts this instance in a
 * static field of PhotoWallActivity, and the recorded indexes go to the static pagercallback on
 * each tap.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.customview.TouchViewPagerItemView;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.OnPagerAdapterCallBack;
import com.quaravel.app.widget.PhotoLongClickDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IMGViewPagerAdapter extends PagerAdapter implements com.quaravel.app.utils.OnViewPagerActionListener {
	private List<ImageItem> imgUrllist;
	private Context context;
	public static OnPagerAdapterCallBack pagercallback;
	private int deviceWidth, deviceHeight;
	// 以图片路径为键缓存已创建的页面
	private HashMap<String, TouchViewPagerItemView> hashMap = new HashMap<String, TouchViewPagerItemView>();
	private OnViewPagerActionListener actionListener;
	private onViewPagerClickListener listener;
	private int mPosition;
	private List<Integer> mPositionList;
	/**
	 * Sentinel index; delete ignores this value instead of removing an item.
	 */
	private int noPosition = -1;

	public IMGViewPagerAdapter(Context context, List<ImageItem> imgUrllist,
			int width, int height) {
		this.imgUrllist = imgUrllist;
		this.context = context;
		this.deviceWidth = width;
		this.deviceHeight = height;
		PhotoWallActivity.pageractionlistener = this;
		mPositionList = new ArrayList<Integer>();
	}

	public interface onViewPagerClickListener {
		public void onClick(View view, int position);
	}

	@Override
	public int getCount() {
		return imgUrllist != null ? imgUrllist.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		TouchViewPagerItemView itemView = (TouchViewPagerItemView) object;
		container.removeView(itemView);
		// The view is detached and recycled but stays in hashMap, so returning to the same path
		// reuses it through reLoad instead of building a new one.
		itemView.recycle();
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		TouchViewPagerItemView touchViewPagerItemView = null;
		try {
			// Pages are keyed by imagePath, so two items with the same path share one view; the
			// getParent check below keeps an already attached view from being added a second time.
			if (!hashMap.containsKey(imgUrllist.get(position).imagePath)) {
				touchViewPagerItemView = new TouchViewPagerItemView(context,
						deviceWidth, deviceHeight);
				hashMap.put(imgUrllist.get(position).imagePath, touchViewPagerItemView);
				touchViewPagerItemView.setImageData(imgUrllist.get(position));
				((ViewPager) container).addView(touchViewPagerItemView);
			} else {
				touchViewPagerItemView = hashMap.get(imgUrllist.get(position).imagePath);
				if (touchViewPagerItemView.getParent() == null) {
					((ViewPager) container).addView(touchViewPagerItemView);
				}
				touchViewPagerItemView.reLoad();
			}

			// 判断类别，是图片还是视频
			touchViewPagerItemView.isShowPlayMark(imgUrllist.get(position).type);
			touchViewPagerItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The position list is only reported when a click listener is set;
					// pagercallback is read at tap time, so it must be assigned by then.
					if (listener != null) {
						MLog.e("yyg", "******************");
						listener.onClick(view, position);
						pagercallback.getposition(mPositionList);
					}
				}
			});

			
			touchViewPagerItemView.findViewById(R.id.touchViewPager_image).setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					
					try {
						final String path = imgUrllist.get(position).imagePath;
						// The saved file name is the last path segment, for example
						// "photos/2/a.jpg" gives "a.jpg".
						String [] ss = path.split("/");
						final String s1 = ss[ss.length - 1];
						final PhotoLongClickDialog dialog = new PhotoLongClickDialog(context);
						dialog.create();
						dialog.setSave(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Saving runs on a new thread so file IO stays off the UI thread;
								// the dialog is dismissed at once without waiting for the save to
								// finish.
								new Thread(){
									public void run() {
										FileHelper.saveBitmap(Constants.ExternalStorageRootPath + "/DCIM/Camera", s1, path);
									};
								}.start();
								dialog.dimiss();
							}
						});
						
					} catch (Exception e) {
						MLog.e("yyg", "保存图片异常");
						e.printStackTrace();
					}
					
					
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			
			
			TextView imageTitleTV = (TextView) touchViewPagerItemView
					.findViewById(R.id.touchViewPager_image_title_tv);
			TextView imagetabTV = (TextView) touchViewPagerItemView
					.findViewById(R.id.touchViewPager_image_tab_tv);
			// 添加一个显示发布权限的和地址的tv
			TextView imageShowUserTV = (TextView) touchViewPagerItemView
					.findViewById(R.id.touchViewPager_image_showUser);
			TextView imageLocalTV = (TextView) touchViewPagerItemView
					.findViewById(R.id.touchViewPager_image_local_tv);

			String power = "";

			// A null power is treated as empty, which hides the label; "0" and "1" pick two fixed
			// texts, and any other value gets the owner-only text.
			power = imgUrllist.get(position).power != null ? imgUrllist.get(
					position).power : "";
			if (power.equals("")) {
				imageShowUserTV.setVisibility(View.GONE);
			} else {
				imageShowUserTV.setVisibility(View.VISIBLE);
				if (power.equals("0")) {
					imageShowUserTV.setText("所有人可见");
				} else if (power.equals("1")) {
					imageShowUserTV.setText("参与活动的人可见");
				} else {
					imageShowUserTV.setText("仅自己可见");
				}
			}
			String location = "";
			location = imgUrllist.get(position).location != null ? imgUrllist
					.get(position).location : "";
			if (location.equals(""))
				imageLocalTV.setVisibility(View.GONE);
			else {
				imageLocalTV.setVisibility(View.VISIBLE);
				imageLocalTV.setText(location);
			}

			// Integer addition runs before string concatenation here, so position 2 of 5 items
			// shows "3/5".
			imagetabTV.setText(position + 1 + "/" + getCount());
			if (imgUrllist.get(position).desc != null) {
				imageTitleTV.setText(imgUrllist.get(position).desc);
			} else {
				imageTitleTV.setText("");
			}

		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
            // On any failure the error is logged and uploaded, and whatever view was built so far,
            // possibly null, is returned.
            UploadLogTools.uploadLogMessage(e,context,"IMGViewPagerAdapter-instantiateItem","IMGViewPagerAdapter-instantiateItem");
		}

		return touchViewPagerItemView;
	}

	public void setonViewPagerItemClick(onViewPagerClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, which delete relies on.
		return POSITION_NONE;
	}

	public void setOnViewPagerAction(OnViewPagerActionListener action) {
		actionListener = action;
	}

	@Override
	public void delete(int position) {
		mPosition = position;
		if (mPosition != noPosition) {
			mPositionList.add(mPosition);
			// Each index refers to the list as it stood at that delete, so indexes after the first
			// are relative to the already shortened list: deleting 1 and then 1 again from [A,B,C]
			// removes B and then C, and records [1,1].
			imgUrllist.remove(mPosition);
		}
	}

	public interface OnViewPagerActionListener {
		public void viewPagerAction(int position, int action);
	}
}
