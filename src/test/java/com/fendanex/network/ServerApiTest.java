/*
 * Drives the app's Retrofit file API, its download manager and the template presenter against the
 * local server that AppTestBase starts. The tests check creating, listing, fetching and deleting a
 * file, an upload followed by registering it, the template list, and the error shown for an
 * unknown token. Asynchronous results are caught in AtomicReferences or lists and awaited with
 * waitFor. Blocking API calls are read with blockingFirst.
 */
package com.fendanex.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fendanex.network.api.FileApi;
import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.config.NetworkConfig;
import com.fendanex.network.model.ApiResponse;
import com.fendanex.network.model.FileInfo;
import com.fendanex.network.transfer.DownloadCallback;
import com.fendanex.network.transfer.DownloadManager;
import com.fendanex.network.transfer.UploadListener;
import com.fenvidor.ppt.AppTestBase;
import com.fenvidor.ppt.entitys.TemplateFileModel;
import com.fenvidor.ppt.ui.mime.main.MainActivity;
import com.fenvidor.ppt.ui.mime.template.TemplateListView;
import com.fenvidor.ppt.ui.mime.template.TemplatePresenter;
import com.fenvidor.ppt.utils.VTBStringUtils;
import com.google.gson.JsonObject;
import com.viterbi.common.utils.AppConfig;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import b.a.a.a.a.k.g;
import b.a.a.a.a.k.h;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The app's own clients against the server replacement. */
public class ServerApiTest extends AppTestBase {

    @Test
    public void createListGetDeleteRoundTrip() throws Exception {
        FileApi api = RetrofitClient.getInstance().getService();
        // signIn adds a timestamp to the name, so each test gets a fresh user whose file list
        // starts empty.
        String token = signIn("round").getToken();
        // Passes "1" where createOnServer passes the user id; 10000 is the code that every
        // successful answer in these tests is checked against.
        ApiResponse<JsonObject> created = api.createFile(token, AppConfig.APP_ID, "1", "p", "0", "plan.pptx").blockingFirst();
        assertEquals(10000, created.getCode());
        String id = created.getData().get("fileId").getAsString();

        List<FileInfo> files = api.listFiles(token).blockingFirst().getData();
        // Exactly one file, because the user is new.
        assertEquals(1, files.size());
        assertEquals(id, String.valueOf(files.get(0).getFileId()));
        assertEquals("plan.pptx", files.get(0).getFileName());
        FileInfo info = api.getFileInfo(token, id).blockingFirst().getData();
        assertEquals(created.getData().get("previewUrl").getAsString(), info.getPreviewUrl());
        // The preview served at the returned URL must contain the file name.
        assertTrue(new String(download(info.getPreviewUrl()), StandardCharsets.UTF_8).contains("plan.pptx"));

        assertEquals(10000, api.deleteFile(token, id).blockingFirst().getCode());
        assertTrue(api.listFiles(token).blockingFirst().getData().isEmpty());
        // Once the file is deleted, the list is empty and fetching the id answers with a
        // non-success code rather than failing the call.
        assertNotEquals(10000, api.getFileInfo(token, id).blockingFirst().getCode());
    }

    @Test
    public void uploadedFileIsRegisteredAndServedBack() throws Exception {
        String token = signIn("upload").getToken();
        File local = new File(app.getCacheDir(), "talk.pptx");
        byte[] bytes = "slides of a talk".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);
        NetworkConfig config = RetrofitClient.getConfig();
        AtomicReference<g> uploaded = new AtomicReference<>();
        // A random object name keeps runs from colliding; only onSuccess stores anything, so a
        // failed upload ends in waitFor's timeout assertion.
        DownloadManager.getInstance().upload(local.getPath(), UUID.randomUUID() + ".pptx", AppConfig.APP_ID,
                config.getBucketName(), config.getEndpoint(), new UploadListener() {
                    @Override
                    public void onSuccess(g result, h l) {
                        uploaded.set(result);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        waitFor(() -> uploaded.get() != null);

        FileApi api = RetrofitClient.getInstance().getService();
        // Registers the upload under the value h() returns from the stored result, then checks
        // that the file's path serves back exactly the bytes written.
        ApiResponse<JsonObject> saved = api.saveFileInfo(token, uploaded.get().h(), "p", "talk.pptx",
                AppConfig.APP_ID, "1", "0").blockingFirst();
        assertEquals(10000, saved.getCode());
        FileInfo info = api.getFileInfo(token, saved.getData().get("fileId").getAsString()).blockingFirst().getData();
        assertArrayEquals(bytes, download(info.getPath()));
    }

    @Test
    public void templateListComesFromTheMappedContentHost() throws Exception {
        List<TemplateFileModel> got = new ArrayList<>();
        // getFileNameWithType("ppt") yields "ppt_data_with_img" as the list name; the loading
        // callbacks do nothing because no screen is involved.
        new TemplatePresenter(new TemplateListView() {
            @Override
            public void getMenuSuccess(List<TemplateFileModel> models) {
                got.addAll(models);
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void hideLoading() {
            }
        }).fetchTemplates(VTBStringUtils.getFileNameWithType("ppt"));
        waitFor(() -> !got.isEmpty());

        // Five templates are expected; the first one's name and class are checked, and its file
        // must download with some content.
        assertEquals(5, got.size());
        assertEquals("年度工作汇报", got.get(0).getName());
        assertEquals("工作汇报", got.get(0).getClasses());
        assertTrue(download(got.get(0).getUrl()).length > 0);
    }

    @Test
    public void unknownTokenAnswersAnErrorThatTheListToastShows() {
        // First the server's own answer for an unknown token, whose message the screen must later
        // show.
        ApiResponse<List<FileInfo>> answer = RetrofitClient.getInstance().getService().listFiles("nope").blockingFirst();
        assertNotEquals(10000, answer.getCode());

        UserInfoEntity stale = new UserInfoEntity();
        stale.setToken("nope");
        // The stale user gets an empty UserInfo alongside the unknown token; the test then waits
        // until the latest toast equals the server's message.
        stale.setUserInfo(new UserInfoEntity.UserInfo());
        UserInfoUtils.getInstance().setUserInfoEntity(stale);
        start(MainActivity.class);
        waitFor(() -> answer.getMessage().equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Fetches a URL through the app's download manager. */
    private byte[] download(String url) throws Exception {
        // A random file in the cache directory for each call, so downloads never overwrite one
        // another.
        File target = new File(app.getCacheDir(), UUID.randomUUID().toString());
        AtomicReference<String> done = new AtomicReference<>();
        DownloadManager.getInstance().download(target.getPath(), url, new DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                done.set(filePath);
            }

            @Override
            public void onFailure(Exception e) {
                // Failure also sets the reference, so waitFor stops and the assertion below shows
                // the exception text instead of the path.
                done.set("failed: " + e);
            }
        });
        waitFor(() -> done.get() != null);
        assertEquals(target.getPath(), done.get());
        return Files.readAllBytes(target.toPath());
    }
}
