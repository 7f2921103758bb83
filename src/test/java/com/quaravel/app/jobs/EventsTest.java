/*
 * Drives the event screens under Robolectric: paying an order, comments, map and route, the photo
 * wall, publishing activities and parties, My activities, roll call, My orders and an activity's
 * web page. Each test starts a screen, taps through it with the static helpers and then checks two
 * things: what the screen shows, and the requests read back from `backend`. Responses can be
 * changed through `backend.put` before the screen that loads them is opened or switched to. The
 * helpers work on whatever Robolectric last recorded, meaning the newest dialog, toast or started
 * intent. Because of that, the order of taps within a test matters.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.ActivitiesPersonnelActivity;
import com.quaravel.app.activity.ActivityCommentListActivity;
import com.quaravel.app.activity.FinalPaymentActivity;
import com.quaravel.app.activity.Look_This_Way;
import com.quaravel.app.activity.MapActivity;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.activity.MyOrderActivity;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.activity.PlayVideoActivity;
import com.quaravel.app.activity.PublishActivitysSuccess;
import com.quaravel.app.activity.RollCallActivity;
import com.quaravel.app.activity.RollCallPersonListActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.publish.PublishActivity;
import com.quaravel.app.ui.publish.PublishPartySuccess;
import com.quaravel.app.wxapi.WXPayEntryActivity;
import com.quaravel.server.BackendStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/** Pay, comments, map, photos, publish, my activities, roll call, orders, web page. */
public class EventsTest extends JobTest {

