/*
 * Drives the home tab (position 0) and the mine tab (position 2) of the main screen against the
 * server and the Room file table. It covers sign-in gating, listing, creating through the editor,
 * opening, sharing and deleting files. Tests create server files with createOnServer, then start
 * MainActivity through a controller kept in a field so later steps can pause and resume it.
 * Helpers find a tab's fragment by its pager tag, lay out its RecyclerView to reach rows, and fire
 * popup menu items through the shadow's listener. Asynchronous loads are awaited with waitFor on
 * row counts, toasts or Room contents.
 */
package com.fenvidor.ppt.ui.mime.main.fra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.ui.EditActivity;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.ui.adapter.FileItemAdapter;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.fenvidor.ppt.utils.FileManager;
import com.google.android.material.tabs.TabLayout;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class FileTabsTest extends AppTestBase {
    /**
     * Kept so that tests can call pause() and resume(), which runs the fragments' resume-time
     * reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMain() {
        // setup() runs create, start and resume, so the first tab's fragment exists once this
        // returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** Selects tab 0 (home) or 2 (mine) and returns its fragment. */
    private Fragment tab(int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
        // Looks the fragment up by "f" plus the position, which relies on the adapter's item id
        // for each page being equal to its position.
        return main.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Selects a tab that shows rows and waits until its resume reload has replaced them. */
    private void tabReloaded(int position) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("f" + position);
        // Copies the current rows before the tab is selected, so the snapshot stays as it was when
        // the adapter's list is replaced. The tab must show at least one row both before and after
        // the reload, or get(0) throws.
        List<FileInfo> shown = new ArrayList<>(((FileItemAdapter) list(tab).getAdapter()).getData());
        tab(position);
        // contains uses FileInfo.equals, so the wait ends once the new first row equals none of
        // the rows shown before the reload.
        waitFor(() -> !shown.contains(((FileItemAdapter) list(tab).getAdapter()).getData().get(0)));
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recycler);
    }

    private static int rows(Fragment tab) {
        return list(tab).getAdapter().getItemCount();
    }

    private static View row(Fragment tab, int position) {
        RecyclerView list = list(tab);
        // The list is measured and laid out at a fixed 1080x1920 so that it binds view holders;
        // without a layout pass findViewHolderForAdapterPosition returns null. The position asked
        // for must fall among the rows that fit in that height.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(Fragment tab, int position) {
        return ((TextView) row(tab, position).findViewById(R.id.id_file_name)).getText().toString();
    }

    private static boolean warns(Fragment tab) {
        return tab.getView().findViewById(R.id.tv_warn).getVisibility() == View.VISIBLE;
    }

    private static void menu(Fragment tab, int position, int itemId) {
        row(tab, position).findViewById(R.id.img_more).performClick();
        // Clicking the row's more icon shows a PopupMenu; the latest one is taken as that row's
        // menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item instead of clicking through the popup's
        // own views.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    private List<FileInfo> room() {
        // Room rejects queries on the main thread by default, so the query runs on the io
        // scheduler and blockingFirst waits for its single result.
        return Observable.fromCallable(() -> WpsFileModelDatabase.getInstance(app).wpsFileModelDao().getAll())
                .subscribeOn(Schedulers.io()).blockingFirst();
    }

    @Test
    public void signedOutTabsWarnAndCreateSignsInThenListsLoad() {
        // The user is signed in only so that it owns a server file; it is then cleared so that
        // MainActivity starts signed out.
        UserInfoEntity known = signIn("known");
        createOnServer(known, "p", "旧.pptx");
        UserInfoUtils.getInstance().setUserInfoEntity(null);
        startMain();
        assertTrue(warns(tab(2)));
        Fragment home = tab(0);
        assertTrue(warns(home));

        home.getView().findViewById(R.id.con_create).performClick();
        Intent signIn = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        // With the name field still empty, the login screen shows a toast and stays open.
        login.loginButton.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.nameInput.setText(known.getUserInfo().getName());
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        // The signed-in user must be the one created earlier, which is matched here by token.
        assertEquals(known.getToken(), UserInfoUtils.getInstance().getUserInfoEntity().getToken());

        // Pausing and resuming runs the tabs' reload now that a user is signed in.
        controller.pause().resume();
        waitFor(() -> rows(home) == 1);
        assertFalse(warns(home));
        Fragment mine = tab(2);
        waitFor(() -> rows(mine) == 1);
        assertEquals("旧.pptx", name(mine, 0));
    }

    @Test
    public void listsPFilesNewestFirstFromServerThenRoomAndTogglesGrid() {
        UserInfoEntity user = signIn("lister");
        createOnServer(user, "p", "一.pptx");
        createOnServer(user, "w", "文档.docx");
        createOnServer(user, "p", "二.pptx");
        startMain();
        Fragment home = tab(0);
        // Three files exist, but only the two of type "p" are listed.
        waitFor(() -> rows(home) == 2);
        // The list is newest first: 二 was created after 一, so it is row 0 and 一 is row 1.
        assertEquals("二.pptx", name(home, 0));
        assertEquals("一.pptx", name(home, 1));
        View first = row(home, 0);
        assertEquals(R.mipmap.ic_ppt, shadowOf(((ImageView) first.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertFalse(((TextView) first.findViewById(R.id.id_create_time)).getText().toString().isEmpty());
        assertFalse(((TextView) first.findViewById(R.id.id_file_size)).getText().toString().isEmpty());
        // Room receives all three server files, the "w" one included, even though the list shows
        // two.
        waitFor(() -> room().size() == 3);

        createOnServer(user, "p", "三.pptx"); // not in Room, so the next load does not show it
        Fragment mine = tab(2);
        waitFor(() -> rows(mine) == 2);
        assertEquals("二.pptx", name(mine, 0));

        for (Fragment tab : new Fragment[]{mine, home}) {
            // The first click switches to a two-column grid with view type 1 and one item
            // decoration. The second click restores a linear list with view type 0 and takes the
            // decoration away again. The loop runs for both tabs.
            tab.getView().findViewById(R.id.iv_list).performClick();
            RecyclerView list = list(tab);
            assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
            assertEquals(1, list.getAdapter().getItemViewType(0));
            assertEquals(1, list.getItemDecorationCount());
            tab.getView().findViewById(R.id.iv_list).performClick();
            assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
            assertEquals(0, list.getAdapter().getItemViewType(0));
            assertEquals(0, list.getItemDecorationCount());
        }

        ((OneMainFragment) home).showWpsFileInfo(filesWithRepeatedTimes());
        // Passing the data straight to showWpsFileInfo bypasses the server; the 32 expected rows
        // depend on what filesWithRepeatedTimes returns.
        assertEquals(32, rows(home));
    }

    @Test
    public void createAsksNameCreatesFileAndHomeListsTheReturnedFile() {
        signIn("creator");
        startMain();
        Fragment home = tab(0);
        home.getView().findViewById(R.id.con_create).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The create button starts the editor for a result, with 35 in the mode extra.
        assertEquals(35, started.intent.getIntExtra("mode", 0));
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();

        // Confirming before a name is typed shows a toast and leaves the dialog up for the name
        // entered next.
        clickInDialog("确定");
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(v -> v instanceof EditText)).setText("新建");
        clickInDialog("确定");
        WebView web = editor.findViewById(R.id.web_view);
        // The wait ends once the WebView has loaded any URL; that URL must then start with the
        // server's base URL plus "edit/".
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(RetrofitClient.getConfig().getBaseUrl() + "edit/"));

        editor.onBackPressed();
        // Going back asks for confirmation; confirming ends the editor with a result whose code
        // extra is 0.
        clickInDialog("确定");
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(0, result.getIntExtra("code", -1));
        // Hands the editor's result to MainActivity as if the editor had returned from
        // startActivityForResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), result);
        // Both the list and Room gain the new file; its name is the typed name with .pptx
        // appended.
        waitFor(() -> rows(home) == 1 && room().size() == 1);
        assertEquals("新建.pptx", name(home, 0));

        tab(2);
        // Switching away and back reloads home, and the new file must still head the list after
        // that reload.
        tabReloaded(0);
        assertEquals("新建.pptx", name(home, 0));
    }

    @Test
    public void cancelledCreateStillReloadsTheHomeList() {
        UserInfoEntity user = signIn("canceller");
        startMain();
        Fragment home = tab(0);
        home.getView().findViewById(R.id.con_create).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started.intent).setup().get();
        // Cancelling the name dialog closes the editor with no result data, so null is delivered.
        clickInDialog("取消");
        shadowOf(main).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);

        // A file created outside the app shows up after the next resume, which proves home still
        // reloads after a cancelled create.
        createOnServer(user, "p", "别处新建.pptx");
        controller.pause().resume();
        waitFor(() -> rows(home) == 1);
    }

    @Test
    public void rowOpensEditorOnThatFileFromBothTabs() {
        UserInfoEntity user = signIn("opener");
        int id = createOnServer(user, "p", "打开.pptx");
        startMain();
        Intent open = null;
        // Mine is checked before home, so the intent kept from the last pass, home's, is the one
        // run below.
        for (int position : new int[]{2, 0}) {
            Fragment tab = tab(position);
            waitFor(() -> rows(tab) == 1);
            row(tab, 0).performClick();
            open = shadowOf(main).getNextStartedActivity();
            assertEquals(EditActivity.class.getName(), open.getComponent().getClassName());
            // Opening a row starts the editor with mode 37 and passes the server file id as a
            // string.
            assertEquals(37, open.getIntExtra("mode", 0));
            assertEquals(String.valueOf(id), open.getStringExtra("fileId"));
        }
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, open).setup().get();
        WebView web = editor.findViewById(R.id.web_view);
        // The editor must load the server's edit page for exactly that id.
        waitFor(() -> (RetrofitClient.getConfig().getBaseUrl() + "edit/" + id).equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void shareDownloadsFileAndSendsItsContentUri() {
        UserInfoEntity user = signIn("sharer");
        createOnServer(user, "p", "分享.pptx");
        startMain();
        Fragment home = tab(0);
        waitFor(() -> rows(home) == 1);

        menu(home, 0, R.id.menu_shared_qq);
        // The file is downloaded before sharing, so the chooser is awaited with peek before it is
        // taken.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content URI from the app's FileProvider authority, and its path ends
        // with the file name.
        assertEquals("com.cdjqg.ppt.fileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/分享.pptx"));
        // The shared file was written, non-empty, to the download folder.
        assertTrue(new File(FileManager.getInstance(app).getWps_down_load_path(), "分享.pptx").length() > 0);
    }

    @Test
    public void deleteRemovesRowAndReloadsTheOtherTab() {
        UserInfoEntity user = signIn("deleter");
        createOnServer(user, "p", "甲.pptx");
        createOnServer(user, "p", "乙.pptx");
        startMain();
        // Home is the starting tab, so it is fetched by its tag without being selected.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("f0");
        waitFor(() -> rows(home) == 2 && room().size() == 2);
        Fragment mine = tab(2);
        waitFor(() -> rows(mine) == 2);

        // Row 0 of mine is 乙, the newer file. Deleting it there must also refresh home, leaving 甲
        // as the only row in both lists.
        menu(mine, 0, R.id.menu_delete_excel_file);
        waitFor(() -> rows(mine) == 1 && rows(home) == 1);
        assertEquals("文件删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("甲.pptx", name(home, 0));

        // Home is reselected and waited on until its reload lands, so the menu acts on fresh rows.
        tabReloaded(0);
        menu(home, 0, R.id.menu_delete_excel_file);
        waitFor(() -> rows(home) == 0 && rows(mine) == 0);
        // With no rows left, both tabs show the warning again and Room is empty.
        assertTrue(warns(home) && warns(mine));
        assertTrue(room().isEmpty());
    }

    @Test
    public void fileGoneOnServerFailsShareAndDeleteKeepsRow() {
        UserInfoEntity user = signIn("loser");
        int id = createOnServer(user, "p", "丢失.pptx");
        startMain();
        Fragment home = tab(0);
        waitFor(() -> rows(home) == 1);
        // Deletes the file on the server directly, leaving the app's list and Room unchanged.
        RetrofitClient.getInstance().getService().deleteFile(user.getToken(), String.valueOf(id)).blockingFirst();

        menu(home, 0, R.id.menu_shared_qq);
        // Sharing the missing file ends in a load-failure toast.
        waitFor(() -> "加载文件失败".equals(ShadowToast.getTextOfLatestToast()));
        menu(home, 0, R.id.menu_delete_excel_file);
        waitFor(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete keeps the row, and neither action started another activity.
        assertEquals(1, rows(home));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
