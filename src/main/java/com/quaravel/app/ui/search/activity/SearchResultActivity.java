/*
 * Shows paged search results for activities, starting from the text in the "searchText" extra, in
 * a DragListView with pull-to-refresh and load-more. Each request sends the current mPage and the
 * city_id preference. fillListView merges each page into mList, replacing it on page 1 and calling
 * noMore once the last page is reached. finishLoad then stops the refresh or the load-more
 * animation, choosing by mPage. When the result code is 2, the data is shown instead in a second
 * ListView under a fixed header.
 */
package com.quaravel.app.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.search.SearchRequest;
import com.quaravel.app.data.sql.dao.SearchDao.SearchResultDao;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.models.search.SearchName;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.search.adapter.SearchActivityAdapter;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, SearchRequest.AfterGetData, DragListView.onRefreshAndLoadMoreListener, AdapterView.OnItemClickListener {

    private TextView mBackTv;
    private ImageView mClearIv;
    private EditText mSearchTxtEt;
    private Button mSureBt;
    private DragListView mDragListView;
    private SearchRequest mRequest;
    /**
     * Page numbers start at 1. onRefresh and a new search reset it to 1 and onLoadMore increments
     * it; fillListView and finishLoad branch on whether it is 1.
     */
    private int mPage = 1;
    private List<ActivityListItem> mList = new ArrayList<>();
    private int mCount = 20;
    private SearchActivityAdapter adapter;
    /**
     * The current query, reused by refresh and load-more so that paging stays on the same search.
     */
    private String mSearchText;

    private ListView noContentListView;
    private SearchActivityAdapter noContentadapter;//没有活动的adapter

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_search);
        setContent(R.layout.activity_search_result);

        mBackTv = (TextView) findViewById(R.id.titlebar_left_view);
        mSearchTxtEt = (EditText) findViewById(R.id.titlebar_left_viewtxt);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        mClearIv.setVisibility(View.VISIBLE);
        mSureBt = (Button) findViewById(R.id.btn_search);
        mDragListView = (DragListView) findViewById(R.id.draglistview);

        noContentListView = (ListView) findViewById(R.id.listview_no_content);
        // The header takes position 0 of this list, which is why its click handler subtracts one.
        noContentListView.addHeaderView(View.inflate(this, R.layout.activity_search_no_content, null));
    }

    @Override
    public void initData() throws Exception {
        showLoadingDialog();

        mRequest = new SearchRequest(this, deviceWidth);
        mRequest.setAfterGetData(this);

        // The text chosen on the search entry screen drives the first request and prefills the
        // input in fillView.
        mSearchText = getIntent().getStringExtra("searchText");

        getListBySearchText(mSearchText);
    }


    @Override
    public void fillView() throws Exception {
        mSearchTxtEt.setText(mSearchText);
        // Places the cursor after the prefilled text.
        mSearchTxtEt.setSelection(mSearchText.length());
    }

    @Override
    public void initListener() throws Exception {
        mBackTv.setOnClickListener(this);
        mSureBt.setOnClickListener(this);

        // Both refresh and load-more start enabled; a result without code 2 later turns refresh
        // off.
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
                mSearchTxtEt.setHint("请输入活动名称");
                break;
            case R.id.titlebar_left_view:
                finish();
                break;

            case R.id.btn_search:
                // trim() makes whitespace-only input count as empty, so it is rejected before
                // anything is saved or sent.
                mSearchText = mSearchTxtEt.getText().toString().trim();
                if (mSearchText == null || mSearchText.isEmpty()) {
                    showToast("亲,请输入活动名称!");
                    return;
                }
                showLoadingDialog();
                SearchBean searchBean = new SearchBean();
                searchBean.setSearchStr(mSearchText);
                SearchResultDao dao = new SearchResultDao(this);
                dao.add(searchBean);

                // Setting page 1 makes fillListView replace mList instead of appending.
                // canLoadMore turns load-more back on after an earlier noMore call.
                mPage = 1;
                mDragListView.canLoadMore();
                mDragListView.setSelection(1);

                getListBySearchText(mSearchText);
                break;

            default:
                break;

        }
    }

    /**
     * 根据关键字获取对应活动
     */
    private void getListBySearchText(String searchText) {
        // Null or empty text sends no request, so no callback follows.
        if (searchText != null && !searchText.isEmpty()) {
            // Falls back to the literal default id when the city_id preference is unset.
            mRequest.getListBySearchText(searchText, PreferenceHelper.getString("city_id", "110100"), mPage, "search_activity", "query_activity");
        }
    }


    @Override
    public void fillListView(ListResult mListResult) {

        // A missing result or payload on page 1 empties the list. On a later page it only ends
        // paging, and the rows already shown stay.
        if (mListResult == null || mListResult.getData() == null) {
            if (mPage == 1) {
                mList.clear();
            } else {
                mDragListView.noMore();
            }

            if (adapter == null) {
                adapter = new SearchActivityAdapter(this, mList, deviceHeight, deviceWidth);
                mDragListView.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
            return;
        }
        // Code 2 hides the DragListView and shows this payload in noContentListView under its
        // header. The same payload is still merged into mList below.
        if (mListResult.getCode() == 2) {

            final List<ActivityListItem> templist = (List<ActivityListItem>) mListResult.getData();

            mDragListView.setVisibility(View.GONE);
            noContentListView.setVisibility(View.VISIBLE);
            noContentadapter = new SearchActivityAdapter(this, templist, deviceHeight, deviceWidth);
            noContentListView.setAdapter(noContentadapter);
            noContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on the header at position 0 is ignored; row n maps to templist index n
                    // - 1.
                    if (position < 1) {
                        return;
                    }
                    Intent intent = new Intent(SearchResultActivity.this, ActivityInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("activity_info", templist.get(position - 1));
                    intent.putExtras(bundle);
                    intent.putExtra("activity_id", templist.get(position - 1).getActivity_id());
                    intent.putExtra("type_id", templist.get(position - 1).getType_id());
                    intent.putExtra("uid", templist.get(position - 1).getUid());
                    startActivity(intent);
                }
            });


        } else {

            noContentListView.setVisibility(View.GONE);
            mDragListView.setVisibility(View.VISIBLE);
            // After a normal result, pull-to-refresh is switched off and only load-more stays on.
            mDragListView.setRefreshableAndLoadMoreable(false, true);
        }


        List<ActivityListItem> templist = (List<ActivityListItem>) mListResult.getData();
        // For example, with getPage_num() equal to 3, loading page 3 calls noMore and marks the
        // list as exhausted.
        if (mPage >= mListResult.getPage_num())
            mDragListView.noMore();
        // Page 1 replaces the rows; later pages are appended after them.
        if (mPage == 1) {
            mList.clear();
        }
        mList.addAll(templist);
        // The adapter wraps mList itself, so notifyDataSetChanged shows the clear and addAll done
        // in place.
        if (adapter == null) {
            adapter = new SearchActivityAdapter(this, mList, deviceHeight, deviceWidth);
            mDragListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getListBySearchText(mSearchText);
    }

    @Override
    public void onLoadMore() {
        // The incremented page goes out with the same query, and fillListView then appends the new
        // rows.
        mPage++;
        getListBySearchText(mSearchText);
    }

    @Override
    public void finishLoad() {
        dismissDialog();

        // Page 1 comes from a refresh or a new search, so that animation is stopped; any other
        // page comes from load-more.
        if (mPage != 1) {
            mDragListView.completeLoadMore();
        } else
            mDragListView.completeRefresh();
    }

    @Override
    public void fillCheckbox(List<SearchName> list) {

    }

    @Override
    public void requestFail() {
        // On failure the loading dialog is dismissed.
        dismissDialog();
    }

    @Override
    public void fillGridView(ListResult mListResult) {

    }

    /**
     * DragListView positions are offset by one, so position p shows mList.get(p - 1). The item and
     * its ids are passed as extras to ActivityInfoActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SearchResultActivity.this, ActivityInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_info", mList.get(position - 1));
        intent.putExtras(bundle);
        intent.putExtra("activity_id", mList.get(position - 1).getActivity_id());
        intent.putExtra("type_id", mList.get(position - 1).getType_id());
        intent.putExtra("uid", mList.get(position - 1).getUid());
        startActivity(intent);
    }
}
