/*
 * Shows the search entry screen. It asks SearchRequest for the list of search types, labels the
 * checkbox group from the server callback or from names cached in SearchNameDao, and lists up to
 * five saved searches from SearchResultDao. A search can start from typed text, a checked type or
 * a tapped history row. Each of these paths saves the string as a SearchBean, opens
 * SearchResultActivity with the "searchText" extra, and closes this screen. The click handlers
 * call dao.add, and dao is created in findSearchHistory, so they rely on initData having run
 * first.
 */
package com.quaravel.app.ui.search.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.MultiLineRadioGroup;
import com.quaravel.app.widget.NoScrollListView;
import com.quaravel.app.data.search.SearchRequest;
import com.quaravel.app.data.sql.dao.SearchDao.SearchNameDao;
import com.quaravel.app.data.sql.dao.SearchDao.SearchResultDao;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.models.search.SearchName;
import com.quaravel.app.ui.search.adapter.SearchListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索开始界面
 */
public class SearchBeginActivity extends BaseActivity implements View.OnClickListener, SearchRequest.AfterGetData {

    private TextView mBackTv, mClearSearchResult;
    private ImageView mClearIv;
    private EditText mSearchTxtEt;
    private Button mSureBt;
    private MultiLineRadioGroup mMultiLineRadioGroup;
    private NoScrollListView mNoScrollListView;
    private SearchListAdapter mSearchListAdapter;
    private SearchRequest mRequest;
    private SearchNameDao mSearchNameDao;
    /**
     * History table access, created on demand in findSearchHistory or in the clear action, and
     * used by every path that starts a search.
     */
    private SearchResultDao dao;
    /**
     * Holds the rows shown in the history list, so a tapped list position indexes straight into
     * it.
     */
    private List<SearchBean> mList = new ArrayList<>();


    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_search);
        setContent(R.layout.activity_search_begin);

        mBackTv = (TextView) findViewById(R.id.titlebar_left_view);
        mSearchTxtEt = (EditText) findViewById(R.id.titlebar_left_viewtxt);
        mClearIv = (ImageView) findViewById(R.id.clear_iv);
        mSureBt = (Button) findViewById(R.id.btn_search);
        mMultiLineRadioGroup = (MultiLineRadioGroup) findViewById(R.id.radiogroup);
        mNoScrollListView = (NoScrollListView) findViewById(R.id.listView);
        mClearSearchResult = (TextView) findViewById(R.id.clear_search_result);
    }

    @Override
    public void initData() throws Exception {
        // Results come back through the AfterGetData callbacks below; on this screen only
        // fillCheckbox acts on them.
        mRequest = new SearchRequest(this, deviceWidth);
        mRequest.setAfterGetData(this);

        fillRadioGroup();
        findSearchHistory();

    }

    /**
     * 请求搜索类型列表
     */
    private void fillRadioGroup() {
        mRequest.getSearchTypeList("getSearchTypeList");
    }

    /**
     * 查询搜索历史记录
     */
    private void findSearchHistory() {
        // Emptied first so that a reload after clearing history does not keep the old rows.
        mList.clear();
        if (dao == null) {
            dao = new SearchResultDao(this);
        }
        List<SearchBean> queryAll = dao.queryAll();

        // 倒序排列
        Collections.reverse(queryAll);

        if (queryAll != null && queryAll.size() > 0) {

            // For example, with 8 saved searches, indices 0 to 4 of the reversed list are shown
            // and the other 3 are not listed.
            if (queryAll.size() > 5) {
                List<SearchBean> list = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    list.add(queryAll.get(i));
                }

                if (mSearchListAdapter == null) {
                    mSearchListAdapter = new SearchListAdapter(this, list);
                    mNoScrollListView.setAdapter(mSearchListAdapter);
                }

                mList.addAll(list);

            } else {
                if (mSearchListAdapter == null) {
                    mSearchListAdapter = new SearchListAdapter(this, queryAll);
                    mNoScrollListView.setAdapter(mSearchListAdapter);
                }

                mList.addAll(queryAll);

            }
            mSearchListAdapter.notifyDataSetChanged();
        } else {
            // With no history at all, the whole history section is hidden.
            findViewById(R.id.ll_search).setVisibility(View.GONE);
        }


    }

    @Override
    public void fillView() throws Exception {

        if (mSearchNameDao == null) {
            mSearchNameDao = new SearchNameDao(this);
        }

        // Names stored by an earlier fillCheckbox call label the boxes: child i gets the i-th
        // stored name, so the group needs at least as many children as stored names.
        List<SearchName> list = mSearchNameDao.queryAll();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CheckBox checkBox = (CheckBox) mMultiLineRadioGroup.getChildAt(i);
                checkBox.setText(list.get(i).getName());
            }
        }
    }

    @Override
    public void initListener() throws Exception {
        mBackTv.setOnClickListener(this);
        mSureBt.setOnClickListener(this);
        mClearSearchResult.setOnClickListener(this);

        mMultiLineRadioGroup.setOnCheckChangedListener(new MultiLineRadioGroup.OnCheckedChangedListener() {
            @Override
            public void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked) {
                group.getCheckedItems();
                Intent intent = new Intent(SearchBeginActivity.this, SearchResultActivity.class);
                // Only element 0 of getCheckedValues is used as the search text and saved to
                // history.
                intent.putExtra("searchText", group.getCheckedValues().get(0));
                SearchBean searchBean = new SearchBean();
                searchBean.setSearchStr(group.getCheckedValues().get(0));
                dao.add(searchBean);

                startActivity(intent);
                finish();
            }
        });

        mNoScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history list has no header rows, so the position is used as the index
                // without any offset.
                String str = mList.get(position).getSearchStr();
                gotoSearchBeginActivity(str);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;

            case R.id.clear_search_result:
                if (dao == null) {
                    dao = new SearchResultDao(this);
                }
                // After every row is deleted, findSearchHistory reloads an empty result and hides
                // the history section.
                dao.clearAll();
                findSearchHistory();
                break;
            case R.id.btn_search:
                searchActivities();
                break;

            default:
                break;

        }
    }

    /**
     * 搜索活动内容
     */
    private void searchActivities() {
        String str = mSearchTxtEt.getText().toString().trim();

        // trim() turns whitespace-only input into an empty string, so input such as "   " is
        // rejected with a toast.
        if (str == null || str.isEmpty()) {
            showToast("搜索关键字不能为空");
            return;
        }

        gotoSearchBeginActivity(str);

    }

    /**
     * 保存搜索记录并跳转到搜索结果界面
     */
    private void gotoSearchBeginActivity(String str) {
        Intent intent = new Intent(SearchBeginActivity.this, SearchResultActivity.class);
        intent.putExtra("searchText", str);
        SearchBean searchBean = new SearchBean();
        searchBean.setSearchStr(str);
        // Saves the string before leaving, so it appears in the history next time. finish()
        // removes this screen, so Back from the results does not return here.
        dao.add(searchBean);

        startActivity(intent);
        finish();
    }


    /**
     * Not used on this screen.
     */
    @Override
    public void fillListView(ListResult mListResult) {

    }

    @Override
    public void requestFail() {

    }

    @Override
    public void finishLoad() {

    }

    @Override
    public void fillCheckbox(List<SearchName> list) {

        // Each name from the server labels checkbox i and is also stored through mSearchNameDao,
        // so fillView can label the boxes from the table later.
        if (list != null && list.size() > 0) {
            if (mSearchNameDao == null) {
                mSearchNameDao = new SearchNameDao(this);
            }
            for (int i = 0; i < list.size(); i++) {
                CheckBox checkBox = (CheckBox) mMultiLineRadioGroup.getChildAt(i);
                checkBox.setText(list.get(i).getName());

                mSearchNameDao.add(list.get(i));
            }
        }
    }

    @Override
    public void fillGridView(ListResult mListResult) {

    }
}
