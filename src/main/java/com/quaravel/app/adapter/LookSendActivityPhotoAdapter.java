/*
 * Pages through a list of ImageItem entries in a ViewPager, one inflated page per item with an
 * image, a caption, an "n/total" counter and a play overlay. instantiateItem builds each page and
 * calls setImageData to show the picture, either from the bitmap returned by getBat or through
 * ImageLoaderUtils. Items of type "1" make the whole page clickable to start PlayVideoActivity
 * with their video_url. The play_video field is reassigned by every instantiateItem call and read
 * by setImageData within that same call. Because getItemPosition returns POSITION_NONE, every page
 * is rebuilt after notifyDataSetChanged.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.activity.PlayVideoActivity;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.util.List;

public class LookSendActivityPhotoAdapter extends PagerAdapter {

	private List<ImageItem> imgUrllist = null;
	private Context context = null;
	private ImageView play_video;
	private int deviceWidth;
	private int deviceHeight;

	public LookSendActivityPhotoAdapter(Context context,
			List<ImageItem> urlList, int deviceWidth, int deviceHeight) {
		this.context = context;
		this.imgUrllist = urlList;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;

	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0, so the pager shows no pages.
		return imgUrllist != null && !imgUrllist.isEmpty() ? imgUrllist.size()
				: 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is keyed by its own root view, which is the object instantiateItem returns.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys all
		// pages and re-creates them from imgUrllist.
		return android.support.v4.view.PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.look_send_activity_photo_adapter, null);
		ImageView photo_image = (ImageView) v.findViewById(R.id.photo_image);
		// This assignment must come before setImageData, which changes the visibility of this
		// field's view.
		play_video = (ImageView) v.findViewById(R.id.play_video);
		try {
			TextView touchViewPager_image_title_tv = (TextView) v
					.findViewById(R.id.touchViewPager_image_title_tv);
			TextView touchViewPager_image_tab_tv = (TextView) v
					.findViewById(R.id.touchViewPager_image_tab_tv);
			ImageView play_video = (ImageView) v.findViewById(R.id.play_video);

			// setImageData sets the play icon from getBat, but the type check below runs
			// afterwards, so the type decides the icon's final visibility.
			setImageData(imgUrllist.get(position),photo_image);
			// For example, position 0 in a list of 5 shows "1/5".
			touchViewPager_image_tab_tv.setText((position + 1) + "/"
					+ getCount());
			if (imgUrllist.get(position).desc != null) {
				touchViewPager_image_title_tv.setText(imgUrllist.get(position).desc);
			} else {
				touchViewPager_image_title_tv.setText("");
			}
			// type is compared as the string "1". A null type throws, and the catch below logs it,
			// leaving the page without the click handler.
			if (imgUrllist.get(position).type.equals("1")) {
				play_video.setVisibility(View.VISIBLE);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MLog.e("yyg", "视频文件路径："
								+ imgUrllist.get(position).video_url);
						// A null or empty video_url only shows a long toast and does not start
						// playback.
						if (TextUtils.isEmpty(imgUrllist.get(position).video_url)) {
							Toast.makeText(context, "没有找到该视频文件", Toast.LENGTH_LONG)
									.show();
							return;
						}
						Intent intent = new Intent(context,
								PlayVideoActivity.class);
						intent.putExtra("path",
								imgUrllist.get(position).video_url);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});
			} else {
				play_video.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A failure while filling the page is only logged, so the partly bound view is still
			// added and returned.
			MLog.e("xp", "Looksendphoto adapter出错");
			e.printStackTrace();
		}

		((ViewPager) container).addView(v);
		return v;
	}
	  private void setImageData(final ImageItem image,ImageView imageview)
	            throws Exception
	    {
	        String url = null;
	        String ImageUrl = image.imagePath;

	        if(("" + ImageUrl).toLowerCase().startsWith("http"))
	        {
	            url = ImageUrl;
	        }
	        else
	        {
	            url = "file://" + ImageUrl;
	        }
	        // With a bitmap from getBat, that bitmap is shown directly, and tapping the image
	        // plays imagePath rather than video_url.
	        if(image.getBat() != null)
	        {
	            imageview.setImageBitmap(Util.getBitmap(image.getBat()));
	            play_video.setVisibility(View.VISIBLE);
	            imageview.setOnClickListener(new android.view.View.OnClickListener() {
	                public void onClick(View view)
	                {
	                    Intent ii = new Intent(context, PlayVideoActivity.class);
	                    ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    ii.putExtra("path", image.imagePath);
	                    context.startActivity(ii);
	                }

	            });
	        } else
	        {
	            play_video.setVisibility(View.GONE);
	            // Otherwise the image is loaded from the URL built by getQiNiuUrl, which is given
	            // 18 and the device width and height.
	            ImageLoaderUtils.getinstance(context).getImage(imageview, ImageUrlUtils.getQiNiuUrl(url, 18, deviceWidth, deviceHeight) );
	        }
	    }

}
