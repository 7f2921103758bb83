/*
 * Shows walking directions between two points as a list of step instructions inside a
 * LinearLayout. At construction it reads four doubles from the hosting Activity's intent, starts a
 * Baidu walking route search and adds its inflated layout. The search answers asynchronously in
 * onGetWalkingRouteResult, which either reveals the empty-path layout or fills the list from the
 * first route line. The Callback_Port methods post messages to mHandler, which repeats the search
 * in the original or the reversed direction, so every later result lands in the same listener.
 */
package com.quaravel.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quaravel.app.R;
import com.quaravel.app.activity.Look_This_Way;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.Callback_Port;
import com.quaravel.app.utils.MLog;

import java.util.List;

@SuppressLint("ValidFragment")
public class Walk_Fragment extends LinearLayout implements OnGetRoutePlanResultListener, Callback_Port {
	/**
	 * Last route line shown; it stays null until the first successful result, and that decides
	 * below whether the list view still has to be looked up.
	 */
	RouteLine route = null;
	RoutePlanSearch mSearch = null; // 搜索模块
	Article_Adapter adapter;
	PlanNode stNode;
	PlanNode enNode;
	/**
	 * Filled from the intent: indices 0 and 1 are the start latitude and longitude, 2 and 3 the
	 * end, so at least four entries are needed.
	 */
	double[] LatLonArray;
	private LinearLayout null_path;
	ListView mListView;
	private LocationClient client;
	View view;
	private int mEditerFlag;
	private ProgressDialog dialog;
	private LayoutInflater inflater;

	public Walk_Fragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// context must be set before init, because init casts it to Activity to read the
			// intent. Any exception in init, such as a missing or short coordinate array, is only
			// logged and uploaded, and the inflated layout is then never added.
			this.context = context;
			init();
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getContext(),
					"Walk_Fragment-初始化", "Walk_Fragment-初始化");
		}
	}

	public Walk_Fragment(Context context) {
		this(context, null);
	}

	Context context;

	@SuppressWarnings("static-access")
	public void init() throws Exception {
		Look_This_Way.wail_fragment = this;
		// from is static, so calling it through the still-null field works; the field keeps the
		// inflater for Article_Adapter.getView.
		inflater = inflater.from(getContext());
		view = inflater.inflate(R.layout.look_this_listview, null);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		null_path = (LinearLayout) view.findViewById(R.id.null_path);

		// getDoubleArrayExtra returns null when the extra is absent, which makes the next line
		// throw and ends init before addView.
		LatLonArray = ((Activity) context).getIntent().getDoubleArrayExtra(
				"LatLonArray");
		stNode = PlanNode.withLocation(new LatLng(LatLonArray[0],
				LatLonArray[1]));
		enNode = PlanNode.withLocation(new LatLng(LatLonArray[2],
				LatLonArray[3]));
		// The search runs asynchronously; its outcome arrives in onGetWalkingRouteResult, the
		// listener registered above.
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(
				enNode));
		addView(view);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@SuppressWarnings("static-access")
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		try {
			// A null result or any error code shows the empty-path layout and leaves any earlier
			// list in place.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				null_path.setVisibility(View.VISIBLE);
				return;
			}
			null_path.setVisibility(View.GONE);
			if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				// route is null only before the first successful result, so the first pass takes
				// the else branch and looks up mListView. Later passes, such as after a reversed
				// search, reuse that list view and swap in a new adapter.
				if (route != null && (!route.equals(""))) {
					// Only the first of the returned route lines is shown.
					route = result.getRouteLines().get(0);
					List<WalkingRouteLine.WalkingStep> rnss = route
							.getAllStep();
					adapter = new Article_Adapter(rnss);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setDividerHeight(0);
				} else {
					route = result.getRouteLines().get(0);
					List<WalkingRouteLine.WalkingStep> rnss = route
							.getAllStep();
					mListView = (ListView) view.findViewById(R.id.mm_listView);
					adapter = new Article_Adapter(rnss);
					mListView.setAdapter(adapter);
					mListView.setDividerHeight(0);
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getContext(),
					"Walk_Fragment-onGetWalkingRouteResult",
					"Walk_Fragment-onGetWalkingRouteResult");
		}
	}

	/**
	 * Feeds the list one row per walking step, showing each step's instruction text; rows are
	 * recycled through convertView.
	 */
	class Article_Adapter extends BaseAdapter {
		List<WalkingRouteLine.WalkingStep> rnss;

		public Article_Adapter(List<WalkingRouteLine.WalkingStep> rnss) {
			this.rnss = rnss;
		}

		@Override
		public int getCount() {
			return rnss.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			WalkingRouteLine.WalkingStep rn = rnss.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.listview_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.listview_tv);
			tv.setText(rn.getInstructions());
			return convertView;
		}
	}

	/**
	 * Shows a spinner dialog on the stored context and keeps it in dialog; the dismiss listener
	 * does nothing.
	 */
	private void loading(String message) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
			}
		});
		dialog.show();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * searches triggered from the callbacks start there. what 0 searches from the first point to
	 * the second and what 1 the reverse; other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					mEditerFlag = msg.arg1; // 当前编辑状态
					stNode = PlanNode.withLocation(new LatLng(LatLonArray[0],
							LatLonArray[1]));
					enNode = PlanNode.withLocation(new LatLng(LatLonArray[2],
							LatLonArray[3]));
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode).to(enNode));
					break;
				case 1:
					mEditerFlag = msg.arg1; // 当前编辑状态
					// Start and end are swapped, so the route runs from the second coordinate pair
					// back to the first.
					stNode = PlanNode.withLocation(new LatLng(LatLonArray[2],
							LatLonArray[3]));
					enNode = PlanNode.withLocation(new LatLng(LatLonArray[0],
							LatLonArray[1]));
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode).to(enNode));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getContext(),
						"Walk_Fragment-handleMessage",
						"Walk_Fragment-handleMessage");
			}
		}

	};

	@Override
	public void callback(int back) {
		// what 1 selects the reversed search in mHandler.
		Message msg = new Message();
		msg.arg1 = back;
		msg.what = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	public void callback_return(int back) {
		// what 0 repeats the search in the original direction.
		Message msg = new Message();
		msg.arg1 = back;
		msg.what = 0;
		mHandler.sendMessage(msg);
	}
}
