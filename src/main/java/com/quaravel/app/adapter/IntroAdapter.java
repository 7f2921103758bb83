/*
 * Feeds a list-style widget with full-screen intro images, one row per entry in the supplied
 * bitmap array. The constructor reads the screen's pixel metrics once, and getView sizes each
 * row's image to them before showing the bitmap for that position. A caller-supplied
 * OnClickCallBack runs from getView instead of an image being shown when the position equals the
 * array length.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

public class IntroAdapter extends BaseAdapter {

	/**
	 * Shared across calls: getView reassigns it on every call, so it holds only the holder of the
	 * row most recently bound.
	 */
	ViewHolder holder = null;
	Bitmap[] bitmap;
	private DisplayMetrics dm;
	private LayoutInflater mInflater;
	private OnClickCallBack onClickCallBack ;
	private int deviceWidth;
	private int deviceHeight;

	public IntroAdapter(Context context, int deviceWidth, int deviceHeight,
			OnClickCallBack onClickCallBack, Bitmap[] bitmap) {
		// Screen size comes from the default display here, not from the width and height
		// arguments; these metrics are what getView applies to every image.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mInflater = LayoutInflater.from(context);
		this.onClickCallBack = onClickCallBack;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.bitmap = bitmap;
	}

	@Override
	public int getCount() {
		return bitmap.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A recycled view is reused only when it carries a holder tag; otherwise a fresh row
			// is inflated and its holder attached for later reuse.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.init_boot_pageitem,
						null);
				holder.image=(ImageView)convertView.findViewById(R.id.image);
				holder.start_btn=(Button)convertView.findViewById(R.id.start_btn);
				holder.parentBottomView=(TextView)convertView.findViewById(R.id.parentBottomView);
				convertView.setTag(holder);
			}
			// Positions 0 to bitmap.length - 1 show an image; only a position equal to the array
			// length runs the callback, and then no image is set.
			if (position == bitmap.length) {
				onClickCallBack.onClickCallBack(); 
			} else {
				// The image's existing layout params are edited in place, so the ImageView must
				// sit in a FrameLayout or this cast throws and is caught below.
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
				params.width = dm.widthPixels;
				params.height =dm.heightPixels;
				holder.image.setImageBitmap(bitmap[position]);
			}
		} catch (Exception e) {
			// Any failure is logged and the view is still returned, possibly without its image.
			MLog.e("xp", "Intro adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	public interface OnClickCallBack {

		public void onClickCallBack();

	}

	private class ViewHolder {
		
		private ImageView image;
		public Button start_btn;
		public TextView parentBottomView;;
	}
}
