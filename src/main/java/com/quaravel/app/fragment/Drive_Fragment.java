/*
 * Shows the driving directions between two points as a list, inside a LinearLayout rather than a
 * real fragment. On construction it reads four doubles from the hosting Activity's intent and
 * builds start and end nodes from them. It then starts an asynchronous Baidu driving search, and
 * the result callback fills a ListView with the first route's step instructions, or shows the
 * null_path view on error. The Callback_Port methods post Handler messages that rerun the search
 * forward (what 0) or reversed (what 1), always from the original coordinates. Construction stores
 * the instance in the static Look_This_Way.drive_fragment field.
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

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quaravel.app.R;
import com.quaravel.app.activity.Look_This_Way;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.Callback_Port;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * Acts as the route-plan result listener for its own RoutePlanSearch and as the Callback_Port
 * through which direction changes arrive.
 */
@SuppressLint("ValidFragment")
public class Drive_Fragment extends LinearLayout implements OnGetRoutePlanResultListener ,Callback_Port{
	ListView mListView;
	private LinearLayout  null_path;
	private LayoutInflater inflater;
	/**
	 * Holds arg1 of the last handled message, copied in both Handler branches.
	 */
	private int  mEditerFlag;
	private LocationClient  client ;
	/**
	 * Route line currently shown; null until the first successful driving result.
	 */
	RouteLine   route =null;
	RoutePlanSearch mSearch = null;
	/**
	 * Four entries, as indexed below: [0],[1] are the start latitude and longitude, and [2],[3]
	 * are the end latitude and longitude.
	 */
	double [] LatLonArray;
	PlanNode stNode ;
	PlanNode enNode;
	Article_Adapter  adapter ;
	
	Context context;

	@SuppressLint("ValidFragment")
	public Drive_Fragment(Context context) {
		// Passes null attrs so every construction goes through the two-argument path and init.
		this(context,null);
		
	}
	public Drive_Fragment(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        // Any init failure is logged and uploaded instead of thrown; if it happens before addView,
        // the layout stays empty.
        try {
		init();
		
           } catch (Exception e) {
               MLog.e("yyg", "系统奔溃了");
               e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getContext(),
						"Drive_fragment-初始化有错","Drive_fragment-初始化有错");
           }  
     
	}



	/**
	 * Requires context to be an Activity and the "LatLonArray" extra to hold at least four values;
	 * otherwise the cast, a null array or a short array throws, and the constructor catches it.
	 */
	public void init() throws Exception
	{
		 Look_This_Way.drive_fragment=this;
		 inflater = LayoutInflater.from(context);  
	 		// Inflated without a parent, then attached with addView as the last step.
	 		view = inflater.inflate(R.layout.look_this_listview, null);
	 		mSearch = RoutePlanSearch.newInstance();
	 	    // The listener must be set before drivingSearch so that the asynchronous result
	 	    // reaches onGetDrivingRouteResult.
	 	    mSearch.setOnGetRoutePlanResultListener(this);
	 		mListView = (ListView) view.findViewById(R.id.mm_listView);
	 	    null_path =(LinearLayout) view.findViewById(R.id.null_path);
	 	    LatLonArray = ((Activity) context).getIntent().getDoubleArrayExtra("LatLonArray");
	 	     stNode = PlanNode.withLocation(new LatLng(LatLonArray[0],LatLonArray[1]));
	 	     enNode = PlanNode.withLocation(new LatLng(LatLonArray[2],LatLonArray[3]));
	 	    mSearch.drivingSearch(new DrivingRoutePlanOption()
	 	    						.from(stNode)
	 	    						.to(enNode));
			addView(view);
			
	}
	 
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		 // A null result or any error code shows the placeholder and leaves the list unchanged.
		 if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			null_path.setVisibility(View.VISIBLE);
			return;
	      }
		 null_path.setVisibility(View.GONE);
	     // Past the guard above, error can only be NO_ERROR here.
	     if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
	     } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		if(route != null && !route.equals(""))
		{
			route = result.getRouteLines().get(0);
			List<DrivingStep> rnss = route.getAllStep();
			adapter = new Article_Adapter(rnss);
			mListView.setAdapter(adapter);
			mListView.setDividerHeight(0);
			adapter.notifyDataSetChanged();
		}
		else
		{
			route = result.getRouteLines().get(0);
			List<DrivingStep> rnss = route.getAllStep();
			adapter = new Article_Adapter(rnss);
			mListView.setAdapter(adapter);
			mListView.setDividerHeight(0);
		}
	    	}
	}

	/**
	 * Only driving searches are issued, so transit results are ignored.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		
	}

	/**
	 * Walking results are ignored for the same reason.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
		
	}
	/**
	 * Shows one row per DrivingStep, with the step's instruction text; rows reuse convertView when
	 * one is given.
	 */
	class Article_Adapter extends BaseAdapter {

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

		List<DrivingStep> rnss;

		public Article_Adapter(List<DrivingStep> rnss) {
			this.rnss = rnss;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Errors while binding a row are logged and uploaded, and the method returns whatever
			// view was assigned so far.
			try {
				DrivingStep rn = rnss.get(position);
				if (convertView == null) {
					view = inflater.inflate(R.layout.listview_item, null);
				} else {
					view = convertView;
				}
				TextView tv = (TextView) view.findViewById(R.id.listview_tv);
				tv.setText(rn.getInstructions());
			  } catch (Exception e) {
               MLog.e("yyg", "系统奔溃了");
               e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getContext(),
						"Drive_fragment-getView","Drive_fragment-getView");
                     } 
			return view;
		}
	}
	/**
	 * Root view inflated in init and added to this layout.
	 */
	View  view; 
	
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * view, so searches triggered through the callbacks run on that thread. Both cases rebuild the
	 * nodes from LatLonArray, so repeated toggles never compound a reversal.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			try {
				  switch (msg.what) {
				case 0:

					mEditerFlag = msg.arg1;
					 stNode = PlanNode.withLocation(new LatLng(LatLonArray[0],LatLonArray[1]));
					 enNode = PlanNode.withLocation(new LatLng(LatLonArray[2],LatLonArray[3]));
			 	     mSearch.drivingSearch(new DrivingRoutePlanOption()
				 	    								.from(stNode)
				 	    								.to(enNode));

					break;
				case 1:
					// search the reverse direction: destination back to start
					 mEditerFlag =msg.arg1;
					stNode = PlanNode.withLocation(new LatLng(LatLonArray[2],LatLonArray[3]));
					enNode = PlanNode.withLocation(new LatLng(LatLonArray[0],LatLonArray[1]));
			 	    mSearch.drivingSearch(new DrivingRoutePlanOption()
			 	    					    .from(stNode)
			 	    					    .to(enNode));

					break;
				  }
					}catch(Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, getContext(),
							"Drive_fragment-handleMessage","Drive_fragment-handleMessage");
				}
		};
	};


	/**
	 * Requests the reversed search. Example: callback(5) sends what 1 with arg1 5, which sets
	 * mEditerFlag to 5 and searches from (LatLonArray[2],[3]) to (LatLonArray[0],[1]).
	 */
	@Override
	public void callback(int back) {
		Message msg = new Message();
		msg.arg1 = back;
		msg.what = 1;
		mHandler.sendMessage(msg);
	}
	/**
	 * Requests the forward search again: what 0 searches from (LatLonArray[0],[1]) to
	 * (LatLonArray[2],[3]).
	 */
	@Override
	public void callback_return(int back) {
		Message msg = new Message();
		msg.arg1 = back;
		msg.what = 0;
		mHandler.sendMessage(msg);
	}
 
}
