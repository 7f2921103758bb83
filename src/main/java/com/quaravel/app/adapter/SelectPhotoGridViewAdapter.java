/*
 * Shows a grid of ImageItem pictures. While isModify is true, an extra "add" cell is placed at
 * position datas.size(). Each constructor registers the adapter in the static
 * PhotoWallActivity.pageractionlistener, so the most recently built adapter receives delete
 * callbacks, which remove items from the list it shares with its creator. The tag value picks both
 * the add-cell drawable and how pictures load. With tag -1 pictures load with rounded corners and
 * default_head_icon2; with any other tag they use a plain load and default_image. Every path goes
 * through ImageUrlUtils.getQiNiuUrl with mode 2 and the device size from BaseActivity.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.OnViewPagerActionListener;
import com.quaravel.app.utils.Util;

import java.util.List;

/**
 * @ClassName: SelectPhotoGridViewAdapter
 * @Description: 图片展示adapter
 */
public class SelectPhotoGridViewAdapter extends BaseAdapter implements OnViewPagerActionListener {
    private List<ImageItem> datas;
    private Context context;
    private int ITEMVIEW_WITH;
    /**
     * Add-cell image by tag: 0 uses addpic, 1 uses imgadd, and any other value uses add_face.
     */
    private int tag = -1;
    /**
     * Also hides the cover badge when false, because getView checks it together with is_cover.
     */
    private boolean isModify = true;// 点击图片是否有更换封面的功能

    public SelectPhotoGridViewAdapter(Context context, List<ImageItem> datas, int
            ITEMVIEW_WITH) {
        this.datas = datas;
        this.context = context;
        this.ITEMVIEW_WITH = ITEMVIEW_WITH;
        // Static field: building a second adapter takes over the delete callbacks from the first.
        PhotoWallActivity.pageractionlistener = this;
    }

    public SelectPhotoGridViewAdapter(Context context, List<ImageItem> datas, int
            ITEMVIEW_WITH, int tag) {
        this.tag = tag;
        this.datas = datas;
        this.context = context;
        this.ITEMVIEW_WITH = ITEMVIEW_WITH;
        PhotoWallActivity.pageractionlistener = this;
    }

    @Override
    public int getCount() {
        MLog.e("yyg", "-------长度【getCount】------->" + (datas.size() + 1));
        // datas must not be null here. With 4 items the grid has 5 cells while isModify is true,
        // and 4 when it is false.
        return isModify ? datas.size() + 1 : datas.size();
    }

    public void setIsModify(boolean isModify) {
        // Does not redraw; a notifyDataSetChanged call is needed before getCount and the cover
        // badges reflect the change.
        this.isModify = isModify;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the ImageItem.
        return datas != null ? position : null;
    }

    @Override
    public long getItemId(int position) {
        return datas != null ? position : 0;
    }

    /**
     * Holds the position passed to the latest delete call.
     */
    private int mPosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_photoalbum_item, null);
                holder = new ViewHolder();
                holder.imageIV = (ImageView) convertView.findViewById(R.id.image_iv);
                holder.imageSelectFlagIV = (ImageView) convertView.findViewById(R.id
                        .image_selectflag_iv);
                holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
                holder.play_video = (ImageView) convertView.findViewById(R.id.play_video);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 如果隐藏不显示即可，这样展示大小和选择大小是一量的，如果屏幕大小改变了不用特殊判断
            holder.imageSelectFlagIV.setVisibility(View.GONE);
            // Only reachable while isModify is true, since otherwise the last position is
            // datas.size() - 1.
            if (position == datas.size()) {
                holder.play_video.setVisibility(View.GONE);  //默认图片不用显示播放键
                holder.select_image.setVisibility(View.GONE);
                if (tag == 0) {
                    holder.imageIV.setImageResource(R.drawable.addpic);
                } else if (tag == 1) {
                    holder.imageIV.setImageResource(R.drawable.imgadd);
                } else {
                    holder.imageIV.setImageResource(R.drawable.add_face);
                }
            } else {
                // type "1" marks a video, which gets the play overlay; every other value hides it,
                // so recycled cells get reset.
                if ("1".equals(datas.get(position).type)) {
                    holder.play_video.setVisibility(View.VISIBLE);  //视频才显示该键
                } else {
                    holder.play_video.setVisibility(View.GONE);  //视频才显示该键
                }
                if (!TextUtils.isEmpty(datas.get(position).is_cover) && datas.get(position)
                        .is_cover.equals("1") && isModify) {
                    holder.select_image.setVisibility(View.VISIBLE);  //显示封面标记
                } else {
                    holder.select_image.setVisibility(View.GONE);
                }
                //加载图片
                String path = datas.get(position).imagePath;
                String thumbnailPath = datas.get(position).thumbnailPath;
                // Image source order: an in-memory bitmap from getBat comes first, then imagePath,
                // then thumbnailPath.
                if (datas.get(position).getBat() != null) {
                    holder.imageIV.setImageBitmap(Util.getBitmap(datas.get(position).getBat()));
                } else if (!TextUtils.isEmpty(path)) {
                    if (!path.toLowerCase().startsWith("http")) {
                        path = "file://" + path;
                    }

                    // The tag value, not the path, decides between a plain load and a
                    // rounded-corner load.
                    if (tag != -1) {
                        ImageLoaderUtils.getinstance(context).getImage(holder.imageIV, ImageUrlUtils
                                .getQiNiuUrl(path, 2, BaseActivity
                                        .deviceWidth, BaseActivity.deviceHeight), R.drawable
                                .default_image);

                    } else {
                        ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder
                                .imageIV, ImageUrlUtils.getQiNiuUrl(path, 2, BaseActivity.deviceWidth, BaseActivity
                                .deviceHeight), R.drawable.default_head_icon2);
                    }
                } else {
                    // If thumbnailPath is also null, this throws; the catch logs it and the cell
                    // keeps whatever it showed before.
                    if (!thumbnailPath.toLowerCase().startsWith("http")) {
                        thumbnailPath = "file://" + thumbnailPath;
                    }

                    if (tag != -1) {
                        ImageLoaderUtils.getinstance(context).getImage(holder.imageIV, ImageUrlUtils
                                .getQiNiuUrl(thumbnailPath, 2,
                                        BaseActivity.deviceWidth, BaseActivity.deviceHeight),
                                R.drawable.default_image);
                    } else {
                        ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder
                                .imageIV, ImageUrlUtils.getQiNiuUrl(thumbnailPath, 2, BaseActivity.deviceWidth, BaseActivity
                                .deviceHeight), R.drawable.default_head_icon2);

                    }
                }
            }
        } catch (Exception e) {
            // Logged and printed; the cell view is still returned so the grid can lay it out.
            MLog.e("xp", "Selectphotogridview adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageIV;
        ImageView imageSelectFlagIV;
        ImageView select_image;
        ImageView play_video;  //播放
    }

    @Override
    public void delete(int position) {
        mPosition = position;
        datas.remove(mPosition);

    }

}
