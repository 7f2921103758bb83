/*
 * Shows the user's coupons in a paged list with pull-to-refresh and load-more. When opened to pick
 * a coupon, it also returns the chosen coupon to the caller. The "tag" extra picks the mode: 1
 * only browses, while any other value shows the "don't use coupon" entry and sends activity_id
 * with each request. initData, onRefresh and onLoadMore all send the same request through
 * PaymentsRequest, built from the shared mPage and mCount. Results come back through
 * fillCouponListView, and afterRefreshOrLoadmore stops the list's refresh and load-more
 * indicators. onLoadMore must raise mPage before its request so that fillCouponListView can tell a
 * first page from a later one.
 */
package com.quaravel.app.ui.payments.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MyUseCouponActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.payments.PaymentsRequest;
import com.quaravel.app.models.Coupon;
import com.quaravel.app.ui.payments.adapter.CouponListAdapter;

import java.util.ArrayList;
import java.util.List;

//我的优惠券列表界面
public class NewUseVouchersActivity extends BaseActivity implements PaymentsRequest.PayThings,
		View.OnClickListener, CouponListAdapter.ClickUsingButton, DragListView.onRefreshAndLoadMoreListener {
	private DragListView mListview;// 我的优惠券列表listview
	private TextView mNoCoupons;// 优惠券使用完后显示的界面
	private TextView mUnuseCouponTv;// 不使用优惠券
	private PaymentsRequest mRequest;
	/**
	 * Page numbers start at 1; onRefresh resets this to 1 and onLoadMore raises it by one.
	 */
	private int mPage = 1;// 优惠券请求的页数
	/**
	 * Page size; a returned page shorter than this is taken to be the last one.
	 */
	private int mCount = 20;// 优惠券请求的数量
	private List<Coupon> mList = new ArrayList<Coupon>(); // 接收返回的优惠券列表
	private View mCouponGuideLl, mNoCouponLl, mNoCouponView;// 优惠券引导界面，无优惠券
	// ，无优惠券显示的View
	private View mHeaderCouponGuideTv; // 优惠券引导界面，无优惠券显示的文字
	private CouponListAdapter mAdapter; // listview显示的优惠券的adapter
	/**
	 * 1 means browse-only mode; read by every request and passed to the adapter, which hides the
	 * use button for it.
	 */
	private int tag;
	private View mBackView;
	private String mActivityId;
	/**
	 * Starts at 1 and becomes 2 on the first non-empty first page, so the switch from placeholders
	 * to the list happens only once.
	 */
	private int mFirstTime = 1;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.new_activity_usevouchers);
		setTitleBar(R.layout.title_view);
		TextView title_center_textView = (TextView) findViewById(R.id.title_center_textView); //列表标题
		mUnuseCouponTv = (TextView) findViewById(R.id.unuse_coupon_tv);

		// Defaults to 0 when the extra is missing, which gives selection mode.
		tag = getIntent().getIntExtra("tag", 0);
		if (tag == 1) {
			title_center_textView.setText("我的优惠券");
		} else {
			title_center_textView.setText("使用优惠券");
			mUnuseCouponTv.setVisibility(View.VISIBLE);
		}

		mListview = (DragListView) findViewById(R.id.coupon_list);
		mBackView = findViewById(R.id.titlebar_left_view);
		mListview.setRefreshableAndLoadMoreable(true, true);
		mActivityId = getIntent().getStringExtra("activity_id");
		// Hidden until fillCouponListView receives a non-empty first page.
		mListview.setVisibility(View.GONE);
		mNoCouponLl = findViewById(R.id.no_coupon_ll);
		mCouponGuideLl = findViewById(R.id.coupon_guide_ll);

		// Inflated without a parent and added as the list's header, so it scrolls with the
		// coupons.
		mNoCouponView = getLayoutInflater().inflate(R.layout.no_coupon, null);
		mListview.addHeaderView(mNoCouponView);
		mHeaderCouponGuideTv = mNoCouponView
				.findViewById(R.id.coupon_guide_tv);
		// Built in code but not attached yet; fillCouponListView adds it as a footer when a short
		// page arrives.
		mNoCoupons = new TextView(this);
		mNoCoupons.setText(R.string.nocoupon);
		mNoCoupons.setGravity(Gravity.CENTER_HORIZONTAL);
		mNoCoupons.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mNoCoupons.setPadding(0, 0, 0, 15);
	}

	@Override
	public void initData() throws Exception {
		mRequest = new PaymentsRequest(this, deviceWidth);
		if (tag == 1) {
			// Browse mode sends an empty activity id instead of mActivityId; the same branch
			// repeats in onRefresh and onLoadMore.
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, "");
		} else {
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, mActivityId);
		}
		mRequest.setPayThings(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mBackView.setOnClickListener(this);
		mListview.setOnRefreshAndLoadMoreListener(this);
		mHeaderCouponGuideTv.setOnClickListener(this);
		mNoCouponView.setOnClickListener(this);
		mCouponGuideLl.setOnClickListener(this);
		mUnuseCouponTv.setOnClickListener(this);
	}

	@Override
	public void fillCouponListView(List<Coupon> list) {
		if (list != null && list.size() > 0) {// 读到了优惠券
			if (mPage == 1) {// 第一页
				if (mFirstTime == 1) {
					mFirstTime++;
					mListview.setVisibility(View.VISIBLE);
					mNoCouponLl.setVisibility(View.GONE);
					mCouponGuideLl.setVisibility(View.GONE);
				}
				// A first page replaces everything shown; for example, a refresh returning 5
				// coupons replaces an earlier 40.
				mList.clear();
				mList.addAll(list);
				// With mCount 20, a first page of 7 coupons adds the footer.
				if (mList.size() < mCount) {// 如果当前listview中的优惠券个数小于count，说明没有多的了，添加footerView
					// noconpons，提示没有了
					mListview.addFooterView(mNoCoupons);
					// After adding, if the list reports more than one footer, mNoCoupons is
					// removed again; later pages use 2 as the limit instead.
					if (mListview.getFooterViewsCount() > 1)
						mListview.removeFooterView(mNoCoupons);
				}
				// A new adapter is made for each first page but shares mList, so later pages only
				// need notifyDataSetChanged.
				mAdapter = new CouponListAdapter(this, mList, tag);
				mListview.setAdapter(mAdapter);
			} else {// 第二页及以上
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
				// Compares the size of this page, not the total; for example, page 3 returning 12
				// items adds the footer.
				if (list.size() < mCount) {// 读到的优惠券没有一页多，说明没有了，给一个footerView
					// noconpons
					mListview.addFooterView(mNoCoupons);
					if (mListview.getFooterViewsCount() > 2)
						mListview.removeFooterView(mNoCoupons);
				}
			}
			// Set again on each result because a first page creates a fresh adapter without the
			// callback.
			mAdapter.setClickUsingButton(this);
		} else if (list == null || list.size() == 0) {// 没有读到优惠券
			if (mPage != 1) {// 当前页不是第一页，说明已经读完
				// 没有更多了
				mListview.noMore();
			} else if (mAdapter != null) {
				mList.clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 刷新和加载完毕后执行的方法
	@Override
	public void afterRefreshOrLoadmore() {
		// Both are ended because this one callback serves refresh and load-more alike.
		mListview.completeRefresh();
		mListview.completeLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.coupon_guide_tv:
			Intent intent = new Intent(this, MyUseCouponActivity.class);
			startActivity(intent);
			break;
		case R.id.coupon_guide_ll:
			Intent intent2 = new Intent(this, MyUseCouponActivity.class);
			startActivity(intent2);
			break;
		case R.id.unuse_coupon_tv:
			Intent coupon_id = new Intent();
			coupon_id.putExtra("money", "");
			coupon_id.putExtra("coupon_id", "");
			// Result code 2 with empty money and coupon_id tells the caller that no coupon was
			// chosen.
			setResult(2, coupon_id);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void click(String pwd, String couponId, String money) {
		Intent coupon_id = new Intent();
		coupon_id.putExtra("money", money);
		coupon_id.putExtra("coupon_id", couponId);
		setResult(1, coupon_id);
		finish();

	}

	@Override
	public void onRefresh() {
		// The footer is dropped before reloading page 1, so fillCouponListView decides afresh
		// whether it belongs.
		mListview.removeFooterView(mNoCoupons);
		mPage = 1;
		if (tag == 1) {
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, "");
		} else {
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, mActivityId);
		}
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so the response is handled as a later page and appended.
		mPage++;
		if (tag == 1) {
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, "");
		} else {
			mRequest.requestMyCoupon("mycoupon", mPage, mCount, mActivityId);
		}
	}

}
