/*
 * Displays one image in a pager page, sized to the screen width, with an optional play mark laid
 * over it. The constructor inflates the layout and obtains the shared image loader. setImageData
 * turns the item's path into a loadable URI and starts the load, and reLoad repeats that load with
 * the stored URI, so it needs setImageData to have run first.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaravel.app.R;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

/**
 * ViewPager 中显示单张图片的条目，可显示视频播放标记
 */
public class TouchViewPagerItemView extends FrameLayout {
	private ImageLoaderUtils imageViewLoader;
	private String imageUrl;
	private ImageView imageView;
	private ImageView play_video;
	private int deviceHeight;
	private int deviceWidth;
	public TouchViewPagerItemView(Context context,int deviceWidth,int deviceHeight) {
		super(context);
		try {
			// The dimensions are stored before setViews runs because setViews reads deviceWidth to
			// size the image.
			this.deviceHeight = deviceHeight;
			this.deviceWidth = deviceWidth;
			setViews();//设置View
			imageViewLoader = ImageLoaderUtils.getinstance(context);
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getContext(),"TouchViewPagerItemView-初始化","TouchViewPagerItemView-初始化");
		}
	}

	private void setViews() throws Exception{
		View mView = View.inflate(getContext(),R.layout.touch_viewpageritem,null);
		imageView = (ImageView) mView.findViewById(R.id.touchViewPager_image);
		play_video = (ImageView) mView.findViewById(R.id.play_video);
		// The cast only succeeds because the image sits inside a RelativeLayout in the inflated
		// layout; only the width is forced, and the height keeps its inflated value.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lp.width=deviceWidth;
		imageView.setLayoutParams(lp);
		addView(mView);
	}
	
	 public void isShowPlayMark(String type){
		 MLog.e("yyg", "--------type--------->"+type);
		 // Only "1" shows the mark and any other value hides it; type must not be null because
		 // equals is called on it.
		 if(type.equals("1")){
			 play_video.setVisibility(View.VISIBLE);
		 }else{
			 play_video.setVisibility(View.GONE);
		 }
	 }
	
	public void setImageData(ImageItem image) throws Exception{
		imageUrl = image.imagePath;
		String imageUriTemp = ""+imageUrl;
		if(imageUriTemp.toLowerCase().startsWith("http")){//处理url
			imageUrl = imageUrl;
		}else{
			imageUrl = "file://" +imageUrl;
		}
		loadBitmap();//加载图片
	}

	public void recycle(){
	}

	public void reLoad() throws Exception{
		loadBitmap();//加载图片
	}

	/**
	 * 加载大图片
	 */
	private void loadBitmap() throws Exception{
		// The URI is passed through ImageUrlUtils.getQiNiuUrl together with the screen size before
		// it is loaded, and default_image is the placeholder.
		imageViewLoader.getImage(imageView,ImageUrlUtils.getQiNiuUrl(imageUrl,18,deviceWidth,deviceHeight),R.drawable.default_image);
	}
}
