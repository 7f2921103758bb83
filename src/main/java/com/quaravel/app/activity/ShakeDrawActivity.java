/*
 * Runs a once-a-day shake-for-points draw. initData asks the server how many shakes remain
 * ("MyPrize"), and only when that reply gives a positive count is the accelerometer fetched and
 * listened to. Each sensor event goes to onPlayVoice, which turns the change in acceleration into
 * a speed and, above the threshold, vibrates and sends the draw request ("MyPrize2"). Until that
 * reply arrives, and while the result dialog or its sound is active, further shakes are ignored.
 * The reply shows the points won in a dialog and plays a sound. onPause and onResume detach and
 * reattach the listener.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeDrawActivity extends BaseActivity implements View.OnClickListener,SensorEventListener {

	private RequestPersonalInformationPorvider porvider;
	private TextView tv_number;
	private SensorManager sensorManager = null; // 传感器管理器
	private Sensor sensor = null;// 传感器
	/**
	 * Starting at 0 makes the first interval the whole epoch time, so the first sample yields a
	 * tiny speed and only seeds lastX, lastY and lastZ.
	 */
	private long lastUpdateTime = 0; // 上次更新位置信息时的时间
	private MediaPlayer mp = null;	//声音播放器
	private boolean is_playing = false;	//声音是否在播放
	private Vibrator mVibrator;
	private AlertDialog dialog; //自定义对话框
	/**
	 * Remaining shakes as text; "0" stops onPlayVoice from handling any event, and only the
	 * "MyPrize" reply sets it.
	 */
	private String str = "0";
	private boolean is_yaoyiyao_finish = true;	//摇一摇提交数据库数据有没有回来
	
	private static final long UPTATE_INTERVAL_TIME = 70; // 位置更新的时间间隔，单位ms
	private static final double SPEED_SHRESHOLD = 2000; // 速度阈值，大于这个值才认为是在摇晃手机
	private float lastX, lastY, lastZ; // 上次检测时加速度的值

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_shake_draw);
		setTitleBar(R.layout.titlebar_shakedraw);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		// Placeholder until the "MyPrize" reply fills in the real count.
		tv_number.setText("您今天还可以摇0次");
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestPersonalInformationPorvider(ShakeDrawActivity.this,this);
		// The accelerometer is registered in this request's success handler, not here.
		porvider.requestMyPrize("MyPrize");
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		this.findViewById(R.id.explain_message).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		case R.id.explain_message:
			Intent it=new Intent(ShakeDrawActivity.this,MyIntegralHelp.class);
			it.putExtra("tag", "ShakeDrawActivity");
			startActivity(it);
			break;
		// The dialog's close button shares this listener; myDialog attaches it, so dialog is set
		// whenever this case runs.
		case R.id.close_dialog:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	//重力感应相关
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		onPlayVoice(event);
	}
	
	
	@Override  
    protected void onPause() {  
        super.onPause();  
        if(sensorManager!=null){
        	sensorManager.unregisterListener(this);  
        }        
    }  
	@Override
	protected void onResume() {
		super.onResume();
		// The sensor is null until a positive "MyPrize" reply, so before that, resuming registers
		// nothing.
		if(sensorManager!=null && sensor!=null){
			sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);
		}
	}
	/**
	 * 自定义弹出对话框
	 */
	public void myDialog(String str){
		// Closes any earlier dialog so that only one result dialog is ever showing.
		if(dialog!=null)
		{
			dialog.dismiss();
		}
		View view=View.inflate(ShakeDrawActivity.this, R.layout.yao_yi_yao_dialog, null);
		dialog=new AlertDialog.Builder(ShakeDrawActivity.this).create();
		dialog.show();
		dialog.setContentView(view);
		// Touches outside the dialog do not close it, so only its close button (or back) ends the
		// block on shake handling.
		dialog.setCanceledOnTouchOutside(false);
		TextView tv=(TextView)view.findViewById(R.id.dialog_content);
		tv.setText(str);
		view.findViewById(R.id.close_dialog).setOnClickListener(this);
	}
	@Override
	public void handleActionSuccess(String action, Object obj) {
		super.handleActionSuccess(action, obj);
		if(action.equals("MyPrize")){
			try {
				JSONObject jsb=new JSONObject(obj.toString());
				String times=jsb.optString("times");
				tv_number.setText("您今天还可以摇"+times+"次");
				str=times;
				// A non-numeric count, e.g. "", throws NumberFormatException, which is caught
				// below, and then no sensor is fetched.
				if(sensorManager != null && Integer.parseInt(str)>0){
					sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获取加速度传感器																						
				}
				if (sensor != null) {
					MLog.e("yyg", "注册");
					sensorManager.registerListener(this, sensor,SensorManager.SENSOR_DELAY_UI);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if(action.equals("MyPrize2")){
			// The flag and loading dialog are cleared before parsing, so a malformed reply still
			// lets the user shake again.
			is_yaoyiyao_finish = true;
			dismissDialog();
			try {
				JSONObject jsb=new JSONObject(obj.toString());
				String val=jsb.optString("val");
				String time = jsb.optString("times");
				// "0" from the server means no draws are left; any other value, including empty,
				// shows the outcome of val.
				if(!TextUtils.isEmpty(time) && time.equals("0")){
					tv_number.setText("您今天还可以摇"+time+"次");
					myDialog("您今天已经没有抽奖机会了");
				} else {
					tv_number.setText("您今天还可以摇0次");
					requestResult(val);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	public void requestResult(String val){
		// A non-numeric val throws here and is caught by the caller's NumberFormatException
		// handler, so no dialog or sound follows. For example, "5" shows "恭喜你摇出5个积分".
		if(Integer.parseInt(val)>0){
			myDialog("恭喜你摇出"+val+"个积分，明天再来哦~");
		}else{
			myDialog("哎呀 ~啥都没中！一天只能摇一次，赶紧攒人品，明天再来！");
		}
		try {
			// Builds an android.resource URI from the package name and the raw resource id.
			Uri uu= Uri.parse("android.resource://com.quaravel.app/"+R.raw.shake_dialog_show);
			mp = new MediaPlayer();
			mp.setDataSource(ShakeDrawActivity.this,uu);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releasing on completion and clearing is_playing lets shakes be processed
					// again.
					is_playing = false;
					mp.release();
				}
			});
			// Set before playback starts, so sensor events during the sound are ignored.
			is_playing = true;
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch ( IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each empty branch drops the event: dialog showing, no shakes left, draw request pending, or
	 * sound still playing.
	 */
	private synchronized void onPlayVoice(SensorEvent event) {
		if(dialog!=null&&dialog.isShowing()){//如果弹出了对话框,则不会在对话框出来后,一直处理摇一摇处理
			
		} else {
			if(str.equals("0")){
				
			} else {
				if(!is_yaoyiyao_finish){
					
				} else {
					if(is_playing){
						
					} else {
						switch (event.sensor.getType()) {
						case Sensor.TYPE_ACCELEROMETER:
							long currentUpdateTime = System.currentTimeMillis();// 现在检测时间
							long timeInterval = currentUpdateTime - lastUpdateTime;// 两次检测的时间间隔
							// 判断是否达到了检测时间间隔
							if (timeInterval < UPTATE_INTERVAL_TIME)
								return;
							// 现在的时间变成last时间
							lastUpdateTime = currentUpdateTime;
							// 获得x,y,z的加速度值
							float x = event.values[0];
							float y = event.values[1];
							// Subtracting gravity makes z read about 0 for a phone lying still and
							// face up.
							float z = event.values[2] - 9.81f;
							// 获得x,y,z的变化值
							float deltaX = x - lastX;
							float deltaY = y - lastY;
							float deltaZ = z - lastZ;
							// 将现在的坐标变成last坐标
							lastX = x;
							lastY = y;
							lastZ = z;
							// Speed is the change in acceleration per millisecond times 10000, and
							// the early return keeps the interval at or above 70 ms. For example,
							// deltas of (12, 16, 0) over 100 ms give 20 / 100 * 10000 = 2000,
							// which just reaches the threshold, while (3, 4, 0) gives 500.
							double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)/ timeInterval * 10000;
							// 达到速度阀值，发出提示
							if (speed >= SPEED_SHRESHOLD) {
								long pattern[] = {500,200,100,200}; // 延迟 +震动 + 延迟 + 震动(以毫秒为单位)
								// The pattern waits 500 ms, vibrates 200 ms, pauses 100 ms and
								// vibrates 200 ms, played once.
								mVibrator.vibrate(pattern, -1); // -1为不重复震动
								// Offline, no request is sent and is_yaoyiyao_finish stays true,
								// so the next shake retries.
								if(Util.getNetConnectState(ShakeDrawActivity.this)){
									showLoadingDialog();
									// Blocks further shakes until the "MyPrize2" success handler
									// sets this back to true.
									is_yaoyiyao_finish=false;
									porvider.requestMyPrize2("MyPrize2");
								}else{
									showToast("请检查网络");
								}
							}
							break;
						}
					}
				}
			}
		}
	}

	
	
}
