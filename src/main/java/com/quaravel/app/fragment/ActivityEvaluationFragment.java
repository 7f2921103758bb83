/*
 * Shows the first comment of an activity's comment list as a preview and leads to the full list.
 * Once the views are found, the fragment registers with ListenerManager. onEvaluationFragment
 * stores the ActivityInfo and fills the score, user name, level, text and time from the list's
 * first entry. The more button opens ActivityCommentListActivity with the activity id, name and
 * average score, or shows a toast until an ActivityInfo has arrived. onDestroy clears the
 * registration.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.ActivityCommentListActivity;
import com.quaravel.app.core.EvaluationFragmentListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Tools;

public class ActivityEvaluationFragment extends BaseFragment implements EvaluationFragmentListener {

    private ScoreBar scoreBar = null;
    private TextView uname = null;
    private TextView lv = null;
    private TextView content = null;
    private TextView timeTV = null;
    private ImageView btn_more = null;
    private ActivityInfo info=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_evaluation_fragment_layout, container, false);
    }

    @Override
    public void initViewFromXML() throws Exception {
        scoreBar = (ScoreBar) getView().findViewById(R.id.comment_score_sb);
        // The score bar starts hidden and becomes visible only after a comment with a positive
        // score is shown.
        scoreBar.setVisibility(View.INVISIBLE);
        uname = (TextView) getView().findViewById(R.id.comment_uname_tv);
        lv = (TextView) getView().findViewById(R.id.comment_lv_number_tv);
        content = (TextView) getView().findViewById(R.id.comment_content_tv);
        timeTV = (TextView) getView().findViewById(R.id.comment_time_tv);
        btn_more = (ImageView) getView().findViewById(R.id.btn_more);

        // Registering after all views are found means any later callback finds them set.
        ListenerManager.setOnEvaluationFragmentListener(this);
    }

    @Override
    public void initData() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initListener() throws Exception {
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // info stays null until onEvaluationFragment has run with a non-null ActivityInfo.
                if(info==null){
                    showToast("没有更多评论可以查看。");
                }else{
                    Intent intent=new Intent(getActivity(), ActivityCommentListActivity.class);
                    intent.putExtra("activity_id", info.getActivity_id());
                    intent.putExtra("fname", info.getF_name());
                    // The average score arrives as text and is parsed here, for example "4.5"
                    // becomes 4.5f, before being sent as a float extra.
                    float score = Float.valueOf(info.getScore_average());
                    intent.putExtra("score", score);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops comment updates from reaching this fragment after it is
        // destroyed.
        ListenerManager.setOnEvaluationFragmentListener(null);
    }


    @Override
    public void onEvaluationFragment(CommentList commentList,ActivityInfo activityInfo) {
        try {
            // info is assigned before the list is read, so the more button works even when the
            // list turns out to be empty or a later step throws.
            info=activityInfo;
            // Only the first comment is shown. An empty or null list throws here, and the catch
            // leaves the views as they were.
            int score=Integer.parseInt(commentList.getList().get(0).getScore());
            // A score of 0 or less hides the bar. A score of 3, for example, shows it with
            // setNum(3).
            if (score<=0) {
                scoreBar.setVisibility(View.INVISIBLE);
            } else {
                scoreBar.setVisibility(View.VISIBLE);
                scoreBar.setNum(score);
            }
            // A comment with no user name shows the fixed guest label instead.
            uname.setText(commentList.getList().get(0).getUname() == null ? "游客" : commentList.getList().get(0).getUname());
            lv.setText("LV" + commentList.getList().get(0).getLv_number());
            content.setText("" + commentList.getList().get(0).getContent());
            // ctime is turned into a string by concatenation before formatting, whatever its
            // declared type.
            timeTV.setText(Tools.formatMMddHHmm(commentList.getList().get(0).getCtime()+""));
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }

    }

}
