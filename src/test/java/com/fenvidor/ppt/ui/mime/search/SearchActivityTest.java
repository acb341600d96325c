/*
 * Drives the search screen, opened with type "ppt", whose two tabs show matching files and
 * matching templates. Tests type a query into the search field and fire the IME search action.
 * They repeat that inside waitFor until both tabs show the expected row counts. Helpers find each
 * tab's fragment by class once its view exists and read rows from its RecyclerView. Room is read
 * on a CompletableFuture worker because Room rejects main-thread queries. The tests also cover
 * deleting a file result and storing a file edited from a template result.
 */
package com.fenvidor.ppt.ui.mime.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cdjqg.ppt.R;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.model.FileInfo;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.ui.mime.template.TemplateFileFragment;
import com.fenvidor.ppt.widget.dialog.FileNameInputDialog;
import com.google.android.material.tabs.TabLayout;
import com.viterbi.common.utils.AppConfig;
import com.viterbibi.module_user.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTestBase {
    /**
     * Set by open(); each test calls open() before touching the screen.
     */
    private SearchActivity activity;

    @Test
    public void searchShowsOnlyMatchingFilesAndTemplates() {
        UserInfoEntity user = signIn("search");
        createOnServer(user, "p", "培训安排.pptx");
        createOnServer(user, "p", "购物清单.pptx");
        open();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        // Tab titles are custom TextViews, not the tab's own text.
        assertEquals("文档", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("模板", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        // "培训" is in one file name, one template name and one template class.
        search(" 培训 ", 1, 2);
        assertEquals("培训安排.pptx", text(FileFragment.class, 0, R.id.id_file_name));
        // Compared as sets, since the order of the two templates is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("教学课件模板", "新员工入职培训")), new HashSet<>(Arrays.asList(
                text(TemplateFileFragment.class, 0, R.id.tv_name), text(TemplateFileFragment.class, 1, R.id.tv_name))));

        ((FileFragment) shown(FileFragment.class)).setData(filesWithRepeatedTimes());
        // setData is called directly; the 32 expected rows depend on what filesWithRepeatedTimes
        // returns.
        assertEquals(32, rows(FileFragment.class));
    }

    @Test
    public void blankQueryAsksForTextAndCancelClosesTheScreen() {
        open();
        EditText query = activity.findViewById(R.id.et_search);
        query.setText("   ");
        // A query of only spaces shows a toast instead of running a search.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        // Tapping tv_cancle finishes the activity.
        activity.findViewById(R.id.tv_cancle).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingAFileResultRemovesOnlyItsRow() {
        UserInfoEntity user = signIn("delete");
        createOnServer(user, "p", "培训安排.pptx");
        createOnServer(user, "p", "购物清单.pptx");
        open();
        // "pptx" matches both file names and no template.
        search("pptx", 2, 0);
        String deleted = text(FileFragment.class, 0, R.id.id_file_name);
        row(FileFragment.class, 0).findViewById(R.id.img_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the delete item through the popup's listener instead of clicking the menu's views.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete_excel_file));
        waitFor(() -> rows(FileFragment.class) == 1);
        assertEquals("文件删除成功", ShadowToast.getTextOfLatestToast());
        // The remaining row is the file that was not deleted.
        assertNotEquals(deleted, text(FileFragment.class, 0, R.id.id_file_name));
    }

    @Test
    public void editingAFoundTemplateStoresTheEditedFile() {
        UserInfoEntity user = signIn("edit");
        open();
        // This user owns no files, so only the two templates match.
        search("培训", 0, 2);
        row(TemplateFileFragment.class, 0).findViewById(R.id.layout_edit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FileNameInputDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("搜索编辑");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming the name starts the editor for a result, with .pptx appended to the typed
        // name.
        Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("搜索编辑.pptx", editor.getStringExtra("fileName"));

        // The editor's upload is stood in for by a file made on the server; the editor returns its id.
        FileInfo edited = new FileInfo();
        edited.setFileId(createOnServer(user, "p", "搜索编辑.pptx"));
        // Returns RESULT_OK with code 0 and a FileInfo that carries the server id.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
                new Intent().putExtra("code", 0).putExtra("wpsFileModel", edited));
        // The wait ends when Room holds a record named 搜索编辑.pptx.
        waitFor(() -> storedNames().contains("搜索编辑.pptx"));
    }

    private void open() {
        activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("type", "ppt")).setup().get();
    }

    /** Searches again until the file and template loads have landed and the expected rows show. */
    private void search(String text, int files, int templates) {
        EditText query = activity.findViewById(R.id.et_search);
        query.setText(text);
        waitFor(() -> {
            // The search is sent again on every check, because a search made before the loads land
            // can show stale counts.
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // rows gives -1 for a page that has no view yet, so the wait cannot end before both
            // pages exist.
            return rows(FileFragment.class) == files && rows(TemplateFileFragment.class) == templates;
        });
    }

    /** The page's fragment once its view exists, or null. */
    private Fragment shown(Class<? extends Fragment> page) {
        // Returns the first fragment of the class that already has a view; fragments without one
        // are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        Fragment fragment = shown(page);
        return fragment == null ? null : fragment.getView().findViewById(R.id.recycler);
    }

    private int rows(Class<? extends Fragment> page) {
        RecyclerView list = list(page);
        // -1 marks a page without a view, keeping it apart from an empty list's 0.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private View row(Class<? extends Fragment> page, int position) {
        // The list is not laid out here, so the page must be shown and the row already bound,
        // otherwise this throws.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(Class<? extends Fragment> page, int position, int id) {
        return ((TextView) row(page, position).findViewById(id)).getText().toString();
    }

    private List<String> storedNames() {
        // supplyAsync runs the query on the common pool, off the main thread, and join blocks
        // until the names are collected.
        return CompletableFuture.supplyAsync(() -> {
            List<String> names = new ArrayList<>();
            for (FileInfo info : WpsFileModelDatabase.getInstance(app).wpsFileModelDao().getAll()) {
                names.add(info.getFileName());
            }
            return names;
        }).join();
    }
}
