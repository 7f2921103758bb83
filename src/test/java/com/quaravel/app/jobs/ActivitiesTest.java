/*
 * Drives the activity features end to end under Robolectric against the backend that JobTest sets
 * up. Each test opens pages as a user would, clicks views, lets the answers arrive through settle,
 * and then checks both the requests the backend recorded (backend.last) and the texts and pages
 * that follow. Sample answers are changed per test by string replacement on the sample files and
 * installed with backend.put before the page that requests them opens. The helpers at the top
 * build list rows straight from adapters and walk from the tab to an activity's page.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.PaymentActivity;
import com.quaravel.app.activity.PictureUploadActivity;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;


/** Activities. */
public class ActivitiesTest extends JobTest {

    /**
     * Throws when the id is not found under root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item view a list shows at the given data position. */
    private static View item(ListView list, int pos) {
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // the row reads correctly even when it is off screen or changed after a click. Header
        // views come first in the adapter, hence the offset.
        return list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
    }

    private static String detail() throws Exception {
        return sample("Activity.activitydetail.json");
    }

    /** The sample comments with a third one. */
    private static String threeComments() throws Exception {
        // String.replace changes every occurrence of "}]}}". The third comment lands where the
        // sample's last array closes, which viewAnActivity's count of three rows confirms.
        return sample("Activity.comment.json").replace("}]}}", "},{\"uid\":\"1004\",\"uname\":\"老周\",\"avatar\":\"\","
                + "\"content\":\"红叶正好\",\"ctime\":\"4天前\",\"score\":\"5\",\"lv_number\":\"3\"}]}}");
    }

    private static String withRelated() throws Exception {
        // Turns the empty related list into three related activities, 3002 to 3004, in that order.
        return detail().replace("\"otheractivity\":[]",
                "\"otheractivity\":[{\"activity_id\":\"3002\"},{\"activity_id\":\"3003\"},{\"activity_id\":\"3004\"}]");
    }

