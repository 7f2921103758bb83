/*
 * Shows the user's orders in three swipeable tabs, each with its own cached order list, its own
 * next-page counter and its own pull-to-refresh list view supplied by the pager adapter.
 * refreshData asks the provider for the current tab's next page. The provider answers through
 * handleActionSuccess or handleActionError, keyed by an action-type string, and list results are
 * merged into orderList and pushed to that tab's adapter. Row taps arrive as onClick(view,
 * position, flag), where flag is the tab index and a button's label picks the action. The activity
 * registers as the global pay listener in initData and unregisters in onDestroy.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.OrderListAdapter;
import com.quaravel.app.adapter.OrderViewPagerAdapter;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.core.OrderPayListener;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.PromptDialog;
import com.quaravel.app.models.Order;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DragListView.onRefreshAndLoadMoreListener, OrderListAdapter.OnViewClickListener, OrderPayListener {

    private RequestPersonalInformationPorvider porvider;
    /**
     * Request code for the refund screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_ID = 1;
    private RelativeLayout system_chat_mark = null;
    private RelativeLayout private_chat_mark = null;
    private RelativeLayout group_chat_mark = null;
    private TextView system_chat_mark_tv = null;
    private TextView private_chat_mark_tv = null;
    private TextView group_chat_mark_tv = null;
    private ViewPager viewPager;
    private OrderViewPagerAdapter viewPagerAdapter;
    public List<OrderListAdapter> orderListAdapterList = new ArrayList<OrderListAdapter>();
    /**
     * One list per tab, indexed 0 to 2. initData adds the three empty lists before fillView and
     * initListener index into it by tab.
     */
    private List<List<Order>> orderList = new ArrayList<List<Order>>();
    /**
     * Index of the visible tab. refreshData, onRefresh and onLoadMore all act on this tab only.
     */
    private int selectType = 0;
    /**
     * Next page to request for each tab. It is reset to 1 by refresh, delete and cancel, and
     * incremented after every list response; a page-1 response clears the tab's list first.
     */
    private int[] page = {1, 1, 1};
    /**
     * Row and tab of the order being paid. They are saved in onClick before the pay request so the
     * later "pay" success can forward them to the payment screen.
     */
    private int mPosition;
    private int mFlag;
    private Order mOrder;
    private int offset = 0;
    /**
     * Width of one tab and of the cursor, e.g. 1080 px / 3 = 360.
     */
    private int offsex=0;//每一项的宽
    private ImageView cursor;// 动画图片

    @Override
    public void initViewFromXML() throws Exception {
        // Must be set before InitImageView, which sizes the cursor from it.
        offsex=deviceWidth/3;
        setContent(R.layout.my_order);
        setTitleBar(R.layout.title_view);
        ((TextView)findViewById(R.id.title_center_textView)).setText("我的订单");
        system_chat_mark = (RelativeLayout) findViewById(R.id.all_radiobutton);
        private_chat_mark = (RelativeLayout) findViewById(R.id.paid_radiobutton);
        group_chat_mark = (RelativeLayout) findViewById(R.id.unpaid_radiobutton);
        system_chat_mark.setOnClickListener(this);
        private_chat_mark.setOnClickListener(this);
        group_chat_mark.setOnClickListener(this);
        system_chat_mark_tv = (TextView) findViewById(R.id.system_chat_mark_tv);
        private_chat_mark_tv = (TextView) findViewById(R.id.private_chat_mark_tv);
        group_chat_mark_tv = (TextView) findViewById(R.id.group_chat_mark_tv);
        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);
        // The adapter exposes per-tab lists (dragListViewList, orderListAdapterList, null_orders)
        // that the rest of this activity indexes by tab number.
        viewPagerAdapter = new OrderViewPagerAdapter(this, selectType, deviceWidth);
        viewPager.setAdapter(viewPagerAdapter);
        InitImageView();
    }

    @Override
    public void initData() throws Exception {
        porvider = new RequestPersonalInformationPorvider(this, this);
        orderList.add(new ArrayList<Order>());
        orderList.add(new ArrayList<Order>());
        orderList.add(new ArrayList<Order>());
        // Registration makes onPayResult reachable; onDestroy clears it again.
        MyInterfaceManager.getInstance();
        MyInterfaceManager.setOrderPayListener(this);
    }

    @Override
    public void fillView() throws Exception {
        refreshData();
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.titlebar_left_view).setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the selected tab's label gets the highlight colour.
                switch (position) {
                    case 0:
                        system_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_p));
                        private_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        group_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        break;
                    case 1:
                        system_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        private_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_p));
                        group_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        break;
                    case 2:
                        system_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        private_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_n));
                        group_chat_mark_tv.setTextColor(getResources().getColor(R.color.my_message_select_p));
                        break;
                }
                MLog.i("initListener", position + "--------------");
                selectType = position;
                // Wires and, if still empty, loads the newly selected tab.
                changeData(selectType);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cursor follows the swipe: leftMargin = offsex * (position + positionOffset).
                // With offsex 360, position 0 and positionOffset 0.5, the result is 180 px,
                // halfway to tab 1.
                int resultValue = (int) (offsex * positionOffset + offsex * position);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cursor.getLayoutParams();
                lp.leftMargin = resultValue;
                cursor.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the starting tab is wired here; other tabs are wired when first selected, through
        // changeData.
        viewPagerAdapter.dragListViewList.get(selectType).setOnRefreshAndLoadMoreListener(this);
        viewPagerAdapter.orderListAdapterList.get(selectType).setData(orderList.get(selectType));
        viewPagerAdapter.orderListAdapterList.get(selectType).setonViewClickListener(this, selectType);
    }

    private void changeData(int selectType) {
        viewPagerAdapter.dragListViewList.get(selectType).setOnRefreshAndLoadMoreListener(this);
        viewPagerAdapter.orderListAdapterList.get(selectType).setData(orderList.get(selectType));
        viewPagerAdapter.orderListAdapterList.get(selectType).setonViewClickListener(this, selectType);
        // Fetches only when the tab holds no orders, so returning to a loaded tab reuses its
        // cached list.
        if (orderList.get(selectType).size() == 0) {
            refreshData();
        }
    }

    /**
     * 请求当前标签页的订单
     */
    private void refreshData() {
        try {
            // The reply comes back through handleActionSuccess or handleActionError, which read
            // the tab index from the action-type string rather than from selectType.
            porvider.requestMyorder("requestMyorder", selectType, page[selectType]);
        } catch (Exception e) {
            // On failure the error is only logged; the list view's refresh and load states are
            // left as they are.
            MLog.e("xp", "获取订单请求失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.all_radiobutton:
                // setCurrentItem fires onPageSelected, which recolours the labels and loads the
                // tab.
                viewPager.setCurrentItem(0);
                break;
            case R.id.paid_radiobutton:
                viewPager.setCurrentItem(1);
                break;
            case R.id.unpaid_radiobutton:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleActionSuccess(String actionType, Object object) {
        // Closes the loading dialog shown by the cancel or delete confirmation.
        super.handleActionSuccess(actionType, object);
        dismissDialog();
        if ("requestDelorderOrder".equals(actionType)) {
            showToast("删除成功");
            // After a delete the current tab reloads from page 1, so its list matches the server.
            page[selectType] = 1;
            refreshData();
        } else if ("requestCancel".equals(actionType)) {
            showToast("您已经取消此活动,退款已经申请,请您耐心等待");
            page[selectType] = 1;
            refreshData();
        } else if ("pay".equals(actionType)) {
            // The pay result carries an Order. Its price and count strings are parsed here, so
            // non-numeric values throw NumberFormatException.
            mOrder = (Order) object;
            if (mOrder != null) {
                float price = Float.parseFloat(mOrder.getPrice());
                Intent intentFinalPay = new Intent(this, FinalPaymentActivity.class);
                intentFinalPay.putExtra("priceF", price);
                intentFinalPay.putExtra("amountInt", Integer.parseInt(mOrder.getCount()));
                intentFinalPay.putExtra("myOrderId", mOrder.getOrder_id());
                intentFinalPay.putExtra("order", mOrder);
                // Row and tab saved by the "付款" branch of onClick.
                intentFinalPay.putExtra("position", mPosition);
                intentFinalPay.putExtra("flag", mFlag);
                intentFinalPay.putExtra("val", mOrder.getVal());
                intentFinalPay.putExtra("coupon_id", mOrder.getCoupon_id());
                startActivity(intentFinalPay);
            }
        } else {
            // Any other action type is treated as a list page, named "<tab>_<totalPage>"; for
            // example, "2_5" means tab 2 with 5 pages in total.
            String[] actionTypes = actionType.split("_");
            int position = 0;
            try {
                // If the prefix does not parse, the position falls back to tab 0.
                position = Integer.parseInt(actionTypes[0]);
            } catch (Exception e) {
            }
            // The first page replaces the tab's contents; later pages append to it.
            if (page[position] == 1) {
                orderList.get(position).clear();
            }
            List<Order> orders = (List<Order>) object;
            if (orders != null && !orders.isEmpty()) {
                orderList.get(position).addAll(orders);
            }
            List<Order> list = orderList.get(position);
            MLog.e("yyg", "list数据:" + list.toString());
            // Shows the tab's empty-state view when it has no orders.
            if (list != null && !list.isEmpty()) {
                viewPagerAdapter.null_orders.get(position).setVisibility(View.GONE);
            } else {
                viewPagerAdapter.null_orders.get(position).setVisibility(View.VISIBLE);
            }

            viewPagerAdapter.orderListAdapterList.get(position).setData(list);
            viewPagerAdapter.dragListViewList.get(position).completeRefresh();
            // A non-empty page ends load-more and checks the total. With totalPage 3 and
            // page[position] 3, noMore is set; an empty page sets noMore at once.
            if ((List<Order>) object != null && !((List<Order>) object).isEmpty()) {
                viewPagerAdapter.dragListViewList.get(position).completeLoadMore();
                int totalPage = Integer.parseInt(actionTypes[1]);
                if (totalPage <= page[position]) {
                    viewPagerAdapter.dragListViewList.get(position).noMore();
                }
            } else {
                viewPagerAdapter.dragListViewList.get(position).noMore();
            }
            // The counter advances after every list response, even an empty one, so the next
            // load-more asks for the following page.
            page[position]++;
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        dismissDialog();
        int position = 0;
        try {
            // Error action names are read as a bare tab index, defaulting to 0. Only the spinners
            // stop here; page[] is unchanged, so a retry asks for the same page.
            position = Integer.parseInt(actionName);
        } catch (Exception e) {
        }
        viewPagerAdapter.dragListViewList.get(position).completeRefresh();
        viewPagerAdapter.dragListViewList.get(position).completeLoadMore();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked button switches pages, using the same tab mapping as onClick.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.all_radiobutton:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.paid_radiobutton:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.unpaid_radiobutton:
                    viewPager.setCurrentItem(2);
                    break;

            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler clear the tab before adding results.
        page[selectType] = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // Uses the counter already advanced by the previous list response.
        refreshData();
    }

    @Override
    public void onClick(View view, int position, int flag) {
        // position is the row within tab flag's list. A LinearLayout opens the activity detail;
        // any other view is cast to Button and its label chooses the action.
        if (view instanceof LinearLayout) {
            Intent intent = new Intent(this, ActivityInfoActivity.class);
            intent.putExtra("activity_id",orderList.get(flag).get(position).getActivity_id());
            startActivity(intent);
        }else{
            String text = ((Button) view).getText().toString();
            if (text.equals("已付款")) {
                new PromptDialog(this, "", "该商品已付款", "确定");
            } else if (text.equals("退款中")) {
                new PromptDialog(this, "", "您已经取消此活动,已退款到您的账户余额", "确定");
            } else if (text.equals("已付款")) {
                showDialogEnterActivity("您确认取消此活动并申请退款吗?", position, flag);
            }else if (text.equals("退款")) {
                // Opens the refund screen for a result, passing position and flag so
                // onActivityResult can find the row again.
                float price = Float.parseFloat(orderList.get(flag).get(position).getPrice());
                Order order = orderList.get(flag).get(position);
                Intent intentDrawback = new Intent(this, ApplyForDrawbackActivity.class);
                intentDrawback.putExtra("priceF", price);
                intentDrawback.putExtra("amountInt", Integer.parseInt(orderList.get(flag).get(position).getCount()));
                intentDrawback.putExtra("myOrderId", orderList.get(flag).get(position).getOrder_id());
                intentDrawback.putExtra("order", order);
                intentDrawback.putExtra("position", position);
                intentDrawback.putExtra("flag", flag);
                startActivityForResult(intentDrawback, REQUEST_ID);
            }else if (text.equals("付款")) {
                // The "pay" action returns to handleActionSuccess, which opens the payment screen
                // using the mPosition and mFlag stored here.
                RequestPersonalInformationPorvider mPorvider = new RequestPersonalInformationPorvider(this, this);
                mPosition = position;
                mFlag = flag;
                Order order = orderList.get(flag).get(position);
                mPorvider.uploadYourFamily("pay", order.getActivity_id(), order.getCount(), "", "", "", "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ID:
                    try {
                        // Any exception while looking up or updating the row is logged, and the
                        // list stays unchanged.
                        int position = data.getIntExtra("position", -1);
                        int flag = data.getIntExtra("flag", -1);
                        String allow_cancle = data.getStringExtra("allow_cancle");
                        MLog.e("yyg", "-------返回结果--->" + position + "  ,  " + flag + "," + allow_cancle);
                        Order ooo = (Order) viewPagerAdapter.orderListAdapterList.get(flag).getItem(position);
                        // Updates the row in place and redraws it, with no reload from the server.
                        ooo.setAllow_cancel(allow_cancle);
                        viewPagerAdapter.orderListAdapterList.get(flag).notifyDataSetChanged();
                    } catch (Exception e) {
                        MLog.e("xp", "返回订单状态出错");
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    public void onLongClick(View view, int position, int flag) {
        // A long press only asks for confirmation; deletion happens on the dialog's positive
        // button.
        deletedOrder(position, flag);
    }

    /**
     * 确认取消活动并申请退款的对话框
     */
    private void showDialogEnterActivity(String activity, final int position, final int flag) {
        // The order is resolved when the dialog is built. Confirming sends its id in a cancel
        // request, and the success reloads the tab from page 1.
        final Order order = orderList.get(flag).get(position);
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage(activity);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog("订单取消中...");
                porvider.requestCancel("requestCancel", order.getOrder_id());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        MyDialog dialog = builder.create();
        // Touching outside does not close the dialog; the user must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 删除此订单
     */
    private void deletedOrder(final int position, final int flag) {
        final Order order = orderList.get(flag).get(position);
        MyDialog.Builder builder = new MyDialog.Builder(this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage("您确定删除此订单吗？");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog("正在删除订单...");
                // The result returns as "requestDelorderOrder" in handleActionSuccess, which
                // reloads the current tab.
                porvider.requestDelorderOrder("requestDelorderOrder", order.getOrder_id());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        MyDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void InitImageView() {
        cursor = (ImageView) findViewById(R.id.look_cursor);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)cursor.getLayoutParams();
        // Makes the cursor exactly one tab wide.
        lp.width = offsex;
        cursor.setLayoutParams(lp);
        int cursorview = cursor.getWidth() / 3;
        cursor.setImageLevel(cursorview);
        DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // One third of a tab width, e.g. 1080 / 3 / 3 = 120. The matrix then shifts the cursor
        // image 120 px right and 4 px down.
        offset = screenW / 3 / 3;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 4);// 将动画图片滑动到初始位置
        cursor.setImageMatrix(matrix);
    }

    @Override
    public void onPayResult(int position, int flag, boolean isSuccess) {

        try {
            // Sets is_pay to "1" on the row at position in tab flag's adapter and redraws it; any
            // exception is caught and printed.
            Order ooo = (Order) viewPagerAdapter.orderListAdapterList.get(flag).getItem(position);
            ooo.setIs_pay("1");
            viewPagerAdapter.orderListAdapterList.get(flag).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyInterfaceManager.getInstance();
        // Clears the global listener so the manager no longer holds this activity after it is
        // destroyed.
        MyInterfaceManager.setOrderPayListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