    /** The row view the list shows for the adapter position. */
    private static View row(ListView list, int position) {
        // Adapter positions count from the data, while `getChildAt` counts visible children,
        // headers included. With one header and nothing scrolled, position 0 maps to child 1 (0 +
        // 1 - 0). Returns null when the row is not laid out.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Picks a time in the date-time dialog that a click on the view opens: days from today, at 10:00. */
    private static void pickTime(Activity activity, int viewId, int days) throws Exception {
        // The click must open the date-time dialog, which is then read back as the latest dialog.
        click(activity, viewId);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the DatePicker anywhere in the dialog's view tree and works from its parent. The
        // next lines take child 0 of that parent as the date picker and child 1 as the time
        // picker.
        ViewGroup pickers = (ViewGroup) ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).getParent();
        Calendar day = Calendar.getInstance();
        // `Calendar.add` rolls over month and year, so 3 days after 30 January gives 2 February.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) pickers.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        ((android.widget.TimePicker) pickers.getChildAt(1)).setCurrentHour(10);
        // Only the positive button hands the picked time back to the form; `settle()` follows
        // before the caller reads the form.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order. Returns the
     * first match, or null when the tree has none.
     */
    private static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item at the position in the list of the dialog shown last. */
    private static void pickInDialog(int position) throws Exception {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Fails the test here, rather than with an index error inside the adapter, when the dialog
        // lists too few items.
        assertTrue(position < list.getAdapter().getCount());
        // The row view is built fresh from the adapter, so no laid-out child is needed; the
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm() throws Exception {
        // Uses the app's own dialog layout, whose positive button has the id `my_dialog_positive`.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
    }

    /** The list of the pager's tab (My orders, My activities). */
    private static ListView tab(Activity activity, int index) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpagerLayout);
        // Both My orders and My activities back their pager with `OrderViewPagerAdapter`, and
        // `index` picks a list from its `dragListViewList`.
        return ((com.quaravel.app.adapter.OrderViewPagerAdapter) pager.getAdapter()).dragListViewList.get(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An unpaid order's "pay" in My orders opens the payment screen. */
    private Activity finalPayment() throws Exception {
        // The orders list is requested for a logged-in user, so log in before opening it.
        loggedIn();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = tab(orders, 0);
        // The first order of the first tab must be unpaid; its status button carries the pay label
        // checked on the next line.
        View pay = row(list, 0).findViewById(R.id.status_button);
        assertEquals("付款", ((TextView) pay).getText().toString());
        pay.performClick();
        settle();
        Activity payment = next(orders);
        assertEquals(FinalPaymentActivity.class, payment.getClass());
        return payment;
    }

    /** Paying an order of 2 x 45 with a coupon of 15 fully from the balance sends User/money_pay and closes the screen. */
    @Test
    public void payOrderFromBalance() throws Exception {
        // Rewrites the sample order from 1 x 80.00 to 2 x 45.00 and gives the coupon a value of
        // 15, before the payment screen loads it.
        backend.put("User", "reserveorder", sample("User.reserveorder.json").replace("\"count\":\"1\",\"price\":\"80.00\"", "\"count\":\"2\",\"price\":\"45.00\"")
                .replace("\"val\":\"\"", "\"val\":\"15\""));
        Activity payment = finalPayment();
        assertEquals("香山红叶徒步", text(payment, R.id.title_tv));
        assertEquals("200.00", text(payment, R.id.juba_balance_tv));
        // Amount due is 2 x 45 = 90 minus the coupon of 15, giving 75.00.
        assertEquals("75.00", text(payment, R.id.true_amount_tv));
        click(payment, R.id.juba_monery);
        // Picking the balance of 200.00 covers all 75.00, so nothing is left to pay outside.
        assertEquals("0.00", text(payment, R.id.true_amount_tv));
        assertEquals("立即支付", text(payment, R.id.publish));
        click(payment, R.id.publish);
        BackendStandIn.Request pay = backend.last("User", "money_pay");
        assertEquals("5001", pay.params.get("orderid"));
        // The whole 75 is sent as `money` for order 5001.
        assertEquals(75f, Float.parseFloat(pay.params.get("money")), 0.001f);
        assertTrue(payment.isFinishing());
    }

    /** WeChat Pay, after the balance was picked and dropped again, asks for the whole 80 and answers unpaid. */
    @Test
    public void weChatPayUnpaidIsShown() throws Exception {
        Activity payment = finalPayment();
        // A second click on the balance row drops it again, so the full amount goes back to the
        // outside payment.
        click(payment, R.id.juba_monery);
        click(payment, R.id.juba_monery);
        View mark = payment.findViewById(R.id.paypal2);
        // The selection mark must share a two-child parent with the row that holds the WeChat Pay
        // entry.
        assertTrue(((ViewGroup) mark.getParent()).getChildCount() == 2 && mark.getParent() == payment.findViewById(R.id.rela_weixin).getParent());
        // While unselected, the mark shows a background and no image.
        assertTrue(((android.widget.ImageView) mark).getDrawable() == null && mark.getBackground() != null);
        click(payment, R.id.rela_weixin);
        click(payment, R.id.publish);
        // With the unchanged sample order (1 x 80.00) and no balance, `total_fee` is 80.0 and
        // `money` is 0.
        assertEquals("80.0", backend.last("User", "get_prepare").params.get("total_fee"));
        assertEquals(0f, Float.parseFloat(backend.last("User", "get_prepare").params.get("money")), 0.001f);
        Activity wx = next(payment);
        assertEquals(WXPayEntryActivity.class, wx.getClass());
        // The WeChat Pay result screen shows the cancel text, a toast reports the failure, and the
        // payment screen stays open.
        assertEquals(wx.getString(R.string.wxpay_cancel), text(wx, R.id.wxpay_result_tv));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
    }

    /** Alipay answers unpaid (cancelled); the app says so and stays on the payment screen. */
    @Test
    public void alipayUnpaidIsShown() throws Exception {
        Activity payment = finalPayment();
        // Picks Alipay as the payment way before paying.
        click(payment, R.id.rela_zhifubao);
        click(payment, R.id.publish);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isFinishing());
    }

    /** The comment list shows the comments; a new comment with its rating is sent. */
    @Test
    public void readAndWriteComments() throws Exception {
        loggedIn();
        Intent intent = new Intent(app, ActivityCommentListActivity.class)
                .putExtra("activity_id", "3001").putExtra("fname", "香山红叶徒步");
        Activity comments = open(ActivityCommentListActivity.class, intent);
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        // Counts only data rows by subtracting the header and footer views from the adapter count.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("4.5", text(comments, R.id.comment_score_average_tv));
        click(comments, R.id.sent_comment_message);
        Activity write = next(comments);
        ((EditText) write.findViewById(R.id.content_et)).setText("秋天来正好");
        ((RatingBar) write.findViewById(R.id.score_ratingbar)).setRating(4);
        click(write, R.id.submit_bt);
        BackendStandIn.Request sent = backend.last("Activity", "setcomment");
        assertEquals("3001", sent.params.get("activity_id"));
        assertEquals("秋天来正好", sent.params.get("content"));
        assertEquals("4", sent.params.get("score"));
        assertTrue(write.isFinishing());
    }

    /** The map shows the place; "route" lists a driving route from my location (the stand-in's default) to it. */
    @Test
    public void mapAndRoute() throws Exception {
        // Latitude and longitude travel as strings in the intent extras.
        Intent intent = new Intent(app, MapActivity.class).putExtra("latitude", "39.9268")
                .putExtra("longitude", "116.3975").putExtra("judian", "景山公园").putExtra("location", "西城区景山西街44号");
        Activity map = open(MapActivity.class, intent);
        assertEquals("景山公园", text(map, R.id.judian_tv));
        click(map, R.id.sign_up_bt);
        Activity route = next(map);
        assertEquals(Look_This_Way.class, route.getClass());
        assertEquals("西城区景山西街44号", text(route, R.id.look_tv2));
        // `drive_fragment` is read as a static field of `Look_This_Way` and cast to a View to
        // reach its step list.
        ListView steps = (ListView) ((View) Look_This_Way.drive_fragment).findViewById(R.id.mm_listView);
        assertEquals("从起点驾车约2.0公里到达终点", ((TextView) steps.getAdapter().getView(0, null, steps)
                .findViewById(R.id.listview_tv)).getText().toString());
        // The no-route view stays hidden when a step was found.
        assertFalse(((View) Look_This_Way.drive_fragment).findViewById(R.id.null_path).isShown());
    }

    /** The photo wall opens at the tapped item; tapping a video plays it. */
    @Test
    public void photoWallPlaysVideo() throws Exception {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        // Builds an image item (type "0") and a video item (type "1"); only the video item has a
        // `video_url`.
        for (String type : new String[] {"0", "1"}) {
            ImageItem item = new ImageItem();
            item.type = type;
            item.imagePath = "http://" + backend.host() + "/img/p" + type + ".png";
            item.video_url = "1".equals(type) ? "http://" + backend.host() + "/video/v1.mp4" : null;
            items.add(item);
        }
        // Index 1 opens the wall on the video item.
        Intent intent = new Intent(app, PhotoWallActivity.class).putExtra("images", items).putExtra("index", 1);
        Activity wall = open(PhotoWallActivity.class, intent);
        int page = ((ColorDrawable) wall.findViewById(R.id.activitybase).getBackground()).getColor();
        int words = ((TextView) wall.findViewById(R.id.touchViewPager_image_title_tv)).getCurrentTextColor();
        // The title text must be much lighter than the page background, by more than 0.5 in
        // luminance.
        assertTrue(Color.luminance(words) - Color.luminance(page) > 0.5f);
        // The back and delete icons are expected to be ColorDrawables of different colors.
        assertNotEquals(((ColorDrawable) ((ImageView) wall.findViewById(R.id.titlebar_back_view)).getDrawable()).getColor(),
                ((ColorDrawable) ((ImageView) wall.findViewById(R.id.titlebar_delete_view)).getDrawable()).getColor());
        // A down and an up at the same point, 50 ms apart, form a tap on the current page.
        wall.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        wall.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 300, 0));
        Activity video = next(wall);
        assertEquals(PlayVideoActivity.class, video.getClass());
        // The video player receives the tapped item's `video_url` as `path`.
        assertEquals(items.get(1).video_url, video.getIntent().getStringExtra("path"));
    }

    /** No start time is refused; a filled-in activity with a photo is published: add_activity, Qiniu upload, storage, success page. */
    @Test
    public void publishActivity() throws Exception {
        loggedIn();
        Activity menu = open(PublishActivity.class);
        click(menu, R.id.linear_jingpin);
        Activity form = next(menu);
        String[][] fields = {{"title", "奥森夜跑"}, {"contact", "13800000001"}, {"new_price", "20"},
                {"old_price", "30"}, {"limitLows", "2"}, {"limitCount", "20"}, {"intro", "五公里轻松跑"},
                {"explain", "自带饮水"}, {"address", "奥林匹克森林公园南门"}};
        // Each field is found by its resource name, so a renamed view id breaks the lookup with a
        // null.
        for (String[] f : fields) {
            ((EditText) form.findViewById(form.getResources().getIdentifier(f[0], "id", form.getPackageName())))
                    .setText(f[1]);
        }
        click(form, R.id.publish);
        // Publishing with no start time picked shows this toast and sends nothing.
        assertEquals("活动起始时间不能为空", ShadowToast.getTextOfLatestToast());
        // Start is set 3 days ahead, end 4 days ahead and the sign-up deadline 2 days ahead, each
        // at hour 10.
        pickTime(form, R.id.sTime_view, 3);
        pickTime(form, R.id.eTime_view, 4);
        pickTime(form, R.id.deadline_view, 2);
        click(form, R.id.days_view);
        // `peek` leaves the intent queued so `next(form)` still finds it. The same intent is
        // needed later to route the result back.
        Intent daysIntent = shadowOf(form).peekNextStartedActivity();
        Activity days = next(form);
        ListView daysList = (ListView) days.findViewById(R.id.type_listview);
        // Picks the second row of the days list.
        daysList.performItemClick(row(daysList, 1), 1, 1);
        click(days, R.id.titlebar_right_tv);
        // Robolectric does not pass results between activities by itself, so the days screen's
        // result is delivered to the form here.
        shadowOf(form).receiveResult(daysIntent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        click(form, R.id.city_Linear_1);
        // Takes the first entry in each of the three city dialogs. These end up as the
        // comma-joined `city` value checked below.
        pickInDialog(0);
        click(form, R.id.city_Linear_2);
        pickInDialog(0);
        click(form, R.id.city_Linear_3);
        pickInDialog(0);
        click(form, R.id.type_Linear_1);
        pickInDialog(0);
        click(form, R.id.type_Linear_2);
        pickInDialog(0);
        // The terms box must be ticked for publishing to go ahead.
        click(form, R.id.read_terms_service_cb);
        // the album hands back one photo
        AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.photo_gridview);
        // Tapping the first grid cell starts the album; `getNextStartedActivity` takes that intent
        // off the queue.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent albumIntent = shadowOf(form).getNextStartedActivity();
        File photo = new File(app.getCacheDir(), "run.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 x 30 PNG to the cache, so the picked path points to a file that can
            // be read and uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem picked = new ImageItem();
        picked.imagePath = photo.getPath();
        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
        images.add(picked);
        // Hands the photo back as if the album returned `RESULT_OK` with one item.
        shadowOf(form).receiveResult(albumIntent, Activity.RESULT_OK, new Intent().putExtra("images", images));

        click(form, R.id.publish);
        // An extra `settle()` lets the chain after `add_activity` (upload, then storage) run
        // before the checks.
        settle();
        BackendStandIn.Request add = backend.last("Activity", "add_activity");
        assertNotNull(add);
        assertEquals("奥森夜跑", add.params.get("title"));
        // The first entries of the two type dialogs give type 21 and sub-type 2101.
        assertEquals("21", add.params.get("type"));
        assertEquals("2101", add.params.get("son_type"));
        assertEquals("北京,朝阳区,三里屯", add.params.get("city"));
        assertEquals("0", add.params.get("days"));
        boolean uploaded = false;
        for (BackendStandIn.Request r : backend.requests()) {
            // The upload counts as done if any recorded request carries both a `token` and a `key`
            // parameter.
            uploaded |= r.params.containsKey("token") && r.params.containsKey("key");
        }
        assertTrue(uploaded);
        BackendStandIn.Request storage = backend.last("Qiniu", "storage");
        // The storage call must mention the publish action and the new activity id 3101.
        assertTrue(storage.body.contains("publish") && storage.body.contains("3101"));
        Activity success = next(form);
        assertEquals(PublishActivitysSuccess.class, success.getClass());
    }

    /** A party with no date is refused; one with time, place and who pays is published and the share page opens. */
    @Test
    public void publishParty() throws Exception {
        loggedIn();
        Activity menu = open(PublishActivity.class);
        click(menu, R.id.linear_party);
        Activity party = next(menu);
        click(party, R.id.publish_party);
        // Publishing a party with no date shows this toast.
        assertEquals("请选择聚会日期", ShadowToast.getTextOfLatestToast());
        pickTime(party, R.id.party_time, 5);
        click(party, R.id.party_adress);
        Activity place = next(party);
        ((EditText) place.findViewById(R.id.activity_map_edit)).setText("簋街");
        click(place, R.id.activity_map_image);
        ViewGroup mapView = (ViewGroup) place.findViewById(R.id.baiduMapView);
        // The map view's first child is tapped, then its last child; each tap is settled before
        // the next.
        mapView.getChildAt(0).performClick();
        settle();
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        settle();
        // The place typed on the map screen comes back into the party form's address field.
        assertEquals("簋街", text(party, R.id.party_adress));
        ((EditText) party.findViewById(R.id.pay_money)).setText("50");
        click(party, R.id.pay_who);
        // The second payer choice is sent as `pay_way` "1".
        pickInDialog(1);
        click(party, R.id.publish_party);
        BackendStandIn.Request sent = backend.last("Activity", "add_party_act");
        assertEquals("簋街", sent.params.get("address"));
        assertEquals("1", sent.params.get("pay_way"));
        assertEquals("50", sent.params.get("new_price"));
        assertEquals(PublishPartySuccess.class, next(party).getClass());
    }

    /** My activities list joined ones, the "launched" tab lists mine, an item opens the activity. */
    @Test
    public void myActivities() throws Exception {
        loggedIn();
        Activity mine = open(MyActivityActivity.class);
        ListView joined = tab(mine, 0);
        assertEquals("香山红叶徒步", ((TextView) row(joined, 0).findViewById(R.id.main_textview)).getText().toString());
        // The like counter inside the row's number area must be visible.
        assertTrue(row(joined, 0).findViewById(R.id.linear_num).findViewById(R.id.like_textview).isShown());
        // Two joined activities are listed, with headers and footers excluded from the count.
        assertEquals(2, joined.getAdapter().getCount() - joined.getHeaderViewsCount() - joined.getFooterViewsCount());
        click(mine, R.id.private_chat_mark);
        ListView launched = tab(mine, 1);
        View item = row(launched, 0);
        assertEquals("奥森夜跑", ((TextView) item.findViewById(R.id.main_textview)).getText().toString());
        item.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3101", opened.getStringExtra("activity_id"));
        // An empty `my_collect` list is set before the third tab loads, so that tab has nothing to
        // show.
        backend.put("User", "my_collect", "{\"code\":0,\"desc\":\"success\",\"page_num\":\"1\",\"data\":[]}");
        click(mine, R.id.group_chat_mark);
        // With no data, the third tab shows the first child of its empty placeholder.
        assertTrue(((ViewGroup) ((View) tab(mine, 2).getParent()).findViewById(R.id.null_order_activity)).getChildAt(0).isShown());
    }

    /** The organizer sees the participants, opens roll call, a place, and marks a participant present. */
    @Test
    public void rollCall() throws Exception {
        loggedIn();
        Activity mine = open(MyActivityActivity.class);
        click(mine, R.id.private_chat_mark);
        ListView launched = tab(mine, 1);
        // In the launched tab, the status button leads to the participant list instead of a
        // payment.
        TextView people = (TextView) row(launched, 0).findViewById(R.id.status_button);
        assertEquals("查看活动人员", people.getText().toString());
        people.performClick();
        Activity personnel = next(mine);
        assertEquals(ActivitiesPersonnelActivity.class, personnel.getClass());
        // Opening the participant list requests `act_see` for activity 3101.
        assertEquals("3101", backend.last("User", "act_see").params.get("activity_id"));
        ListView members = (ListView) personnel.findViewById(R.id.comment_list);
        assertEquals(2, members.getAdapter().getCount() - members.getHeaderViewsCount() - members.getFooterViewsCount());
        // With two members, the empty placeholder stays hidden.
        assertFalse(((ViewGroup) personnel.findViewById(R.id.null_member)).getChildAt(0).isShown());
        row(members, 1).findViewById(R.id.sign_textview).performClick();
        settle();
        assertEquals("已经签到", ShadowToast.getTextOfLatestToast());
        // Tapping the sign mark of the second member only shows the toast and starts no screen.
        assertNull(shadowOf(personnel).getNextStartedActivity());
        click(personnel, R.id.titlebar_right_textview);
        Activity places = next(personnel);
        assertEquals(RollCallActivity.class, places.getClass());
        ListView placeList = (ListView) places.findViewById(R.id.comment_list);
        // The first place's sign button opens that place's person list, carrying `place_id` 702.
        row(placeList, 0).findViewById(R.id.sign_button).performClick();
        settle();
        Activity point = next(places);
        assertEquals(RollCallPersonListActivity.class, point.getClass());
        assertEquals("702", point.getIntent().getStringExtra("place_id"));
        ListView signList = (ListView) point.findViewById(R.id.comment_list);
        row(signList, 0).findViewById(R.id.sign_button).performClick();
        settle();
        BackendStandIn.Request signed = backend.last("User", "place_signed");
        // Marking the first person sends their `uid` 1002 with the place, and the button label
        // then changes in place.
        assertEquals("1002", signed.params.get("uid"));
        assertEquals("702", signed.params.get("place_id"));
        assertEquals("已点到", ((TextView) row(signList, 0).findViewById(R.id.sign_button)).getText().toString());
    }

    /** My orders list the orders; a long press deletes one. */
    @Test
    public void myOrdersDelete() throws Exception {
        loggedIn();
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = tab(orders, 0);
        // The second row is the baking class, whose status button offers a refund.
        assertEquals("周末烘焙课", ((TextView) row(list, 1).findViewById(R.id.title_textview)).getText().toString());
        assertFalse(((ViewGroup) ((View) list.getParent()).findViewById(R.id.null_order)).getChildAt(0).isShown());
        assertEquals("退款", ((TextView) row(list, 1).findViewById(R.id.status_button)).getText().toString());
        // A long press on that row opens a confirm dialog. Only the positive button sends
        // `delorder` for order 5002.
        row(list, 1).performLongClick();
        settle();
        confirm();
        assertEquals("5002", backend.last("User", "delorder").params.get("order_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** An activity's web page signs up for a free activity (Activity/enter) and then offers to cancel. */
    @Test
    public void webPageSignUp() throws Exception {
        loggedIn();
        // Gson builds a free activity (`now_price` 0) that the user has not applied for
        // (`is_apply` 0), which is why the sign-up label is shown.
        ActivityInfo info = new com.google.gson.Gson().fromJson("{\"activity_id\":\"3005\",\"f_name\":\"胡同骑行\","
                + "\"uid\":\"1009\",\"now_price\":\"0\",\"old_price\":\"20\",\"residue_day\":\"3\",\"is_apply\":\"0\","
                + "\"is_refund\":\"0\"}", ActivityInfo.class);
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("type", 1).putExtra("info", info)
                .putExtra("title", "活动详情").putExtra("url", "http://" + backend.host() + "/page/3005.html");
        Activity page = open(WebViewActivity.class, intent);
        assertEquals("立即报名", text(page, R.id.sign_up_bt));
        click(page, R.id.sign_up_bt);
        confirm();
        assertEquals("3005", backend.last("Activity", "enter").params.get("activity_id"));
        // After `Activity/enter` succeeds, the same button switches to the cancel label.
        assertEquals("取消报名", text(page, R.id.sign_up_bt));
    }
}
