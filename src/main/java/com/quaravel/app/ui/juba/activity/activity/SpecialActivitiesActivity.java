/*
 * Shows one special topic's activities in a grid. The title, banner image and intro text come from
 * the launching intent. The rows come from two sources: a cached JSON file read in fillView, and
 * the SearchRequest result handled in fillGridView. Both sources replace the contents of mList,
 * which the adapter holds, and then notify it. Of the SearchRequest.AfterGetData callbacks, only
 * fillGridView does anything here. Tapping a cell opens ActivityInfoActivity with that item's
 * activity id.
 */
package com.quaravel.app.ui.juba.activity.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.data.search.SearchRequest;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.search.SearchName;
import com.quaravel.app.ui.juba.activity.adapter.SpecialActivityAdapter;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpecialActivitiesActivity extends BaseActivity implements SearchRequest.AfterGetData {
    private RelativeLayout mBackTv;
    private ImageView mTopIV;
    private TextView mTitleTv, mIntroTv;
    private GridView mGridView;
    private SpecialActivityAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled in place
     * rather than reassigned; replacing it would leave the adapter showing the old data.
     */
    private List<ActivityListItem> mList = new ArrayList<>();
    /**
     * The id is sent with the request and also forms part of the cache file name read in fillView.
     */
    private String mSpecialId;

    @Override
    public void initViewFromXML() throws Exception {
        // initData uses the views found here, so this method must run before it.
        hideTitleBar();
        setContent(R.layout.activity_special_activities);

        mTopIV = (ImageView) findViewById(R.id.top_iv);
        mBackTv = (RelativeLayout) findViewById(R.id.titlebar_left_view);
        mTitleTv = (TextView) findViewById(R.id.titlebar_left_viewtxt);
        mIntroTv = (TextView) findViewById(R.id.intro_tv);
        mGridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    public void initData() throws Exception {
        mTitleTv.setText(getIntent().getStringExtra("title"));
        mSpecialId = getIntent().getStringExtra("specialId");

        final SearchRequest mRequest = new SearchRequest(this, deviceWidth);
        ViewGroup.LayoutParams params = mTopIV.getLayoutParams();
        // The banner keeps a 492:720 height-to-width ratio. Multiplying by 1.0 forces double
        // arithmetic before the cast truncates, so a width of 1080 gives a height of 738 px.
        params.height = (int) (1.0 * deviceWidth * 492 / 720);
        mTopIV.setLayoutParams(params);
        ImageLoaderUtils.getinstance(this).getImage(mTopIV, ImageUrlUtils.getQiNiuUrl(getIntent().getStringExtra("top_image"), 5, deviceWidth, deviceHeight), R.drawable.default_image);
        mIntroTv.setText(getIntent().getStringExtra("intro"));
        mRequest.getSpecialColumn(1, 0, "getSpecialActivities", "query_special", mSpecialId);
        // Registers this activity to receive the request's result callbacks.
        mRequest.setAfterGetData(this);

        mAdapter = new SpecialActivityAdapter(this, mList, deviceHeight, deviceWidth);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void fillView() throws Exception {
        // The cache file name is "getSpecialColumn" plus the special id. A null or empty string
        // skips parsing and leaves the current list and adapter untouched.
        String dataStr = FileHelper.getStringFromFile(Constants.SDFilePath, "getSpecialColumn" + mSpecialId);
        if (dataStr != null && !dataStr.isEmpty()) {
            Type type = new TypeToken<List<ActivityListItem>>() {
            }.getType();
            Gson gson = new MyGsonBuilder().createGson();
            List<ActivityListItem> list = gson.fromJson(dataStr, type);
            mList.clear();
            mList.addAll(list);
            // Builds and attaches the adapter here if none exists yet, so the parsed rows can
            // still be shown.
            if (mAdapter == null) {
                mAdapter = new SpecialActivityAdapter(this, mList, deviceHeight, deviceWidth);
                mGridView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() throws Exception {
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A GridView position maps directly to an mList index, with no offset.
                Intent intent = new Intent(SpecialActivitiesActivity.this, ActivityInfoActivity.class);
                intent.putExtra("activity_id", mList.get(position).getActivity_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void fillListView(ListResult listResult) {

    }

    @Override
    public void fillGridView(ListResult listResult) {
        // A null result or null data is ignored, so whatever the grid already shows stays in
        // place.
        if (null == listResult || null == listResult.getData()) {
            return;
        }
        // This is an unchecked cast; the data is assumed to hold ActivityListItem objects.
        List<ActivityListItem> templist = (List<ActivityListItem>) listResult.getData();
        mList.clear();
        mList.addAll(templist);
        if (mAdapter == null) {
            mAdapter = new SpecialActivityAdapter(this, mList, deviceHeight, deviceWidth);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void fillCheckbox(List<SearchName> list) {

    }

    @Override
    public void requestFail() {
    }

    @Override
    public void finishLoad() {

    }
}
