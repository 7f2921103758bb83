/*
 * Shows public transport directions between two points as a list of step instructions, using the
 * Baidu route planning search. It is a LinearLayout subclass: init reads four coordinates from the
 * host activity's intent, starts a transit search, and adds the inflated list to itself. The
 * search answers asynchronously in onGetTransitRouteResult, which fills the list from the first
 * route line or shows the empty-path view. callback and callback_return post messages to mHandler,
 * which repeats the search in reverse or forward direction and records the message's arg1 in
 * mEditerFlag.
 */
package com.quaravel.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quaravel.app.R;
import com.quaravel.app.activity.Look_This_Way;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.Callback_Port;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.List;

@SuppressLint("ValidFragment")
public class By_bus_Fragment extends LinearLayout implements
		OnGetRoutePlanResultListener, Callback_Port{
	private LinearLayout null_path;
	private LayoutInflater inflater;
	// 浏览路线节点相关
	RouteLine route = null;
	/**
	 * Created in init with this view as its result listener, so every search started here reports
	 * back to onGetTransitRouteResult.
	 */
	RoutePlanSearch mSearch = null;
	private LocationClient client;
	ListView mListView;
	Article_Adapter adapter;
	View view;
	PlanNode stNode;
	PlanNode enNode;
	Context context;
	/**
	 * Holds start latitude, start longitude, end latitude and end longitude at indices 0 to 3. The
	 * intent extra must exist and have at least four entries, or init throws.
	 */
	double[] LatLonArray;
	/**
	 * Holds arg1 from the latest callback or callback_return message.
	 */
	private int mEditerFlag;	
	  /**
	   * Bound to the Looper of the thread that builds this view, so searches requested through
	   * callback and callback_return are started on that thread.
	   */
	  private Handler mHandler= new Handler() {
          public void handleMessage(Message msg) {
              switch (msg.what){
              // Forward direction goes from the point at indices 0 and 1 to the point at indices 2
              // and 3.
              case 0: //正向
            	  mEditerFlag = msg.arg1;
                  stNode = PlanNode.withLocation(new LatLng(LatLonArray[0], LatLonArray[1]));
                  enNode = PlanNode.withLocation(new LatLng(LatLonArray[2], LatLonArray[3]));
          		// City comes from the "city" preference and is an empty string when none is
          		// stored.
          		mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(PreferenceHelper.getString("city", "")).to(enNode));	 
                 break;
              // Reverse direction swaps the two points, going from indices 2 and 3 back to indices
              // 0 and 1.
              case 1://反向
            	   mEditerFlag = msg.arg1;
            	  stNode = PlanNode.withLocation(new LatLng(LatLonArray[2], LatLonArray[3]));
                  enNode = PlanNode.withLocation(new LatLng(LatLonArray[0], LatLonArray[1]));
          		  mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(PreferenceHelper.getString("city", "")).to(enNode));	 
                  break;
              }
          }
      };
    /**
     * Exceptions from init are only printed here, while the attribute-set constructor below also
     * logs and uploads them.
     */
    @SuppressLint("ValidFragment")
	public By_bus_Fragment(Context context) {
		super(context);
		this.context=context;
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public By_bus_Fragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		try {
			init();
		} catch (Exception e) {
			 MLog.e("yyg","系统奔溃了");
			e.printStackTrace();
			//上传奔溃
			UploadLogTools.uploadLogMessage(e, getContext(), "By_bus_Fragment-初始化", "By_bus_Fragment-初始化");		
			}		
	}


	public void init() throws Exception {
		// Publishes this instance through a static field on Look_This_Way before any step that can
		// throw, so the field is set even if init fails later.
		Look_This_Way.by_bus_fragment = this;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and attached only by the addView at the end of init.
		view = inflater.inflate(R.layout.look_this_listview, null);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mListView = (ListView) view.findViewById(R.id.mm_listView);
		null_path=(LinearLayout) view.findViewById(R.id.null_path);
		// The cast requires the context to be an Activity, so this view can only be built with an
		// activity context.
		LatLonArray = ((Activity) context).getIntent().getDoubleArrayExtra(
				"LatLonArray");
		stNode = PlanNode.withLocation(new LatLng(LatLonArray[0],LatLonArray[1]));
		enNode = PlanNode.withLocation(new LatLng(LatLonArray[2],LatLonArray[3]));
		// The first search always runs in the forward direction.
		mSearch.transitSearch(new TransitRoutePlanOption().from(stNode)
				.city(PreferenceHelper.getString("city", "")).to(enNode));
		MLog.e("xxxx", "LatLonArray" + LatLonArray[0] + "--" + LatLonArray[1]
				+ "--" + LatLonArray[2] + "--" + LatLonArray[3]);
		// Attached last, so if any earlier step throws, nothing is added to this layout.
		addView(view);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// A null result or any error code shows the empty-path view and a toast. Only a null
		// result returns here, and the later branches still run for an ambiguous address or
		// another error.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	    null_path.setVisibility(View.VISIBLE);
		Toast.makeText(getContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
				.show();
		MLog.e("", "error != SearchResult.ERRORNO.NO_ERROR");
		}
		if (result == null) {
			return;
		}
		// An ambiguous address is only logged, and the list keeps whatever it showed before.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		MLog.e("result",
						"error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR"
								+ result.getSuggestAddrInfo());
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		MLog.e("", "error == SearchResult.ERRORNO.NO_ERROR");
		null_path.setVisibility(View.GONE);
		// route is null before the first success, so the first result takes the else branch. Both
		// branches take the first route line and build a new adapter, so each search replaces the
		// whole list.
		if (route != null && !route.equals("")) {
			route = result.getRouteLines().get(0);
				List<TransitRouteLine.TransitStep> rnss = route.getAllStep();				
				adapter = new Article_Adapter(rnss);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				mListView.setDividerHeight(0);
		} else {
			// 这个是强制赋值
			route = result.getRouteLines().get(0);
			List<TransitRouteLine.TransitStep> rnss = route.getAllStep();
				adapter = new Article_Adapter(rnss);	
				mListView.setAdapter(adapter);
				mListView.setDividerHeight(0);
			}
		}
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}
	/**
	 * Gives one row per transit step, showing that step's instruction text.
	 */
	class Article_Adapter extends BaseAdapter {
		List<TransitRouteLine.TransitStep> rnss;
		public Article_Adapter(List<TransitRouteLine.TransitStep> rnss) {
			this.rnss = rnss;
		}
		@Override
		public int getCount() {
			return rnss.size();
		}
		@Override
		public Object getItem(int position) {
			// Rows are read straight from rnss, so getItem is not used to bind them.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			try {
				TransitRouteLine.TransitStep rn = rnss.get(position);
				// A recycled row is reused, and only its text is reset.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.listview_item, null);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.listview_tv);
				tv.setText(rn.getInstructions());
			} catch (Exception e) {
				 MLog.e("yyg","系统奔溃了");
				e.printStackTrace();
				//上传奔溃
				UploadLogTools.uploadLogMessage(e, getContext(), "By_bus_Fragment-getView", "By_bus_Fragment-getView");
				}
			return convertView;
		}
	}
	
	
	//1代表反向
	@Override
	public void callback(int back) {
		// what=1 selects the reverse search in mHandler, and back travels in arg1.
		Message msg = new Message();
		msg.arg1=back;
		msg.what=1;
		mHandler.sendMessage(msg);
	}
	
	//0代表正向
	@Override
	public void callback_return(int back) {
		// what=0 selects the forward search in mHandler, so the search starts on the handler's
		// thread whichever thread calls this.
		Message msg = new Message();
		msg.arg1=back;
		msg.what=0;
		mHandler.sendMessage(msg);
	}
}
