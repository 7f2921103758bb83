/*
 * Lays out a grid of video thumbnails with a fixed first cell for recording a new video. Position
 * 0 is that record cell, and each position n after it shows itemDatas[n-1], with its thumbnail,
 * file size and duration. Cells are sized once at inflation to a third of the device width.
 * hidView resets every recycled cell before it is bound again.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.easemob.util.TextFormater;
import com.quaravel.app.R;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.utils.AlbumImagesHelper;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

	private List<ImageItem> itemDatas = null;
	private Context context = null;
	private int deviceWidth = 0;

	public VideoAdapter(Context context, List<ImageItem> itemDatas,
			int deviceWidth) {
		this.context = context;
		this.itemDatas = itemDatas;
		this.deviceWidth = deviceWidth;
	}

	public int getCount() {
		// One extra cell for the record entry, e.g. 3 videos give 4 cells; with a null or empty
		// list only the record cell remains.
		return (itemDatas != null && !itemDatas.isEmpty()) ? itemDatas.size() + 1
				: 1;
	}

	public Object getItem(int position) {
		return itemDatas != null ? itemDatas.get(position) : null;
	}

	public long getItemId(int position) {
		return itemDatas != null ? position : 0;
	}

	/**
	 * No try/catch here, unlike the other adapters, so a failed thumbnail lookup or a non-numeric
	 * duration is thrown out of getView.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		ViewHold vh = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.chat_video_item, parent, false);

			vh = new ViewHold();
			vh.image_iv = (ImageView) view.findViewById(R.id.image_iv);
			vh.play_video = (ImageView) view.findViewById(R.id.play_video);
			vh.image_selectflag_iv = (ImageView) view
					.findViewById(R.id.image_selectflag_iv);
			vh.video_size = (TextView)view.findViewById(R.id.video_size);
			vh.video_duration = (TextView)view.findViewById(R.id.video_duration);
			vh.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
			// The cast holds because inflating with the parent gives the root
			// AbsListView.LayoutParams; for a width of 1080 each cell becomes 360 pixels tall.
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) vh.item_layout.getLayoutParams();
			lp.height = deviceWidth / 3;
			vh.item_layout.setLayoutParams(lp);
			view.setTag(vh);
		} else {
			vh = (ViewHold) view.getTag();
		}
		// Clears play icon, select flag and duration so a cell recycled from a video does not keep
		// them when it becomes the record cell.
		hidView(vh);
		// position 0 is the "record video" entry; real items start at 1
		if (position > 0) {
			vh.play_video.setVisibility(View.VISIBLE);
			vh.video_duration.setVisibility(View.VISIBLE);
			 ImageItem itemData =itemDatas.get(position-1);
			 context.getContentResolver();
			 Bitmap bitmap= AlbumImagesHelper.getVideoBitmapByPath(itemData.imagePath);
			 vh.image_iv.setImageBitmap(bitmap); 
			   
			 String size=TextFormater.getDataSize(Long.valueOf(itemData.size));
			 vh.video_size.setText(size);
			 
			 // duration is parsed as an int before formatting, so it must hold digits only.
			 String duration=DateUtils.toTime(Integer.parseInt(itemData.duration));
			 vh.video_duration.setText(duration);
		}else{
			vh.image_iv.setImageResource(R.drawable.photograph_album);
			// The size text view doubles as the label of the record cell, while duration and play
			// icon stay hidden from hidView.
			vh.video_size.setText("拍摄录像");
		}
		return view;
	}

	private void hidView(ViewHold vh) {
		vh.play_video.setVisibility(View.INVISIBLE);
		vh.image_selectflag_iv.setVisibility(View.INVISIBLE);
		vh.video_duration.setVisibility(View.INVISIBLE);
	}

	class ViewHold {
		ImageView image_iv = null;
		RelativeLayout item_layout = null;
		ImageView play_video=null;
		ImageView image_selectflag_iv=null;
		TextView  video_size=null;
		TextView  video_duration=null;
		
	}
}
