/*
 * Drives the app's group screens through Robolectric, from browsing and joining groups to creating
 * one, its photo album, its members and its settings. Each test logs in with loggedIn(), opens a
 * screen with open(), taps views with click() or pick(), and follows each newly started screen
 * with next(). It then checks the requests recorded by backend and the resulting views, dialogs
 * and toasts. backend.put overrides a reply and has to run before the screen that reads it makes
 * that request. pickPhoto and secondStepFilled are shared setup: the second reuses the first to
 * attach a cover picture during group creation.
 */
package com.quaravel.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.JobTest;
import com.quaravel.app.R;
import com.quaravel.app.activity.CreateGroupThridSetupActivity;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.GroupSettingActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.SentEventPhotoWallActivity2;
import com.quaravel.app.ui.discover.GroupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Groups. */
public class GroupsTest extends JobTest {

    /** Taps the item of a list (or of the list in the latest dialog) as the user does. */
    private static void pick(AbsListView list, int pos) throws InterruptedException {
        // The same value is passed as position and as id. getChildAt(pos) returns the row at that
        // adapter position only while the list is not scrolled, that is, while the first visible
        // position is 0.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // Every tap whose outcome a test reads is followed by settle(), and pick does the same
        // here.
        settle();
    }

    /** Puts a picture in the phone's album, picks it in the album screen the given one opens, and hands it back. */
    private void pickPhoto(Activity from) throws Exception {
        // Writes a real 40×30 PNG into the app's files directory so that the path handed to the
        // album points at a decodable image.
        File file = new File(app.getFilesDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // final so the anonymous provider below can capture it.
        final String path = file.getPath();
        // Registers a provider under the "media" authority so that MediaStore queries made by the
        // album screen resolve here. Any URI other than the external images URI gets a cursor with
        // the same two columns and no rows.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor album = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                if (u.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) { // the album screen leaves out the first
                    // Both rows name the same PNG, so whichever row the grid shows, the picture
                    // picked is walk.png.
                    album.addRow(new Object[] {"1", path});
                    album.addRow(new Object[] {"2", path});
                }
                return album;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The album screen is the one the caller started, for example by tapping the first photo
        // cell in secondStepFilled.
        Activity picker = next(from);
        ((AbsListView) picker.findViewById(R.id.gridview)).getChildAt(1).findViewById(R.id.item_layout).performClick();
        // Confirms the selection with the picker's title-bar button, which sets the picker's
        // result code and result intent.
        click(picker, R.id.titlebar_right_tv);
        // Robolectric does not pass a finished activity's result back to its caller on its own.
        // The picker's result is therefore handed to from's onActivityResult, matched by the
        // intent that started the picker.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Discover → groups → a group's page; join another group with a reason. */
    @Test
    public void browseAndJoinAGroup() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_layout_0);
        click(main, R.id.dis_group);
        Activity groups = next(main);
        AbsListView grid = groups.findViewById(R.id.lv_group);
        // The groups list is filled from the sample group list, which has three entries.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("每周末一起去爬山", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_group_intro)).getText().toString());
        pick(grid, 0);
        Activity detail = next(groups);
        assertEquals("周末爬山团", ((TextView) detail.findViewById(R.id.gv_name_tv)).getText().toString());
        // The list screen stays reachable after the detail page opens. The join button of the
        // second row is tapped there, and that row's group is the one joined, with id 202 as
        // asserted below.
        grid.getChildAt(1).findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("喜欢读书");
        dialog.findViewById(R.id.my_dialog_positive).performClick();
        settle();
        // backend.last gives the latest recorded request for a module and action. The refusal
        // tests in MeAndSettingsTest rely on it returning null when no such request was made.
        assertEquals("202", backend.last("Group", "join").params.get("groupid"));
        assertEquals("喜欢读书", backend.last("Group", "join").params.get("tips"));
        assertEquals("您的申请已提交,等待审核!", ShadowToast.getTextOfLatestToast());
    }

    /** Creating a group, steps 1 and 2: tags and name, then city, district, address, intro and a cover picture. */
    private Activity secondStepFilled() throws Exception {
        loggedIn();
        Activity groups = open(GroupActivity.class);
        click(groups, R.id.right_iv);
        Activity first = next(groups);
        // Step one shows its own "next" button in place of the title-bar right button. Step two
        // reuses the publish id, and createAGroup taps it there to finish.
        assertTrue(first.findViewById(R.id.publish).isShown() && !first.findViewById(R.id.titlebar_right_tv).isShown());
        assertEquals("下一步", ((TextView) first.findViewById(R.id.publish)).getText().toString());
        assertEquals("返回", ((TextView) first.findViewById(R.id.titlebar_left_view)).getText().toString());
        ((EditText) first.findViewById(R.id.content_et)).setText("夜跑俱乐部");
        ((AbsListView) first.findViewById(R.id.gv_group)).getChildAt(2).performClick();
        // The tag at child index 2 was checked just above. createAGroup later expects the tags
        // parameter "3,", the tag id followed by a comma.
        click(first, R.id.publish);
        Activity second = next(first);
        click(second, R.id.city_Linear_1);
        // Takes the first entry of the city dialog. createAGroup checks that the city parameter
        // starts with this city and the district picked next, joined by a comma.
        pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
        click(second, R.id.city_Linear_2);
        pick((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 0);
        ((EditText) second.findViewById(R.id.address)).setText("工体北路8号");
        ((EditText) second.findViewById(R.id.picture_desc_et)).setText("每周二晚上一起夜跑");
        // Position 0 of the empty photo grid opens the album picker, which pickPhoto then drives.
        pick((AbsListView) second.findViewById(R.id.photo_gridview), 0);
        pickPhoto(second);
        return second;
    }

    /** Create a group in three steps, its cover (reviewed by a long press) uploaded to Qiniu and stored. */
    @Test
    public void createAGroup() throws Exception {
        Activity second = secondStepFilled();
        AbsListView photos = second.findViewById(R.id.photo_gridview);
        // With this setting, the assertion on the next line also shows that
        // SentEventPhotoWallActivity2 is declared and can really be started.
        shadowOf(app).checkActivities(true); // as Android: an activity the manifest lacks can't be started
        // The long-click listener is called directly with a null view, so the handler must not
        // depend on the tapped view.
        photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
        assertEquals(SentEventPhotoWallActivity2.class, next(second).getClass());
        // Publishing step two sends Group/add and then Group/stor_img for the cover. Only after
        // both does the third step open.
        click(second, R.id.publish);
        settle();
        assertEquals("夜跑俱乐部", backend.last("Group", "add").params.get("group_name"));
        assertEquals("3,", backend.last("Group", "add").params.get("tags"));
        assertTrue(backend.last("Group", "add").params.get("city").startsWith("北京,朝阳区"));
        // The images are stored under commonId 205. createAGroupRollsBackOnError expects that same
        // id in the delete request.
        assertTrue(backend.last("Group", "stor_img").body.contains("\"commonId\":205"));
        Activity third = next(second);
        assertEquals(CreateGroupThridSetupActivity.class, third.getClass());
        assertEquals("完成", ((TextView) third.findViewById(R.id.publish)).getText().toString());
    }

    /** A tag checked and then scrolled out of sight still goes on to the next step, with its own id. */
    @Test
    public void aTagScrolledAwayStaysChecked() throws Exception {
        StringBuilder tags = new StringBuilder();
        // Builds sixty tags with ids 1 to 60, enough that the grid cannot show them all at once.
        for (int i = 1; i <= 60; i++) {
            tags.append(i > 1 ? "," : "").append("{\"tag_id\":\"").append(i).append("\",\"tag_name\":\"标签").append(i).append("\"}");
        }
        // The override is set before the creation screen loads its tags.
        backend.put("Group", "get_tags", "{\"code\":0,\"desc\":\"success\",\"data\":[" + tags + "]}");
        loggedIn();
        Activity groups = open(GroupActivity.class);
        click(groups, R.id.right_iv);
        Activity first = next(groups);
        ((EditText) first.findViewById(R.id.content_et)).setText("夜跑俱乐部");
        AbsListView grid = first.findViewById(R.id.gv_group);
        grid.getChildAt(0).performClick();
        // Scrolls to the last tag so the checked first cell leaves the screen and its view may be
        // recycled. The next assertion confirms the scroll really happened.
        grid.setSelection(59);
        settle();
        assertTrue(grid.getFirstVisiblePosition() > 0);
        click(first, R.id.publish);
        // Only tag 1 was checked, so the id list is "1," and it reaches step two as the
        // groupcheckid extra.
        assertEquals("1,", next(first).getIntent().getStringExtra("groupcheckid"));
    }

    /** When the server refuses the pictures, the group just added is deleted again. */
    @Test
    public void createAGroupRollsBackOnError() throws Exception {
        Activity second = secondStepFilled();
        // Set after step two is filled but before publish, so Group/add still succeeds and only
        // the image store fails.
        backend.put("Group", "stor_img", "{\"code\":1,\"desc\":\"图片保存失败\"}");
        click(second, R.id.publish);
        settle();
        // After the failure the group created under id 205 is deleted, and no third step is
        // started.
        assertEquals("205", backend.last("Group", "del_group").params.get("groupid"));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** A group's page: its album on the photo wall, then all its members. */
    @Test
    public void groupPageAlbumAndMembers() throws Exception {
        loggedIn();
        Activity detail = open(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("group_id", "201"));
        // The header shows the member count and the capacity taken from the sample group 201.
        assertEquals("群组成员(12/50)", ((TextView) detail.findViewById(R.id.tv_group_nums)).getText().toString());
        // Neither the text nor the icon shown for not having joined is visible.
        assertFalse(detail.findViewById(R.id.unjoin_tv).isShown() || detail.findViewById(R.id.unjoin_iv).isShown());
        assertNull(((ImageView) detail.findViewById(R.id.now_price_tv)).getDrawable());
        // Opening the album puts the sample's first photo title on the photo wall.
        click(detail, R.id.look_group_bj);
        Activity wall = next(detail);
        assertEquals("山顶合影", ((TextView) wall.findViewById(R.id.touchViewPager_image_title_tv)).getText().toString());
        // The sixth avatar slot opens the member list, which requests the members of group 201.
        click(detail, R.id.sign_up_avatar_5);
        Activity members = next(detail);
        assertEquals("201", backend.last("Group", "group_members").params.get("groupid"));
        ListView list = members.findViewById(R.id.groupusers_listview);
        // Of the sample's members, three rows remain once the list's header and footer views are
        // subtracted.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // getChildAt(headerCount) is the first member row because the list is not scrolled.
        assertNull(((ImageView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.sexIv)).getDrawable());
    }

    /** Add a picture from the album to a group's album: uploaded to Qiniu, then stored. */
    @Test
    public void addPhotosToTheGroupAlbum() throws Exception {
        loggedIn();
        Activity detail = open(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("group_id", "201"));
        click(detail, R.id.add_picture);
        Activity upload = next(detail);
        // As in secondStepFilled, position 0 of the photo grid opens the album picker.
        pick((AbsListView) upload.findViewById(R.id.photo_gridview), 0);
        pickPhoto(upload);
        // The title-bar button uploads the picked picture and then stores it.
        click(upload, R.id.titlebar_right_tv);
        settle();
        String stored = backend.last("Group", "stor_img").body;
        // The stored body must carry the group id 201 as commonId and a key ending in .png, which
        // comes from the picked walk.png.
        assertTrue(stored, stored.contains("\"commonId\":201") && stored.contains(".png"));
        assertTrue(upload.isFinishing());
    }

    /** A member's group settings: notify mode, report, leave. */
    @Test
    public void groupSettingsNotifyReportLeave() throws Exception {
        loggedIn();
        Activity detail = open(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("group_id", "201"));
        click(detail, R.id.group_setting);
        Activity settings = next(detail);
        // The notify-mode screen is opened from settings. Choosing vibrate and confirming starts a
        // fresh settings screen, which next(voice) picks up.
        click(settings, R.id.group_setting_voice);
        Activity voice = next(settings);
        click(voice, R.id.voice_shake);
        click(voice, R.id.voice_btn_sure);
        settings = next(voice);
        assertEquals("振动", ((TextView) settings.findViewById(R.id.voice_state)).getText().toString());
        // The first settings screen has been replaced, so settings are opened again from the group
        // page for report and leave.
        click(detail, R.id.group_setting);
        settings = next(detail);
        click(settings, R.id.group_setting_jubao);
        // Tapping one of the report dialog's reason buttons sends the report at once, with that
        // reason as content.
        ShadowDialog.getLatestDialog().findViewById(R.id.reactionary_button_view).performClick();
        settle();
        assertEquals("反动", backend.last("Group", "group_report").params.get("content"));
        click(settings, R.id.group_setting_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        settle();
        assertEquals("201", backend.last("Group", "ext_group").params.get("groupid"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    /** The owner invites friends, then removes a member. */
    @Test
    public void ownerInvitesAndRemovesMembers() throws Exception {
        loggedIn();
        // Settings is opened directly with group 201 and uid 1001, the same uid that logOut sends
        // for the logged-in user.
        Activity settings = open(GroupSettingActivity.class, new Intent(app, GroupSettingActivity.class)
                .putExtra("groupid", "201").putExtra("uid", "1001"));
        click(settings, R.id.group_setting_invite);
        Activity invite = next(settings);
        ListView friends = invite.findViewById(R.id.listview_lv);
        // Maps the first data row to a child index. With one header and no scrolling, that is
        // child 1.
        View first = friends.getChildAt(friends.getHeaderViewsCount() - friends.getFirstVisiblePosition());
        assertEquals("大熊", ((TextView) first.findViewById(R.id.uname_tv)).getText().toString());
        // For an invite, the row shows no agree button and the list's empty view stays hidden.
        assertFalse(first.findViewById(R.id.agree_bt).isShown() || invite.findViewById(R.id.null_order).isShown());
        first.findViewById(R.id.selected_cb).performClick();
        click(invite, R.id.group_invite);
        // Only the ticked friend is invited, sent as that friend's id followed by a comma.
        assertEquals("1004,", backend.last("Group", "invite_join").params.get("uids"));
        click(settings, R.id.group_setting_member_manager);
        Activity manage = next(settings);
        // No row is ticked here. After btn_sure the removal request still lists three uids, each
        // followed by a comma.
        click(manage, R.id.btn_sure);
        click(manage, R.id.group_invite);
        assertEquals("1002,1003,1001,", backend.last("Group", "del_members").params.get("uids"));
    }

    /** Me → my groups → a group's page; join another group with a reason. */
    @Test
    public void myGroups() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tab_layout_4);
        click(main, R.id.linear_mygroup);
        Activity mine = next(main);
        // My groups uses the same list request as discover, with action "user".
        assertEquals("user", backend.last("Group", "lists").params.get("action"));
        AbsListView grid = mine.findViewById(R.id.lv_group);
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(mine.findViewById(R.id.no_content).isShown());
        pick(grid, 0);
        Activity detail = next(mine);
        // Row 0 passes its group id to the detail page as the group_id extra.
        assertEquals("201", detail.getIntent().getStringExtra("group_id"));
        assertEquals("周末爬山团", ((TextView) detail.findViewById(R.id.gv_name_tv)).getText().toString());
        TextView join = grid.getChildAt(1).findViewById(R.id.share);
        assertEquals("加入", join.getText().toString());
        join.performClick();
        // Unlike discover, joining from my groups first asks for confirmation and only then opens
        // the dialog for the reason. That is why two dialogs are answered in turn.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edittext)).setText("喜欢读书");
        reason.findViewById(R.id.my_dialog_positive).performClick();
        settle();
        assertEquals("202", backend.last("Group", "join").params.get("groupid"));
    }
}
