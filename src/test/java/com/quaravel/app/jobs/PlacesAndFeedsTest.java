/*
 * Robolectric tests for browsing, filtering and searching places and for listing, reading, liking,
 * deleting and posting feeds, run against scripted backend responses. Each test opens a screen,
 * drives it with clicks and item clicks, follows the started screen with next(), and asserts on
 * both the views and the requests backend recorded. The helpers at the end work together: items
 * unwraps the header-and-footer adapter so only data rows count, row builds a fresh view for a
 * data index, count tallies recorded requests by module and action, and text reads a TextView.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.NewPointinfoActivity;
import com.quaravel.app.activity.PublishFeedActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.activity.SecondaryActivity;
import com.quaravel.app.activity.SentEventPhotoWallActivity2;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.ui.discover.PointActivity;
import com.quaravel.app.ui.discover.activity.DynamicActivity;
import com.quaravel.app.ui.discover.activity.DynamicInfoActivity;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.server.BackendStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Places and feeds. */
public class PlacesAndFeedsTest extends JobTest {

    /** Discover → places shows the place list from Point/pointlist. */
    @Test
    public void browsePlaces() throws Exception {
        Activity main = open(MainActivity.class);
        click(main, R.id.tab_layout_0);
        click(main, R.id.dis_point);
        Activity points = next(main);
        assertEquals(PointActivity.class, points.getClass());
        ListView list = points.findViewById(R.id.activity_listView);
        // The full adapter count is checked: 3 places plus the list's header and footer views.
        assertEquals(3 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
        // The empty-list image stays hidden when places come back.
        assertFalse(points.findViewById(R.id.iv_no_content).isShown());
    }

    /** A place in the list opens its page with name, photo count and comments, scrolling down to its activities. */
    @Test
    public void viewPlace() throws Exception {
        Activity points = open(PointActivity.class);
        ListView list = points.findViewById(R.id.activity_listView);
        // The first data position comes right after the header views.
        int pos = list.getHeaderViewsCount();
        // No row view is passed; the click listener only needs the position and item id.
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
        Activity place = next(points);
        assertEquals(NewPointinfoActivity.class, place.getClass());
        assertEquals("301", backend.last("Point", "pointdetail").params.get("point_id"));
        assertEquals("慢时光咖啡", text(place, R.id.pointinfo_shop_name));
        // The counter reads picture 1 of the place's 2 photos.
        assertEquals("相册 1/2", text(place, R.id.pointinfo_photo_count));
        assertEquals(2, ((ListView) place.findViewById(R.id.pointinfo_comment_listview)).getAdapter().getCount());
        View acts = place.findViewById(R.id.pointinfo_other_view);
        // Asks the scroll parents to bring the activities section on screen, as a user scrolling
        // down would.
        acts.requestRectangleOnScreen(new Rect(0, 0, acts.getWidth(), acts.getHeight()), true);
        assertTrue(acts.getGlobalVisibleRect(new Rect()));
        click(place, R.id.pointinfo_call);
        Intent dial = shadowOf(place).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialer with the place's number rather than calling directly.
        assertEquals("tel:010-64160001", dial.getDataString());
        click(place, R.id.pointinfo_shop_logo);
        // The page the logo opens has its sign-up button hidden.
        assertFalse(next(place).findViewById(R.id.sign_up_bt).isShown());
        place.findViewById(R.id.pointinfo_back_text).performClick();
        assertTrue(place.isFinishing());
    }

    /** A place type opens the filtered list; choosing a district asks for that district and type. */
    @Test
    public void filterPlaces() throws Exception {
        Activity points = open(PointActivity.class);
        GridView types = points.findViewById(R.id.gridView_label);
        // The first type cell, whose filtered list is titled 餐饮 and asked for with type_id 21.
        types.performItemClick(null, 0, 0);
        Activity filtered = next(points);
        assertEquals(SecondaryActivity.class, filtered.getClass());
        assertEquals("餐饮", text(filtered, R.id.titlebar_left_viewtxt));
        click(filtered, R.id.allactivity_toptab_2);
        ListView districts = filtered.findViewById(R.id.condition_content_container).findViewById(R.id.listview_lv);
        // Position 1 of the district list is 朝阳区, sent as district_id 1101.
        districts.performItemClick(null, 1, 1);
        settle();
        assertEquals("朝阳区", text(filtered, R.id.allactivity_toptab_2));
        // Choosing a district closes the condition panel and, with results, keeps the empty hint
        // hidden.
        assertFalse(filtered.findViewById(R.id.condition_content_container).isShown());
        assertFalse(filtered.findViewById(R.id.ll_null_context).isShown());
        BackendStandIn.Request sent = backend.last("Point", "pointlist");
        // The new list request carries both the chosen district and the type picked on the
        // previous screen.
        assertEquals("1101", sent.params.get("district_id"));
        assertEquals("21", sent.params.get("type_id"));
        ListView list = filtered.findViewById(R.id.new_activity_list);
        assertEquals(3 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    /** The last type cell opens the search; a keyword lists the places found. */
    @Test
    public void searchPlaces() throws Exception {
        Activity points = open(PointActivity.class);
        GridView types = points.findViewById(R.id.gridView_label);
        types.performItemClick(null, 7, 7);
        Activity search = next(points);
        assertEquals(SearchActivity.class, search.getClass());
        // The search screen starts with btn_sure hidden.
        assertEquals(false, search.findViewById(R.id.btn_sure).isShown());
        ((EditText) search.findViewById(R.id.content_et)).setText("咖啡");
        click(search, R.id.tv_determine);
        Activity result = next(search);
        // The typed keyword is sent as the content parameter of Point/pointlist.
        assertEquals("咖啡", backend.last("Point", "pointlist").params.get("content"));
        ListView list = result.findViewById(R.id.result_list_view);
        assertFalse(result.findViewById(R.id.ll_null_context).isShown());
        // The result screen shows a 返回 text on the left and hides its back icon.
        assertEquals("返回", text(result, R.id.titlebar_left_view));
        assertFalse(result.findViewById(R.id.titlebar_back_view).isShown());
        assertEquals(3 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    /** Discover → feeds lists them; liking one and deleting my own send Feed/feed_agree and Feed/del. */
    @Test
    public void browseLikeAndDeleteFeeds() throws Exception {
        loggedIn();
        Activity main = open(MainActivity.class);
        click(main, R.id.tab_layout_0);
        click(main, R.id.dis_dynamic);
        Activity feeds = next(main);
        assertEquals(DynamicActivity.class, feeds.getClass());
        ListView list = feeds.findViewById(R.id.lv_dynamic);
        // Counting through items leaves out header and footer views: three feeds.
        assertEquals(3, items(list).getCount());
        assertFalse(feeds.findViewById(R.id.no_content_tv).isShown());
        View pictures = row(list, 2).findViewById(R.id.linear_img);
        // The third feed's picture area is gone although it holds the nine-picture grid.
        assertTrue(pictures.getVisibility() == View.GONE && pictures.findViewById(R.id.dynamic_gv_nine) != null);
        // Rows are rebuilt by row() on each call, so the liked state is read back from the
        // adapter's data.
        row(list, 1).findViewById(R.id.linear_praise).performClick();
        settle();
        assertEquals("802", backend.last("Feed", "feed_agree").params.get("feed_id"));
        // After liking feed 802 its like count shows 6.
        assertEquals("6", ((TextView) row(list, 1).findViewById(R.id.dynamic_tv_praise)).getText().toString());
        // The second feed is someone else's, so it has no delete button; the first is the user's
        // own, feed 801.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.delete_tv).getVisibility());
        row(list, 0).findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
        assertEquals("801", backend.last("Feed", "del").params.get("feed_id"));
    }

    /** In the channel build, Main tab0 is the feed list of that channel. */
    @Test
    public void channelBuildShowsFeedsOnFirstTab() throws Exception {
        loggedIn();
        // The channel id is stored before MainActivity opens, so tab 0 loads Feed/lists with
        // channelid 7.
        PreferenceHelper.putString("channel_id", "7");
        Activity main = open(MainActivity.class);
        click(main, R.id.tab_layout_0);
        assertEquals("7", backend.last("Feed", "lists").params.get("channelid"));
        assertEquals(3, items(main.findViewById(R.id.lv_dynamic)).getCount());
    }

    /** A feed opens its page with comments and likers; the comment page lists and adds comments. */
    @Test
    public void readFeedCommentsAndLikers() throws Exception {
        loggedIn();
        Activity feeds = open(DynamicActivity.class);
        ListView list = feeds.findViewById(R.id.lv_dynamic);
        // Header count plus 1 is the second feed, 802.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Activity feed = next(feeds);
        assertEquals(DynamicInfoActivity.class, feed.getClass());
        assertEquals("802", backend.last("Feed", "detail").params.get("feed_id"));
        assertEquals("新开的咖啡馆，推荐拿铁", text(feed, R.id.dynamic_content));
        // The single-picture view stays hidden for this feed.
        assertEquals(false, feed.findViewById(R.id.dynamic_gv_one).isShown());
        assertEquals(3, ((ListView) feed.findViewById(R.id.comment_listview)).getAdapter().getCount());
        // The like icons open the full list of 7 likers.
        click(feed, R.id.praise_iv_seven);
        Activity likers = next(feed);
        assertEquals(7, items(likers.findViewById(R.id.my_listView)).getCount());
        click(feed, R.id.publish_comment);
        Activity comments = next(feed);
        assertEquals("评论(3)", text(comments, R.id.title_center_textView));
        ((EditText) comments.findViewById(R.id.group_discuss)).setText("周末一起去");
        click(comments, R.id.group_discuss_submit);
        // The new comment goes out as action add with its text, among all recorded requests.
        assertTrue(backend.requests().stream().anyMatch(r -> "add".equals(r.params.get("action"))
                && "周末一起去".equals(r.params.get("feed_comment_text"))));
        // The latest comment request is a list again, so the comments are reloaded after adding.
        assertEquals("list", backend.last("Feed", "comment").params.get("action"));
    }

    /** A feed with a photo (reviewed by a long press) goes to Qiniu, then to Feed/stor_img; the feed list reloads on the broadcast. */
    @Test
    public void postFeedWithPhoto() throws Exception {
        loggedIn();
        Activity feeds = open(DynamicActivity.class);
        click(feeds, R.id.right_iv);
        Activity publish = next(feeds);
        assertEquals(PublishFeedActivity.class, publish.getClass());
        ((EditText) publish.findViewById(R.id.picture_desc_et)).setText("今天的晚霞");
        ((GridView) publish.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
        // A 40 by 30 PNG written to the cache directory serves as the picked photo.
        File photo = new File(app.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem picked = new ImageItem();
        picked.imagePath = photo.getPath();
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(picked);
        // Answers the picker started by tapping the first grid cell, passing the photo in the
        // "images" extra.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("images", images));
        GridView grid = publish.findViewById(R.id.photo_gridview);
        shadowOf(app).checkActivities(true); // as Android: an activity the manifest lacks can't be started
        // The long press is fired through the grid's listener directly, with no row view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(SentEventPhotoWallActivity2.class, next(publish).getClass());
        // List loads are counted before posting so that the last assertion can ask for exactly one
        // reload.
        int listed = count("Feed", "lists");
        click(publish, R.id.titlebar_right_tv);
        // The upload and store happen after the click returns, so up to ten settle rounds wait for
        // Feed/stor_img to appear.
        for (int i = 0; i < 10 && backend.last("Feed", "stor_img") == null; i++) {
            settle();
        }
        String sent = backend.last("Feed", "stor_img").body;
        // The stored body must carry the description, the feedPhoto field and the host the photo
        // was uploaded to.
        assertTrue(sent, sent.contains("今天的晚霞") && sent.contains("feedPhoto") && sent.contains("cdn.example"));
        // Some recorded request carried a token parameter, the one fetched for the upload.
        assertTrue(backend.requests().stream().anyMatch(r -> r.params.containsKey("token")));
        assertTrue(publish.isFinishing());
        assertEquals(listed + 1, count("Feed", "lists"));
    }

    private int count(String mod, String act) {
        // Counts every recorded request whose module and action both match, in any order of
        // arrival.
        return (int) backend.requests().stream().filter(r -> mod.equals(r.mod()) && act.equals(r.act())).count();
    }

    private static Adapter items(View listView) {
        ListView list = (ListView) listView;
        // The cast holds only for lists with header or footer views, whose adapter the list wraps
        // in a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row each time, showing its data as it
        // stands now.
        return items(list).getView(i, null, list);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
