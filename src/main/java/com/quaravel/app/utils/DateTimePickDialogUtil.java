package com.quaravel.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框：选好后写入 TextView（文字 yyyy-MM-dd HH:mm，tag 为 yyyy-MM-dd HH:mm:ss）并通知监听者
 */
public class DateTimePickDialogUtil {

	public interface OnSelectTimeListener {
		void onSuccess();
	}

	private final SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private final SimpleDateFormat tagFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Activity activity;
	private Calendar calendar = Calendar.getInstance();
	private OnSelectTimeListener listener;

	/**
	 * @param initDateTime 初始时间（yyyy-MM-dd HH:mm），解析不了时用当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		if (initDateTime != null) {
			try {
				calendar.setTime(showFormat.parse(initDateTime));
			} catch (ParseException e) {
			}
		}
	}

	public void setListener(OnSelectTimeListener listener) {
		this.listener = listener;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(Boolean.TRUE);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(showFormat.format(calendar.getTime()))
				.setView(layout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						inputDate.setText(showFormat.format(calendar.getTime()));
						inputDate.setTag(tagFormat.format(calendar.getTime()));
						if (listener != null) {
							listener.onSuccess();
						}
					}
				}).setNegativeButton("取消", null).show();
		return dialog;
	}
}
