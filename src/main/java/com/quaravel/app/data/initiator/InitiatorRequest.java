/*
 * Fetches one channel's info from the server, replaces the locally stored copy and hands the
 * parsed bean to a view callback. getInitiatorDatas builds the request and gives this object to
 * HttpRequestProvider as its HttpActionHandle. On code "0", the parse callback deserializes
 * "data", clears the DAO table, stores the bean and calls handleActionSuccess itself with the
 * caller's httpFlag. The view is filled only when that flag is "getInitiatorDatas" and a callback
 * was set beforehand through setmFillInitiatorView.
 */
package com.quaravel.app.data.initiator;

import android.content.Context;

import com.google.gson.Gson;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.sql.dao.initiatorDao.InitiatorBeanDao;
import com.quaravel.app.http.HttpRequestProvider;
import com.quaravel.app.models.Initiator.InitiatorBean;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class InitiatorRequest implements HttpActionHandle {

	private Context mContext = null;

	/**
	 * Optional receiver; when it is null the bean is still stored but nothing is shown.
	 */
	private FillInitiatorView mFillInitiatorView;

	public void setmFillInitiatorView(FillInitiatorView fillInitiatorView) {
		this.mFillInitiatorView = fillInitiatorView;
	}

	public InitiatorRequest(Context context) {
		this.mContext = context;
	}

	@Override
	public void handleActionStart(String action, Object param) {

	}

	@Override
	public void handleActionFinish(String action, Object param) {

	}

	@Override
	public void handleActionError(String action, Object result) {

	}

	@Override
	public void handleActionSuccess(String action, Object result) {

		// The action is the httpFlag passed to getInitiatorDatas, so any other flag stores the
		// data without filling the view.
		if ("getInitiatorDatas".equals(action)) {
			InitiatorBean initiatorBean = (InitiatorBean) result;
			if (initiatorBean != null && mFillInitiatorView != null) {
				mFillInitiatorView.fill(initiatorBean);
			}
		}

	}

	/**
	 * describe：获取频道信息
	 */
	public void getInitiatorDatas(String channelid, String httpFlag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mod", "User");
		params.put("act", "channel_info");
		params.put("channelid", channelid);

		HttpRequestProvider client = new HttpRequestProvider(mContext, this,
				httpFlag);
		client.request(1, params, Apis.HOST,
				new HttpRequestProvider.DataParse() {
					@Override
					public void onParse(String result) throws Exception {

						// Only code "0" counts as success; any other code leaves the stored row
						// untouched and triggers no callback from here.
						if (JsonUtils.getSuccessData(result, "code").equals(
								"0")) {
							String data = JsonUtils.getSuccessData(result,
									"data");
							Gson gson = new MyGsonBuilder().createGson();
							InitiatorBean initiatorBean = gson.fromJson(data,
									InitiatorBean.class);

							InitiatorBeanDao initiatorDao = new InitiatorBeanDao(
									mContext);
							// Cleared first so the table ends up holding only the latest channel's
							// bean.
							initiatorDao.clearAll();
							initiatorDao.add(initiatorBean);
							handleActionSuccess(httpFlag, initiatorBean);
						}
					}
				});
	}

	public interface FillInitiatorView {
		public void fill(InitiatorBean initiatorBean);
	}

}
