/*
 * Feeds a photo-picking list whose first cell is a fixed camera entry and whose later cells show
 * the items of datas. It also tracks which items the user has ticked. getView shifts every
 * position down by one to reach the data, loads a bitmap, thumbnail or full image into the cell,
 * and draws the tick mark from selectImage. Taps toggle an item's membership in selectImage,
 * capped at maxNum, and report each change to SelectImageListener along with the whole selection
 * list.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaravel.app.R;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> datas;
	private SelectImageListener listener = null;
	/**
	 * Items the user has ticked, in tap order; this same list object is handed to the listener on
	 * every tap.
	 */
	private List<ImageItem> selectImage = new ArrayList<ImageItem>();
	/**
	 * Pixel height given to each cell.
	 */
	private int ITEMVIEW_WITH;
	/**
	 * Upper bound on the size of selectImage; with the default 0 no item can be ticked.
	 */
	private int maxNum = 0;

	public PhotoAlbumAdapter(Context context, List<ImageItem> datas,
			SelectImageListener listener, int maxNum) {
		this.datas = datas;
		this.context = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		// A third of the screen width after subtracting the pixel value dip2px returns for 5. For
		// example, with a 1080-pixel width and 15 returned, the cell height is (1080 - 15) / 3 =
		// 355.
		ITEMVIEW_WITH = (w - UnitConversionUtils.dip2px(context, 5)) / 3;
		this.listener = listener;
		this.maxNum = maxNum;
	}

	@Override
	public int getCount() {
		// One extra slot holds the camera cell at position 0, so a list of 4 items gives 5 cells;
		// a null list gives none.
		return datas != null ? (datas.size() + 1) : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return datas != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			// Index into datas for this cell; -1 marks the camera cell.
			final int mPos = position - 1;
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.cell_photoalbum_item_select_img2, null);
				holder = new ViewHolder();
				holder.imageIV = (ImageView) convertView
						.findViewById(R.id.image_iv);
				holder.imageSelectFlagIV = (ImageView) convertView
						.findViewById(R.id.image_selectflag_iv);
				holder.item_layout = (RelativeLayout) convertView
						.findViewById(R.id.item_layout);
				holder.play_video = (ImageView) convertView
						.findViewById(R.id.play_video);
				convertView.setTag(holder);
				// The row height is fixed only when the view is created, and recycled views keep
				// it.
				AbsListView.LayoutParams ll = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, ITEMVIEW_WITH);
				convertView.setLayoutParams(ll);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (mPos == -1) {
				holder.imageIV.setImageResource(R.drawable.photograph_album);
				holder.imageSelectFlagIV.setVisibility(View.GONE);
				holder.play_video.setVisibility(View.GONE);
			} else {
				// Concatenating with an empty string keeps imagePath non-null, so the toLowerCase
				// call below cannot fail on it.
				String imagePath = datas.get(mPos).imagePath + "";
				String thumbnailPath = datas.get(mPos).thumbnailPath;
				// 设置图片
				if (datas.get(mPos).getBat() != null) {
					// A non-null getBat value is decoded straight into the cell and the play
					// marker is shown; no path is loaded in that case.
					holder.imageIV.setImageBitmap(Util
							.getBitmapwithOptions(datas.get(mPos).getBat()));
					holder.play_video.setVisibility(View.VISIBLE);
				} else {
					holder.play_video.setVisibility(View.GONE);
					if (thumbnailPath != null && !"".equals(thumbnailPath)) {
						if (!thumbnailPath.toLowerCase().startsWith("http"))
							thumbnailPath = "file://" + thumbnailPath;
						ImageLoaderUtils.getinstance(context).getImageNoDisc(
								holder.imageIV, thumbnailPath,
								R.drawable.default_image);
					} else {
						// Without a thumbnail, the full image path is loaded the same way.
						if (!imagePath.toLowerCase().startsWith("http"))
							imagePath = "file://" + imagePath;
						ImageLoaderUtils.getinstance(context).getImageNoDisc(
								holder.imageIV, imagePath,
								R.drawable.default_image);
					}
				}
				holder.imageSelectFlagIV.setVisibility(View.VISIBLE);
			}
			MLog.e("yyg", "-------yyg---position = ---->" + position
					+ "------size = " + datas.size());
			// The tick mark is set for every cell, because a recycled view may still carry the
			// state of another item.
			if (position > 0) {
				if (selectImage.contains(datas.get(position - 1))) {
					holder.imageSelectFlagIV
							.setImageResource(R.drawable.images_select);
				} else {
					holder.imageSelectFlagIV
							.setImageResource(R.drawable.images_notselect);
				}
			} else {
				holder.imageSelectFlagIV
						.setImageResource(R.drawable.images_notselect);
			}
			final ViewHolder holder1 = holder;
			holder.item_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MLog.e("yyg", "-------yyg------->" + position);
					// A tap on the camera cell leaves type at 0 and reports mPos as -1. A tap on
					// an item reports 1 when it becomes unticked and 2 when it becomes ticked.
					int type = 0;
					//相机
					if (position != 0) {
						if (selectImage.contains(datas.get(mPos))) {
							holder1.imageSelectFlagIV
									.setImageResource(R.drawable.images_notselect);
							selectImage.remove(datas.get(mPos));
							type = 1;
						} else {
							// When the selection is already full, the tap is dropped without
							// calling the listener; with maxNum 3 and three items ticked, a fourth
							// item stays unticked.
							if (maxNum <= selectImage.size()) {
								return;
							}
							selectImage.add(datas.get(mPos));
							holder1.imageSelectFlagIV
									.setImageResource(R.drawable.images_select);
							type = 2;
						}
					} 
					if (listener != null) {
						listener.onSelectImage(type,mPos, selectImage);
					}
				}
			});
		} catch (Exception e) {
			// Any failure while binding is logged and uploaded, and the possibly half-bound view
			// is still returned.
			MLog.e("yyg", "---------系统奔溃了---->");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, context,
					"PhotoAlbumAdapter-getView", "PhotoAlbumAdapter-getView");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imageIV, imageSelectFlagIV, play_video;
		RelativeLayout item_layout;
	}

	public interface SelectImageListener {
		/**
		 * type is 0 for the camera cell, 1 for an untick and 2 for a tick; position is the data
		 * index, or -1 for the camera cell.
		 */
		void onSelectImage(int type, int position, List<ImageItem> selectedImages);
	}

}
