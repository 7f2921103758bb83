/*
 * Shows the user's points: a header with level, total score, a progress bar and phase labels,
 * above a paged list of score entries. initData sends the first "myscore" request and creates the
 * adapter over the shared datas list, which fillView then attaches. Every response, whether from
 * the first load, a pull-to-refresh or a load-more, comes back through handleActionSuccess into
 * setData. The page field is shared by the request callbacks and setData, which uses it to decide
 * between replacing and appending rows.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.ScoreListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.Score;
import com.quaravel.app.models.ScoreList;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MyScoreActivity extends BaseActivity implements DragListView.onRefreshAndLoadMoreListener {
    private View mHeader;
    private DragListView listview;
    private ScoreListAdapter adapter;
    private View backView;
    /**
     * Backing list shared with the adapter; setData changes it in place and then notifies the
     * adapter, so it must not be reassigned.
     */
    private List<Score> datas = new ArrayList<Score>();
    private RequestPersonalInformationPorvider provider;

    private TextView levelTV, totalScoreTV, tv_phase_one, tv_phase_two, tv_phase_three, tv_phase_four, tv_phase_five;
    private ProgressBar myscore_progress_bar;

    /**
     * One-based page number of the last request; page 1 means setData replaces the rows, any
     * higher page means it appends them.
     */
    private int page = 1;
    private ImageView iv_high;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.activity_myscore);
        setTitleBar(R.layout.title_view);
        backView = findViewById(R.id.titlebar_left_view);
        ((TextView)findViewById(R.id.title_center_textView)).setText("我的积分");
        listview = (DragListView) findViewById(R.id.score_list);
        // The header is inflated without a parent and added before setAdapter runs in fillView;
        // all summary views below are looked up inside it rather than in the activity layout.
        mHeader = View.inflate(this, R.layout.activity_header_myscore, null);
        listview.addHeaderView(mHeader);

        levelTV = (TextView) mHeader.findViewById(R.id.level_tv);
        totalScoreTV = (TextView) mHeader.findViewById(R.id.total_score_tv);
        myscore_progress_bar = (ProgressBar) mHeader.findViewById(R.id.myscore_progress_bar);

        tv_phase_one = (TextView) mHeader.findViewById(R.id.tv_phase_one);
        tv_phase_two = (TextView) mHeader.findViewById(R.id.tv_phase_two);
        tv_phase_three = (TextView) mHeader.findViewById(R.id.tv_phase_three);
        tv_phase_four = (TextView) mHeader.findViewById(R.id.tv_phase_four);
        tv_phase_five = (TextView) mHeader.findViewById(R.id.tv_phase_five);

        iv_high = (ImageView) mHeader.findViewById(R.id.iv_high);

    }

    @Override
    public void initData() throws Exception {
        provider = new RequestPersonalInformationPorvider(this, this);
        // Pages are requested 20 rows at a time, and setData treats a page shorter than 20 as the
        // last one, so these two numbers must stay equal.
        provider.requestMyScore("myscore", true, page, 20);
        adapter = new ScoreListAdapter(this, datas);
        // This dialog is closed in handleActionFinish once the request ends.
        showLoadingDialog();
    }

    @Override
    public void fillView() throws Exception {
        // Needs the adapter created in initData.
        listview.setAdapter(adapter);
    }

    @Override
    public void initListener() throws Exception {
        listview.setOnRefreshAndLoadMoreListener(this);
        listview.setRefreshableAndLoadMoreable(true, true);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // Any exception thrown while casting or applying the result, such as a total score that is
        // not an integer, is caught here, logged and uploaded, so a bad response leaves the screen
        // partly updated instead of crashing.
        try {
            if ("myscore".equals(actionName)) {
                ScoreList scoreList = (ScoreList) object;
                setData(scoreList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("xp", "获取我的积分失败");
            UploadLogTools.uploadLogMessage(e, this, "MyScore-error", "MyScore-error");

        }
    }

    public void setData(ScoreList scoreList) throws Exception {
        MLog.e("lgh", "----------page:" + page);
        if (scoreList != null) {
            levelTV.setText(scoreList.getLevel());
            totalScoreTV.setText(scoreList.getTotal_score());

            // When max_lv is not lv2 to lv5, iv_high keeps whatever background it already had.
            if (scoreList.getMax_lv().equals("lv2")) {
                iv_high.setBackgroundResource(R.drawable.v2);
            } else if (scoreList.getMax_lv().equals("lv3")) {
                iv_high.setBackgroundResource(R.drawable.v3);
            } else if (scoreList.getMax_lv().equals("lv4")) {
                iv_high.setBackgroundResource(R.drawable.v4);
            } else if (scoreList.getMax_lv().equals("lv5")) {
                iv_high.setBackgroundResource(R.drawable.v5);
            }

            // Phase labels are integer fractions of max_score; with max_score 1200 they read 300,
            // 400, 600 and 1200. tv_phase_one is not set here.
            tv_phase_two.setText((scoreList.getMax_score() / 4) + "");
            tv_phase_three.setText((scoreList.getMax_score() / 3) + "");
            tv_phase_four.setText((scoreList.getMax_score() / 2) + "");
            tv_phase_five.setText((scoreList.getMax_score() / 1) + "");

            MLog.e("lgh", "积分总数:" + scoreList.getScore_list() + "scoreList"
                    + (scoreList.getScore_list() == null ? 0 : scoreList.getScore_list().size()));
            if (scoreList.getScore_list()!=null){
                if (page == 1) {
                    datas.clear();
                    datas.addAll(scoreList.getScore_list());
                    listview.completeRefresh();
                } else {

                    datas.addAll(scoreList.getScore_list());
                    // A short page means there are no more rows: with 20 per page, a page of 13
                    // rows shows the toast and stops further load-more.
                    if (scoreList.getScore_list().size() < 20) {
                        showToast("已加载完全部");
                        listview.noMore();
                    }
                    listview.completeLoadMore();
                }
                adapter.notifyDataSetChanged();
            }else {
                listview.noMore();
                if (page == 1) {
                    listview.completeRefresh();
                } else {
                    listview.completeLoadMore();
                }
            }

            // The maximum is set before the progress so the progress is measured against it;
            // total_score is a string that must parse as an integer.
            myscore_progress_bar.setMax(scoreList.getMax_score());
            myscore_progress_bar.setProgress(Integer.parseInt(scoreList.getTotal_score()));
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        dismissDialog();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes setData clear the list before adding the fresh rows.
        this.page = 1;
        this.provider.requestMyScore("myscore", true, page, 20);
    }

    @Override
    public void onLoadMore() {
        // Pre-increments page so that both this request and the later setData call see the next
        // page number.
        this.provider.requestMyScore("myscore", true, ++page, 20);
    }

}
