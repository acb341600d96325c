/*
 * Checks the template screen opened with type "ppt": one tab per template class, each with a grid
 * of cards. It covers preview through YulanActivity, sharing, editing a named copy and creating a
 * blank file. It also covers falling back to TBSDebugWebActivity when the reader cannot open a
 * file. Downloads land in the vtb_download folder as the template name plus .pptx. Editing runs
 * the real EditActivity through runEditor and hands its result back to TemplateActivity, then
 * reads Room off the main thread. Helpers find the pager's current page by its
 * FragmentStateAdapter tag and return null until cards are laid out.
 */
package com.fenvidor.ppt.ui.mime.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cdjqg.ppt.R;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.ui.EditActivity;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.entitys.TemplateFileModel;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.fenvidor.ppt.ui.mime.yulan.TBSDebugWebActivity;
import com.fenvidor.ppt.ui.mime.yulan.YulanActivity;
import com.fenvidor.ppt.utils.FileManager;
import com.fenvidor.ppt.widget.dialog.FileNameInputDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.TbsReaderView;
import com.viterbi.common.utils.PathUtils;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.weight.dialog.CommonTipsDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TemplateTest extends AppTestBase {
    /**
     * Base URL of the test server; the template URLs below are built from it.
     */
    private final String server = RetrofitClient.getConfig().getBaseUrl();

    @Test
    public void homeTabOpensOneTabPerClassWithoutImagelessTemplates() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.con_muban).performClick();
        // The home screen's template entry starts TemplateActivity with type ppt.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ppt", intent.getStringExtra("type"));
        TemplateActivity activity = open(intent);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            tabs.getTabAt(i).select();
            // Waits until the second card of the newly selected tab has been laid out.
            waitFor(() -> card(activity, 1) != null);
            assertEquals(2, grid(activity).getAdapter().getItemCount());
            names.add(name(card(activity, 0)));
            names.add(name(card(activity, 1)));
            // The selected tab's title is green and the other's is not; 1 - i is the other index
            // because there are exactly two tabs.
            int green = activity.getColor(R.color.colorGreen00C);
            assertEquals(green, title(tabs, i).getCurrentTextColor());
            assertNotEquals(green, title(tabs, 1 - i).getCurrentTextColor());
        }
        assertEquals(new HashSet<>(Arrays.asList("工作汇报", "教育培训")),
                new HashSet<>(Arrays.asList(title(tabs, 0).getText().toString(), title(tabs, 1).getText().toString())));
        // Card names from both tabs are gathered into one set, so order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("年度工作汇报", "季度总结报告", "教学课件模板", "新员工入职培训")), names);
        ImageView image = card(activity, 0).findViewById(R.id.iv_image);
        // Card images load asynchronously, so the wait ends once the first card has a drawable.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void previewDownloadsTheTemplateOnceAndShowsItInTheReader() throws Exception {
        TemplateActivity activity = open(templatesIntent());
        View card = card(activity, 0);
        File file = downloaded(name(card));
        // The template is not on disk before it is previewed.
        assertFalse(file.exists());
        card.findViewById(R.id.iv_image).performClick();
        // The download comes first, so the preview screen starts later and is awaited.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YulanActivity.class.getName(), intent.getComponent().getClassName());
        // The preview receives the local download path, the card name plus .pptx in the download
        // folder.
        assertEquals(file.getPath(), intent.getStringExtra("localPath"));
        YulanActivity yulan = Robolectric.buildActivity(YulanActivity.class, intent).setup().get();
        TbsReaderView reader = (TbsReaderView) ((ViewGroup) yulan.findViewById(R.id.layout_content)).getChildAt(0);
        // The reader's content view text starts with the opened file's name.
        assertTrue(reader.contentView.getText().toString().startsWith(file.getName()));

        // A second preview opens the local copy at once, without downloading it again.
        Files.write(file.toPath(), "local".getBytes(StandardCharsets.UTF_8));
        // This start is asserted without waiting: the local copy exists, so the preview opens at
        // once.
        card.findViewById(R.id.iv_image).performClick();
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("localPath"));
        // The file still holds the bytes written above, so it was not downloaded again.
        assertEquals("local", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aTemplateNameLeavingTheDownloadFolderIsRefused() {
        TemplateActivity activity = open(templatesIntent());
        // initWpsInfo is called here because the fragment's methods are then invoked directly.
        FileManager.getInstance(app).initWpsInfo(app);
        TemplateFileFragment fragment = (TemplateFileFragment) shownPage(activity);
        // The name climbs two folders up, out of the download folder.
        TemplateFileModel model = new Gson().fromJson("{\"name\":\"../../escape\",\"url\":\""
                + server + "moban/files/ppt_edu1.pptx\"}", TemplateFileModel.class);
        fragment.previewExcelTemplate(model);
        assertEquals("下载模板失败！", ShadowToast.getTextOfLatestToast());
        // The toast is reset so that the next assertion sees only the toast from the share
        // attempt.
        ShadowToast.reset();
        fragment.shareFileToOtherAPP(model);
        assertEquals("下载模板失败！", ShadowToast.getTextOfLatestToast());
        idle();
        // After idle, neither call has started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void editSignedOutOpensSignIn() {
        TemplateActivity activity = open(templatesIntent());
        // With no user signed in, edit opens sign-in instead of the name dialog.
        card(activity, 0).findViewById(R.id.layout_edit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editNamesTheCopyUploadsItAndStoresTheEditedFile() {
        signIn("tpl");
        TemplateActivity activity = open(templatesIntent());
        View card = card(activity, 0);
        card.findViewById(R.id.layout_edit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FileNameInputDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming an empty name shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("我的汇报");
        dialog.findViewById(R.id.tv_confirm).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor is asked to edit the downloaded local file under the typed name plus .pptx.
        assertEquals(EditActivity.EDIT_LOCAL_FILE, intent.getIntExtra("mode", 0));
        assertEquals("我的汇报.pptx", intent.getStringExtra("fileName"));
        assertEquals(downloaded(name(card)).getPath(), intent.getStringExtra("filePath"));
        // The editor runs for real and its result is handed back with RESULT_OK.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, runEditor(intent, null));
        waitFor(() -> stored("我的汇报.pptx") != null);
        // The stored record's status equals the downloaded template's length in bytes.
        assertEquals(downloaded(name(card)).length(), stored("我的汇报.pptx").getStatus());
    }

    @Test
    public void shareDownloadsTheTemplateAndOffersItThroughAContentUri() {
        TemplateActivity activity = open(templatesIntent());
        View card = card(activity, 0);
        card.findViewById(R.id.layout_share).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cdjqg.ppt.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + name(card) + ".pptx"));
        assertTrue(downloaded(name(card)).length() > 0);
    }

    @Test
    public void blankCreateOpensTheEditorAndStoresTheNewFile() {
        signIn("blank");
        TemplateActivity activity = open(templatesIntent());
        // iv_create starts a blank file without any template.
        activity.findViewById(R.id.iv_create).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.NEW_FILE, intent.getIntExtra("mode", 0));
        // fileType p is passed to the editor and comes back below as the stored record's suffix.
        assertEquals("p", intent.getStringExtra("fileType"));
        // runEditor names the blank file in the editor's dialog; the stored name has .pptx
        // appended.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, runEditor(intent, "空白演示"));
        waitFor(() -> stored("空白演示.pptx") != null);
        assertEquals("p", stored("空白演示.pptx").getSuffix());
    }

    @Test
    public void previewScreenDownloadsAMissingFileFirst() {
        FileManager.getInstance(app).initWpsInfo(app);
        // The target does not exist yet, so its content can only come from the urlPath download.
        File target = downloaded("下载后预览");
        YulanActivity yulan = openPreview(target.getPath(), server + "moban/files/ppt_edu1.pptx", "下载后预览");
        ViewGroup content = yulan.findViewById(R.id.layout_content);
        // A child view in layout_content shows the file was opened after its download.
        waitFor(() -> content.getChildCount() > 0);
        assertTrue(target.length() > 0);
    }

    @Test
    public void previewScreenReportsAFailedDownload() {
        FileManager.getInstance(app).initWpsInfo(app);
        // The URL points to a file the server does not have.
        YulanActivity yulan = openPreview(downloaded("不存在").getPath(), server + "moban/files/none.pptx", "不存在");
        waitFor(() -> "加载模板失败".equals(ShadowToast.getTextOfLatestToast()));
        // No reader view is added when the download fails.
        assertEquals(0, ((ViewGroup) yulan.findViewById(R.id.layout_content)).getChildCount());
    }

    @Test
    public void aFileTheReaderCannotOpenLeadsToTheTbsHelpPage() throws Exception {
        File zip = new File(app.getCacheDir(), "slides.zip");
        // Three bytes under a .zip name, which the reader fails to open here.
        Files.write(zip.toPath(), new byte[] {1, 2, 3});
        // The local file exists, so no URL or name is passed.
        YulanActivity yulan = openPreview(zip.getPath(), null, null);
        Intent help = shadowOf(yulan).getNextStartedActivity();
        assertEquals(TBSDebugWebActivity.class.getName(), help.getComponent().getClassName());

        // Two separate instances test the two buttons of the dialog shown at start.
        // getLatestDialog returns the dialog that the instance just built showed, so each click
        // must follow its own buildActivity.
        TBSDebugWebActivity kept = Robolectric.buildActivity(TBSDebugWebActivity.class, help).setup().get();
        ((CommonTipsDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // Confirming keeps the help page open, while cancelling below finishes it.
        assertFalse(kept.isFinishing());
        TBSDebugWebActivity closed = Robolectric.buildActivity(TBSDebugWebActivity.class, help).setup().get();
        ((CommonTipsDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        assertTrue(closed.isFinishing());
    }

    private Intent templatesIntent() {
        return new Intent(app, TemplateActivity.class).putExtra("type", "ppt");
    }

    /** Starts the templates screen and waits for its first card. */
    private static TemplateActivity open(Intent intent) {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        // The grid fills asynchronously, so the first card is awaited before returning.
        waitFor(() -> card(activity, 0) != null);
        return activity;
    }

    private YulanActivity openPreview(String localPath, String url, String name) {
        // localPath, urlPath, filename and type are the extras the preview is opened with. Tests
        // pass null urlPath and filename when the local file already exists.
        Intent intent = new Intent(app, YulanActivity.class).putExtra("localPath", localPath)
                .putExtra("urlPath", url).putExtra("filename", name).putExtra("type", "ppt");
        return Robolectric.buildActivity(YulanActivity.class, intent).setup().get();
    }

    private static Fragment shownPage(TemplateActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        // No page exists before the adapter is set or while it has no items, so null is returned.
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        // FragmentStateAdapter tags pages with "f" plus the item id, so the current item's id
        // finds the page in front.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + adapter.getItemId(pager.getCurrentItem()));
    }

    private static RecyclerView grid(TemplateActivity activity) {
        Fragment page = shownPage(activity);
        // Null until the page fragment has created its view.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler);
    }

    /** The card at the position in the shown tab's grid, or null before it is laid out. */
    private static View card(TemplateActivity activity, int position) {
        RecyclerView grid = grid(activity);
        // The holder is null until the grid has laid out that position.
        RecyclerView.ViewHolder holder = grid == null ? null : grid.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    private static TextView title(TabLayout tabs, int index) {
        return (TextView) tabs.getTabAt(index).getCustomView();
    }

    /** Where a template of this name is downloaded. */
    private File downloaded(String name) {
        // The name gets .pptx appended inside the vtb_download folder that PathUtils gives.
        return new File(PathUtils.getDirPath(app, "vtb_download"), name + ".pptx");
    }

    /** The file Room holds under this name, read off the main thread as Room requires. */
    private FileInfo stored(String fileName) {
        return CompletableFuture.supplyAsync(() -> {
            // Returns the first record with that name, or null when none matches.
            for (FileInfo info : WpsFileModelDatabase.getInstance(app).wpsFileModelDao().getAll()) {
                if (fileName.equals(info.getFileName())) {
                    return info;
                }
            }
            return null;
        }).join();
    }

    /** Runs the editor (naming a blank file if newName is given) until its page loads, leaves it and returns its result. */
    private static Intent runEditor(Intent intent, String newName) {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        if (newName != null) {
            ((EditText) dialogView(v -> v instanceof EditText)).setText(newName);
            clickInDialog("确定");
        }
        WebView web = edit.findViewById(R.id.web_view);
        // String.valueOf turns a not-yet-loaded null URL into text, so the check can run before
        // any page loads.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(RetrofitClient.getConfig().getBaseUrl() + "edit/"));
        // Going back asks for confirmation; confirming finishes the editor with its result set.
        edit.onBackPressed();
        clickInDialog("确定");
        assertTrue(edit.isFinishing());
        return shadowOf(edit).getResultIntent();
    }
}