    private Activity openDetail() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.juba_listview);
        // performItemClick takes adapter positions, which count the headers, while the row view
        // comes from item at data position 0.
        int pos = list.getHeaderViewsCount();
        list.performItemClick(item(list, 0), pos, pos);
        return next(main);
    }

    /** Clicks the sign-up button of the activity page and confirms the dialog it asks. */
    private static void signUpAndConfirm(Activity info) throws Exception {
        click(info, R.id.top_sign_up_bt);
        // getLatestDialog returns the most recently shown dialog, which has to be the sign-up
        // prompt; when no dialog is shown, the next line fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.my_dialog_positive).performClick();
        settle();
    }

    /** The activity tab shows the recommended activities of the user's city. */
    @Test
    public void browseRecommendedActivities() throws Exception {
        MainActivity main = open(MainActivity.class);
        // No city is picked in this test, so this is the city id the tab starts with.
        assertEquals("110100", backend.last("Activity", "nicechooice").params.get("city_id"));
        ListView list = (ListView) main.findViewById(R.id.juba_listview);
        // The adapter count minus the headers gives the data rows only.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("香山红叶徒步", text(item(list, 0), R.id.tv_act_title));
        assertEquals("周末烘焙课", text(item(list, 1), R.id.tv_act_title));
        // getRootView reaches the window's top view, so this reads the first title_tv found
        // anywhere in the window.
        assertEquals("热门活动", text(main.findViewById(R.id.see_all).getRootView(), R.id.title_tv));
    }

    /** Collecting an item of the list sends collect and counts it. */
    @Test
    public void collectFromTheList() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.juba_listview);
        // The click lands in a freshly built row, so it has to update the adapter's data for the
        // newly built row checked below to show the new count.
        item(list, 0).findViewById(R.id.layout_collection).performClick();
        settle();
        assertEquals("3001", backend.last("Activity", "collect").params.get("activity_id"));
        assertEquals("19", text(item(list, 0), R.id.tv_collection));
    }

    /** An item of the list opens the activity page with the server's details and related activities. */
    @Test
    public void viewAnActivity() throws Exception {
        // The answers are swapped before the page opens because the page requests them while it
        // starts.
        backend.put("Activity", "activitydetail", withRelated());
        backend.put("Activity", "comment", threeComments());
        Activity info = openDetail();
        // getChildCount counts only the rows the list has laid out, so this checks that all three
        // comment rows are really laid out, not just held by the adapter.
        assertEquals(3, ((ListView) info.findViewById(R.id.listView)).getChildCount());
        assertEquals(ActivityInfoActivity.class, info.getClass());
        assertEquals("3001", backend.last("Activity", "activitydetail").params.get("activity_id"));
        assertEquals("香山红叶徒步", text(info.getWindow().getDecorView(), R.id.f_name_tv));
        assertEquals("阿杰", text(info.getWindow().getDecorView(), R.id.launch_name));
        assertEquals("集合：香山公园东门，08:00。请穿登山鞋，自带午餐和水。", text(info.getWindow().getDecorView(), R.id.intro_tv));
        // Checked with no user logged in, since this test does not call loggedIn.
        for (int id : new int[] {R.id.btn_share, R.id.favour_tv, R.id.collect_tv, R.id.pic_upload_view, R.id.album_view,
                R.id.enter_chat_room, R.id.comment_more_view, R.id.linear_comment, R.id.sign_up_bt}) {
            assertEquals(View.GONE, info.findViewById(id).getVisibility());
        }
        HorizontalListView related = (HorizontalListView) info.findViewById(R.id.otheractivity_grid_view);
        // The related list has to sit directly inside its container.
        assertEquals(info.findViewById(R.id.container_other_activities_ll), related.getParent());
        // Position 1 is the second related item, which is 3003 in withRelated.
        related.performItemClick(related.getChildAt(1), 1, 1);
        assertEquals("3003", next(info).getIntent().getStringExtra("activity_id"));
    }

    /** A party (type 145, here from a type's list): its page scrolls down to all 3 comments, the related activities and 返回. */
    @Test
    public void viewAParty() throws Exception {
        // The replace changes every "type_id":"21" in the sample, so the type list's first row
        // carries type 145.
        backend.put("Activity", "allactivity", sample("Activity.allactivity.json").replace("\"type_id\":\"21\"", "\"type_id\":\"145\""));
        backend.put("Activity", "activitydetail", withRelated());
        backend.put("Activity", "comment", threeComments());
        MainActivity main = open(MainActivity.class);
        // The first tab row's type tag opens that type's list, and the party page is reached from
        // there.
        item((ListView) main.findViewById(R.id.juba_listview), 0).findViewById(R.id.lable_tv).performClick();
        settle();
        Activity byType = next(main);
        ListView list = (ListView) byType.findViewById(R.id.draglistview);
        int pos = list.getHeaderViewsCount();
        list.performItemClick(item(list, 0), pos, pos);
        Activity party = next(byType);
        assertEquals("145", party.getIntent().getStringExtra("type_id"));
        // Joining the two texts makes the check require both of them to be empty.
        assertEquals("", text(party.getWindow().getDecorView(), R.id.publish_sentence_tv) + text(party.getWindow().getDecorView(), R.id.sign_up_avatars));
        assertEquals(3, ((ListView) party.findViewById(R.id.listView)).getChildCount());
        View back = party.findViewById(R.id.titlebar_left_view);
        // With immediate set to true, requestRectangleOnScreen asks the scrolling parents to bring
        // the back button into view at once. The button must then report a visible rect while the
        // related grid is still shown.
        back.requestRectangleOnScreen(new Rect(0, 0, back.getWidth(), back.getHeight()), true);
        assertTrue(back.getGlobalVisibleRect(new Rect()) && party.findViewById(R.id.otheractivity_grid_view).isShown());
        back.performClick();
        assertTrue(party.isFinishing());
    }

    /** Signing up for a free activity sends enter for the signed-in user. */
    @Test
    public void signUpForAFreeActivity() throws Exception {
        loggedIn();
        // With the price set to 0 the free path runs, with its confirm dialog;
        // signUpForAPaidActivityLeadsToPayment keeps the sample's price of 80.
        backend.put("Activity", "activitydetail", detail().replace("\"now_price\":\"80\"", "\"now_price\":\"0\""));
        Activity info = openDetail();
        signUpAndConfirm(info);
        assertEquals("3001", backend.last("Activity", "enter").params.get("activity_id"));
        assertEquals("1001", backend.last("Activity", "enter").params.get("uid"));
    }

    /** Cancelling a free activity one has signed up for, here a full one, sends cancel_enter. */
    @Test
    public void cancelAFreeActivity() throws Exception {
        loggedIn();
        // With is_apply at 1 the user is already signed up, and the same button and dialog then
        // send cancel_enter instead of enter.
        backend.put("Activity", "activitydetail", detail().replace("\"now_price\":\"80\"", "\"now_price\":\"0\"")
                .replace("\"is_apply\":\"0\"", "\"is_apply\":\"1\"").replace("\"apply_count\":\"12\"", "\"apply_count\":\"30\""));
        Activity info = openDetail();
        signUpAndConfirm(info);
        assertEquals("3001", backend.last("Activity", "cancel_enter").params.get("activity_id"));
    }

    /** Taps the first row of the city list that shows the given name. */
    private static void tapCity(Activity cities, String name) throws InterruptedException {
        ListView list = (ListView) cities.findViewById(R.id.activity_selectcity_listview);
        int pos = 0;
        TextView city;
        // Rows with no city name view give null and are skipped. The loop has no upper bound, so
        // the name has to be in the list.
        while ((city = list.getAdapter().getView(pos, null, list).findViewById(R.id.cell_selectcity_cityname_text)) == null
                || !name.equals(city.getText().toString())) {
            pos++;
        }
        // The click goes by position only; the view argument is null.
        list.performItemClick(null, pos, pos);
        settle();
    }

    /** The city picked in the city list becomes the tab's city and reloads its activities. */
    @Test
    public void chooseTheCity() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.city_name);
        Activity cities = next(main);
        tapCity(cities, "上海");
        // Picking a city closes the city list page.
        assertEquals(true, cities.isFinishing());
        assertEquals("上海", text(main.getWindow().getDecorView(), R.id.city_name));
        // The tab has reloaded with the chosen city's id.
        assertEquals("310100", backend.last("Activity", "nicechooice").params.get("city_id"));
    }

    /** A photo for an activity's album whose upload fails is not left out: nothing is stored until a new tap sends it. */
    @Test
    public void failedAlbumPhotoUploadIsSentAgain() throws Exception {
        loggedIn();
        Activity upload = open(PictureUploadActivity.class,
                new Intent(app, PictureUploadActivity.class).putExtra("type", 1).putExtra("activity_id", "301"));
        AbsListView grid = upload.findViewById(R.id.photo_gridview);
        // The tap on the first grid cell starts the activity whose result receiveResult fakes
        // below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ImageItem photo = new ImageItem();
        photo.imagePath = File.createTempFile("photo", ".jpg").getPath();
        // The picked item carries only a path to an existing three-byte file and type "0".
        java.nio.file.Files.write(new File(photo.imagePath).toPath(), new byte[] {1, 2, 3});
        photo.type = "0";
        ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
        picked.add(photo);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("images", picked));
        ImageUpLoader.UPLOAD_HOST = "127.0.0.1:9"; // Qiniu can't be reached
        click(upload, R.id.titlebar_right_tv);
        // No storage record exists, so the failed upload stored nothing.
        assertNull(backend.last("Qiniu", "storage"));
        ImageUpLoader.UPLOAD_HOST = backend.host();
        Thread.sleep(1000); // past the double-tap guard
        click(upload, R.id.titlebar_right_tv);
        // The second tap, with the host reachable again, stores a record whose body names an
        // eventPhoto .jpg.
        String stored = backend.last("Qiniu", "storage").body;
        assertTrue(stored.contains("eventPhoto") && stored.contains(".jpg"));
    }

    /** In the older city list, the located city's row at the top picks that city by its id. */
    @Test
    public void chooseTheLocatedCity() throws Exception {
        // The located city name in the preferences supplies the row that tapCity looks for.
        PreferenceHelper.putString("city", "成都市");
        tapCity(open(com.quaravel.app.activity.SelectCityActivity.class), "成都市");
        // Picking that row stores this city id.
        assertEquals("510100", PreferenceHelper.getString("city_id", ""));
    }

    /** The "see all" of a column on the tab lists that column's activities. */
    @Test
    public void browseASpecialColumn() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.see_all);
        Activity column = next(main);
        // see_all requests its column with specialId 21.
        assertEquals("21", backend.last("Activity", "query_special").params.get("specialId"));
        assertEquals("热门活动", text(column.getWindow().getDecorView(), R.id.titlebar_name));
        ListView list = (ListView) column.findViewById(R.id.draglistview);
        // Headers and footers are left out, leaving two data rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("城市夜骑", text(item(list, 1), R.id.tv_act_title));
    }

    /** An item's type tag lists the activities of that type; an item opens its page. */
    @Test
    public void activitiesOfOneType() throws Exception {
        MainActivity main = open(MainActivity.class);
        ListView tab = (ListView) main.findViewById(R.id.juba_listview);
        item(tab, 0).findViewById(R.id.lable_tv).performClick();
        settle();
        Activity byType = next(main);
        // The tapped tag's type id goes out with the request.
        assertEquals("21", backend.last("Activity", "allactivity").params.get("type_id"));
        ListView list = (ListView) byType.findViewById(R.id.draglistview);
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        int pos = list.getHeaderViewsCount();
        list.performItemClick(item(list, 0), pos, pos);
        Activity info = next(byType);
        assertEquals("3001", info.getIntent().getStringExtra("activity_id"));
    }

    /** A keyword search lists the matching activities and keeps the keyword in the history. */
    @Test
    public void keywordSearch() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.map_position);
        Activity begin = next(main);
        ((TextView) begin.findViewById(R.id.titlebar_left_viewtxt)).setText("徒步");
        click(begin, R.id.btn_search);
        Activity result = next(begin);
        assertEquals("徒步", backend.last("Activity", "query_activity").params.get("content"));
        ListView list = (ListView) result.findViewById(R.id.draglistview);
        assertEquals("妙峰山夜徒步", text(item(list, 1), R.id.tv_act_title));
        // With code 2 in place of 0, the next search answer shows the no-content list instead of
        // results.
        backend.put("Activity", "query_activity", sample("Activity.query_activity.json").replace("\"code\":0", "\"code\":2"));
        click(result, R.id.btn_search);
        ListView none = (ListView) result.findViewById(R.id.listview_no_content);
        // Position 0 is the header view that carries the message.
        View header = none.getAdapter().getView(0, null, none);
        assertEquals("没有找到相关活动，看看其他活动吧", ((TextView) ((ViewGroup) header).getChildAt(0)).getText().toString());
        none.performItemClick(header, 0, 0);
        // Clicking the message row starts nothing.
        assertNull(shadowOf(result).getNextStartedActivity());
        // A newly opened search page reads the history kept from the first search.
        Activity again = open(begin.getClass());
        ListView history = (ListView) again.findViewById(R.id.listView);
        assertEquals("徒步", text(history.getAdapter().getView(0, null, history), R.id.tv_search_str));
    }

    /** A paid activity's sign-up leads to the payment page with the order. */
    @Test
    public void signUpForAPaidActivityLeadsToPayment() throws Exception {
        loggedIn();
        Activity info = openDetail();
        // The sample's own price is used unchanged, and the sign-up tap leads straight to a
        // started page.
        click(info, R.id.top_sign_up_bt);
        Activity payment = next(info);
        assertEquals(PaymentActivity.class, payment.getClass());
        click(payment, R.id.add_textview);
        // One tap on add raises the ordered count to 2.
        assertEquals("2", ((TextView) payment.findViewById(R.id.count_textview)).getText().toString());
    }
}
