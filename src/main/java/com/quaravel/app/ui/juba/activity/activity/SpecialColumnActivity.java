/*
 * Lists a special column's activities page by page in a pull-to-refresh DragListView, reusing the
 * search result layout with the search box hidden. mPage drives paging: onRefresh resets it to 1,
 * onLoadMore increments it, and requestFail rolls a failed load-more back. fillListView then
 * replaces the list on page 1 or appends on later pages, and finishLoad closes whichever spinner
 * matches the current page. fillView fills the list from a cached JSON file. Tapping a row passes
 * the item, serialized, and its id to ActivityInfoActivity.
 */
package com.quaravel.app.ui.juba.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.search.SearchRequest;
import com.quaravel.app.data.sql.dao.SearchDao.SearchResultDao;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.models.search.SearchName;
import com.quaravel.app.ui.search.adapter.SearchActivityAdapter;
import com.quaravel.app.utils.FileHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SpecialColumnActivity extends BaseActivity implements View.OnClickListener, SearchRequest.AfterGetData, DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener {
    private TextView mBackTv;
    private TextView mNoResult;
    private TextView mTitlebarName;
    private EditText mSearchTxtEt;
    private ImageView mClearIv;
    private Button mSureBt;
    private SearchActivityAdapter adapter;
    private DragListView mDragListView;
    /**
     * The 1-based page number of the current request. A value of 1 means refresh behaviour: the
     * list is replaced rather than appended to.
     */
    private int mPage = 1;
    private List<ActivityListItem> mList = new ArrayList<>();
    /**
     * The page size used to detect the end of the data. It matches the 20 passed to
     * getSpecialColumn in getSpecialList.
     */
    private int mCount = 20;
    private SearchRequest mRequest;
    private String mSpecialId;

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_search);
        setContent(R.layout.activity_search_result);

        mBackTv = (TextView) findViewById(R.id.titlebar_left_view);
        mSearchTxtEt = (EditText) findViewById(R.id.titlebar_left_viewtxt);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        // The clear icon, search button and no-result text all start hidden.
        mClearIv.setVisibility(View.GONE);
        mSureBt = (Button) findViewById(R.id.btn_search);
        mSureBt.setVisibility(View.GONE);
        mDragListView = (DragListView) findViewById(R.id.draglistview);
        mNoResult = (TextView) findViewById(R.id.no_result);
        mNoResult.setVisibility(View.GONE);

        mTitlebarName = (TextView)findViewById(R.id.titlebar_name);
        mTitlebarName.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() throws Exception {

        mSpecialId = getIntent().getStringExtra("specialId");

        // The search field is emptied, hidden and disabled, so the title bar shows only the column
        // name set below.
        mSearchTxtEt.setHint("");
        mSearchTxtEt.setVisibility(View.INVISIBLE);
        mSearchTxtEt.setEnabled(false);
        mTitlebarName.setText(getIntent().getStringExtra("title"));
        mRequest = new SearchRequest(this, deviceWidth);
        mRequest.setAfterGetData(this);


        getSpecialList(mSpecialId);
    }

    @Override
    public void fillView() throws Exception {
        // The cache is keyed by the special id. If parsing yields null, the null check below skips
        // adding, so the list is cleared and stays empty.
        String dataStr = FileHelper.getStringFromFile(Constants.SDFilePath, "getSpecialColumn" + mSpecialId);
        Type type = new TypeToken<List<ActivityListItem>>() {
        }.getType();
        Gson gson = new MyGsonBuilder().createGson();
        List<ActivityListItem> list = gson.fromJson(dataStr, type);
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if (adapter == null) {
            adapter = new SearchActivityAdapter(this, mList, deviceHeight, deviceWidth);
            mDragListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() throws Exception {
        mBackTv.setOnClickListener(this);
        mSureBt.setOnClickListener(this);
        mDragListView.setRefreshableAndLoadMoreable(true, true);
        mDragListView.setOnRefreshAndLoadMoreListener(this);
        mClearIv.setOnClickListener(this);
        mDragListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_iv:
                mSearchTxtEt.setText("");
                // Clearing the text also restores the prompt hint.
                mSearchTxtEt.setHint("请输入活动名称");
                break;
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.btn_search: {
                String searchText = mSearchTxtEt.getText().toString().trim();
                // Text that is empty after trimming shows a toast, and no request is sent.
                if (searchText == null || searchText.isEmpty()) {
                    showToast("亲,请输入活动名称!");
                    break;
                }
                SearchBean searchBean = new SearchBean();
                searchBean.setSearchStr(searchText);
                // The typed text is saved to search history through SearchResultDao before the
                // list is requested.
                SearchResultDao dao = new SearchResultDao(this);
                dao.add(searchBean);
                getSpecialList(searchText);
            }
            break;
            default:
                break;
        }
    }

    private void getSpecialList(String specialId) {
        // A null or empty argument sends nothing. Otherwise the request asks for page mPage with a
        // page size of 20.
        if (specialId != null && !specialId.isEmpty()) {
            mRequest.getSpecialColumn(mPage, 20, "query_special", "query_special", mSpecialId);
        }
    }

    @Override
    public void fillListView(ListResult listResult) {
        if (null == listResult || null == listResult.getData()) {
            return;
        }
        List<ActivityListItem> templist = (List<ActivityListItem>) listResult.getData();
        // With page_num 3, reaching page 3 and receiving 7 of 20 items calls noMore, so further
        // load-more is stopped.
        if (mPage >= listResult.getPage_num() && templist.size() < mCount) {
            mDragListView.noMore();
        }
        // Page 1 replaces the list; later pages append to it.
        if (mPage == 1) {
            mList.clear();
        }
        mList.addAll(templist);
        // The no-result text appears only when the first page comes back empty. An empty later
        // page leaves the earlier rows showing.
        if (mPage == 1 && templist.size() == 0) {
            mNoResult.setVisibility(View.VISIBLE);
        } else {
            mNoResult.setVisibility(View.INVISIBLE);
        }
        if (adapter == null) {
            adapter = new SearchActivityAdapter(this, mList, deviceHeight, deviceWidth);
            mDragListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getSpecialList(mSpecialId);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        getSpecialList(mSpecialId);
    }

    @Override
    public void finishLoad() {
        // The page number decides which spinner to close: load-more for pages above 1, refresh for
        // page 1.
        if (mPage != 1) {
            mDragListView.completeLoadMore();
        } else {
            mDragListView.completeRefresh();
        }

    }

    @Override
    public void fillCheckbox(List<SearchName> list) {

    }

    @Override
    public void requestFail() {
        // When loading page 3 fails, mPage drops back to 2, so the next load-more asks for page 3
        // again.
        if (mPage > 1) {
            mPage--;
            mDragListView.completeLoadMore();
        }
    }

    @Override
    public void fillGridView(ListResult listResult) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityInfoActivity.class);
        Bundle bundle = new Bundle();
        // List positions here are one greater than mList indices, so position 1 reads
        // mList.get(0).
        bundle.putSerializable("activity_info", mList.get(position - 1));
        intent.putExtras(bundle);
        intent.putExtra("activity_id", mList.get(position - 1).getActivity_id());
        startActivity(intent);
    }
}
