/*
 * Lets the user pick a gallery image or take a camera photo, crop it, show it, save it as a JPEG
 * under external storage, and return it to the caller. onClick starts each flow through
 * pictureDealUtils (gallery) or pictureDealUtils2 (camera). onActivityResult receives each step by
 * request code: a capture or pick is passed on to a crop, and a crop result is written to disk and
 * recorded. selectlist is the only state kept between those results and the back tap, which
 * returns it under "images".
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.picturedeal.pictureDealUtils;
import com.quaravel.app.picturedeal.pictureDealUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class PictureDealActivity extends Activity implements View.OnClickListener {
	private Button btnSelect,btnBack,btn_photo;
	private ImageView ivResult;
	/**
	 * Holds at most one item, because each successful save clears it before adding. The caller
	 * therefore gets only the latest cropped image, or an empty list if nothing was saved.
	 */
	private ArrayList<ImageItem> selectlist = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_deal);
		init();
	}

	private void init() {
		
		btnSelect = (Button) findViewById(R.id.btn_select);
		btnSelect.setOnClickListener(this);
		ivResult = (ImageView) findViewById(R.id.iv_result);
		btnBack = (Button)findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btn_photo = (Button)findViewById(R.id.btn_photo);
		btn_photo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent();
			// An ArrayList goes through the Serializable overload of putExtra; the caller reads it
			// back under the key "images".
			intent.putExtra("images", selectlist);
			this.setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.btn_select:
			pictureDealUtils.getInstance().selectPicture(this);
			break;
		case R.id.btn_photo:
			pictureDealUtils2.openCameraImage(this);
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相机图像选取代码
		if (requestCode == pictureDealUtils2.REQUEST_CODE_FROM_CAMERA && resultCode == RESULT_OK) {
			if (pictureDealUtils2.imageUriFromCamera != null) {
				pictureDealUtils2.cropImage(this, pictureDealUtils2.imageUriFromCamera);
			}
		}
		// 裁剪相机返回的图片
		if (requestCode == pictureDealUtils2.REQUEST_CODE_CROP) {
			if (pictureDealUtils2.cropImageUri != null && data != null && data.getExtras() != null) {
				Bitmap bitmap = (Bitmap)data.getExtras().get("data");
				ivResult.setImageBitmap(bitmap);
				
				File temp = new File(
						Environment.getExternalStorageDirectory().getPath()
								+ "/yourAppCacheFolder/");
				if (!temp.exists()) {
					temp.mkdir();
				}

				// The file is named from the current millisecond time, so successive saves in the
				// same folder get distinct names.
				File tempFile = new File(temp.getAbsolutePath() + "/"
						+ Calendar.getInstance().getTimeInMillis() + ".jpg");
				FileOutputStream foutput;
				try {
					foutput = new FileOutputStream(tempFile);
					// JPEG at quality 100. selectlist is replaced only when compress reports
					// success; the id is "id_" plus the current millis.
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput)) {
						selectlist.clear();
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = tempFile.getAbsolutePath();
						imageItem.imageId = "id_" + System.currentTimeMillis();
						selectlist.add(imageItem);
					}
					foutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The gallery branches below need both an OK result and data; the camera branches above
		// have already run by this point.
		if (resultCode != RESULT_OK || null == data) {
			return;
		}

		// 选择图库中图片返回的路径
		if (requestCode == pictureDealUtils.SELECT_PICTURE) {
			Uri uri = data.getData();
			Log.d("tag", "uri=" + uri);
			pictureDealUtils.getInstance().cropPicture(PictureDealActivity.this,
					uri);
		} else if (requestCode == pictureDealUtils.SELECT_PICTURE_KITKAT) {
			Uri uri = data.getData();
			Log.d("tag", "uri=" + uri);
			String thePath = pictureDealUtils.getInstance().getPath(
					PictureDealActivity.this, uri);

			pictureDealUtils.getInstance().cropPicture(PictureDealActivity.this,
					Uri.fromFile(new File(thePath)));
		} else if (requestCode == pictureDealUtils.CROP_PICTURE) {
			// A gallery crop delivers its bitmap as the "data" parcelable extra, then follows the
			// same save-and-record steps as the camera crop.
			Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
			ivResult.setImageBitmap(bitmap);
			
			File temp = new File(
					Environment.getExternalStorageDirectory().getPath()
							+ "/yourAppCacheFolder/");
			if (!temp.exists()) {
				temp.mkdir();
			}

			File tempFile = new File(temp.getAbsolutePath() + "/"
					+ Calendar.getInstance().getTimeInMillis() + ".jpg");
			FileOutputStream foutput;
			try {
				foutput = new FileOutputStream(tempFile);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput)) {
					selectlist.clear();
					ImageItem imageItem = new ImageItem();
					imageItem.imagePath = tempFile.getAbsolutePath();
					imageItem.imageId = "id_" + System.currentTimeMillis();
					selectlist.add(imageItem);
				}
				foutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
