/*
 * Exercises EditActivity through its static launchers under Robolectric. A plain caller activity
 * starts the editor, the recorded intent is built into a real EditActivity, and then its WebView,
 * dialogs, toasts and result are checked. The tests cover export to the download folder, export
 * and back without a file id, returning an uploaded local file, a missing remote file, cancelling
 * the name dialog for a new file, and the image file chooser. Each test first signs in and fills
 * the shared RetrofitClient config with the token and user id.
 */
package com.fendanex.network.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cdjqg.ppt.R;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.model.FileInfo;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.utils.FileManager;
import com.viterbibi.module_user.entity.UserInfoEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

public class EditActivityTest extends AppTestBase {

    /**
     * Activity the launchers start the editor from; it is set by signInForEditor, which every test
     * calls first, directly or through launchRemoteEditor.
     */
    private Activity caller;

    /** Signs in and fills the shared config as the file tabs do before they open the editor. */
    private UserInfoEntity signInForEditor() {
        UserInfoEntity user = signIn("editor");
        FileManager.getInstance(app).initWpsInfo(app);
        RetrofitClient.getConfig().setToken(user.getToken());
        RetrofitClient.getConfig().setUserId(String.valueOf(user.getUserInfo().getId()));
        // startLaunched later reads the intent this activity was asked to start.
        caller = start(Activity.class);
        return user;
    }

    /** Builds the editor from the intent that its own launcher started from this activity. */
    private EditActivity startLaunched() {
        // Robolectric records started intents instead of launching them, so the editor is built by
        // hand from the recorded intent; setup takes it through create, start and resume.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /** Signs in, creates a presentation on the server, launches the editor on it and returns its id. */
    private int launchRemoteEditor(String name) {
        // The file is created with suffix "p" and opened in remote mode with the same type.
        int id = createOnServer(signInForEditor(), "p", name);
        EditActivity.editRemoteFile(caller, String.valueOf(id), "p");
        return id;
    }

    private static void backAndConfirm(EditActivity editor) {
        // Back asks for confirmation; after it is confirmed, the editor must finish with
        // RESULT_OK.
        editor.findViewById(R.id.iv_back).performClick();
        clickInDialog("确定");
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void exportDownloadsFileIntoDownloadPathAndShowsSuccessTip() {
        int id = launchRemoteEditor("导出.pptx");
        EditActivity editor = startLaunched();
        WebView web = editor.findViewById(R.id.web_view);
        // Waits until the WebView has loaded base URL + "edit/" + id, e.g. ending in "edit/5" for
        // file 5.
        waitFor(() -> (RetrofitClient.getConfig().getBaseUrl() + "edit/" + id).equals(shadowOf(web).getLastLoadedUrl()));

        // The right-hand button starts an export after a confirmation; success shows a tip naming
        // the download folder.
        editor.findViewById(R.id.tv_right).performClick();
        clickInDialog("确定");
        waitFor(() -> dialogText("导出本地成功,路径：文件管理->excel_download") != null);
        // The export is saved under the file's name in the configured download path and handed to
        // the media scanner by absolute path.
        File saved = new File(RetrofitClient.getConfig().getDownloadPath(), "导出.pptx");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void withoutFileExportTipsMissingIdAndBackReturnsMinusOne() {
        signInForEditor();
        // The path names a file that does not exist, so there is no file id to export.
        EditActivity.editLocalFile(caller, new File(app.getFilesDir(), "missing.pptx").getPath(), "p");
        EditActivity editor = startLaunched();

        editor.findViewById(R.id.tv_right).performClick();
        clickInDialog("确定");
        assertNotNull(dialogText("获取文件id异常，保存失败"));

        backAndConfirm(editor);
        Intent result = shadowOf(editor).getResultIntent();
        // When nothing was saved, the result carries code -1 and no file model.
        assertEquals(-1, result.getIntExtra("code", 0));
        assertNull(result.getSerializableExtra("wpsFileModel"));
    }

    @Test
    public void uploadedLocalFileIsReturnedWithCodeZero() throws Exception {
        UserInfoEntity user = signInForEditor();
        File local = new File(app.getFilesDir(), "local.pptx");
        // A real local file; the server later holds a record for it under the same name.
        Files.write(local.toPath(), "slides".getBytes(StandardCharsets.UTF_8));
        EditActivity.editLocalFile(caller, local.getPath(), "p");
        EditActivity editor = startLaunched();
        WebView web = editor.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        backAndConfirm(editor);
        Intent result = shadowOf(editor).getResultIntent();
        // Code 0 comes with the FileInfo of the upload: its id is the one the WebView loaded, and
        // the stored record keeps the local name and status 6.
        assertEquals(0, result.getIntExtra("code", -1));
        FileInfo file = (FileInfo) result.getSerializableExtra("wpsFileModel");
        assertEquals(RetrofitClient.getConfig().getBaseUrl() + "edit/" + file.getFileId(), shadowOf(web).getLastLoadedUrl());
        FileInfo stored = RetrofitClient.getInstance().getService()
                .getFileInfo(user.getToken(), String.valueOf(file.getFileId())).blockingFirst().getData();
        assertEquals("local.pptx", stored.getFileName());
        assertEquals(6, stored.getStatus());
    }

    @Test
    public void remoteFileMissingOnServerToastsAndClosesTheLoadingDialog() {
        signInForEditor();
        // Id 999999 is taken as absent on the fresh server; the editor must toast and must not
        // leave its loading dialog showing.
        EditActivity.editRemoteFile(caller, "999999", "p");
        startLaunched();
        waitFor(() -> "文件不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialogText("正在加载"));
    }

    @Test
    public void cancelOnNameDialogClosesNewFileEditor() {
        signInForEditor();
        // A new file first asks for a name; cancelling that dialog must finish the editor.
        EditActivity.createFile(caller, "p");
        EditActivity editor = startLaunched();
        clickInDialog("取消");
        assertTrue(editor.isFinishing());
    }

    @Test
    public void fileChooserOpensImageChooserAndAnswersPickAndCancel() {
        launchRemoteEditor("图片.pptx");
        EditActivity editor = startLaunched();
        WebView web = editor.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getWebChromeClient() != null);
        AtomicReference<Uri[]> answer = new AtomicReference<>();
        Uri image = Uri.parse("content://media/external/images/media/7");

        // Returning true takes over the request; the editor then starts a chooser that wraps a
        // GET_CONTENT request for images.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answer::set, null));
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A picked image comes back as a one-element array holding its URI.
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, answer.get().length);
        assertEquals(image, answer.get()[0]);

        // Set to a non-null value first, so the null check below proves the cancel answer was
        // delivered as null.
        answer.set(new Uri[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answer::set, null);
        chooser = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(answer.get());
        // Cancelling the chooser leaves the editor open.
        assertFalse(editor.isFinishing());
    }
}
