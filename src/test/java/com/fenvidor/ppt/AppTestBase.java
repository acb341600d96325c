/*
 * Base for Robolectric tests that run the app against a local server. setUpApp resets the
 * environment before each test, and waitFor and idle drive the main looper while background work
 * finishes. signIn, createOnServer and start build users, server files and activities. dialogView,
 * dialogText and clickInDialog find and press text in showing dialogs by walking their view trees.
 */
package com.fenvidor.ppt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fendanex.network.client.RetrofitClient;
import com.fendanex.network.dao.WpsFileModelDatabase;
import com.fendanex.network.model.FileInfo;
import com.fenvidor.ppt.utils.FileManager;
import com.google.gson.JsonObject;
import com.viterbi.common.utils.AppConfig;
import com.viterbibi.module_user.activity.login.LoginActivity;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the server replacement, grants storage permissions and clears what the app keeps in
 * static singletons, so each test starts signed out with an empty database (and the file provider
 * forgets the folders of the previous test's application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The Robolectric application of the current test, replaced in each setUpApp.
     */
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        // Runs before each test, so the server is up before any request.
        LocalServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_EXTERNAL_STORAGE");
        // Starts signed out; tests that need a user sign in or set their own entity.
        UserInfoUtils.getInstance().setUserInfoEntity(null);
        // Nulling the static singleton fields drops the instances the previous test left behind.
        clearStatic(FileManager.class, "instance");
        clearStatic(WpsFileModelDatabase.class, "instance");
        // FileProvider keeps a static cache of path roots, and it is emptied here by reflection.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Sets a static field to null, whatever its visibility.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds; network and database work runs on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls up to 1000 times, running queued main-thread work and sleeping 5 ms each round, so
        // it gives up after roughly five seconds plus the time the idles take.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the last check, so callbacks posted by the finished work run before
        // the final assertion.
        idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void idle() {
        // Runs everything queued on the main looper; work on other threads is not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a new user in through the sign-in screen; the name is made unique per call. */
    public static UserInfoEntity signIn(String name) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // nanoTime makes each name unique, so every call creates a new user.
        login.get().nameInput.setText(name + System.nanoTime());
        login.get().loginButton.performClick();
        // Waits for sign-in to store the user entity, which setUpApp cleared.
        waitFor(() -> UserInfoUtils.getInstance().getUserInfoEntity() != null);
        return UserInfoUtils.getInstance().getUserInfoEntity();
    }

    public static <T extends Activity> T start(Class<T> type) {
        // Builds the activity and takes it through create, start and resume.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Creates a file on the server for the user and returns its id. */
    public static int createOnServer(UserInfoEntity user, String type, String name) {
        // Passes the user's id, "0", the type and the name, and reads the new id from the answer's
        // fileId field.
        JsonObject data = RetrofitClient.getInstance().getService().createFile(user.getToken(), AppConfig.APP_ID,
                String.valueOf(user.getUserInfo().getId()), type, "0", name).blockingFirst().getData();
        try {
            Thread.sleep(5); // distinct creation times
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return data.get("fileId").getAsInt();
    }

    /** 32 presentations whose creation and update times repeat (0, 1, 2, 0, ...), in that order. */
    public static List<FileInfo> filesWithRepeatedTimes() {
        List<FileInfo> files = new ArrayList<>();
        // The times cycle through i % 3, e.g. file 4 gets times of 1 and file 5 gets 2, so groups
        // of files share equal times and only list order tells them apart.
        for (int i = 0; i < 32; i++) {
            FileInfo file = new FileInfo();
            file.setFileName("同时" + i + ".pptx");
            file.setSuffix("p");
            file.setCreateTime(i % 3);
            file.setUpdateTime(i % 3);
            files.add(file);
        }
        return files;
    }

    /** The first view matching the test in the latest showing dialog that has one, or null. */
    public static View dialogView(Predicate<View> test) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Checks the latest shown dialog first and skips dismissed ones, so an older dialog that
        // is still showing is searched only if the newer ones lack a match.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView dialogText(String text) {
        // Matches the whole text exactly, so a substring does not count.
        return (TextView) dialogView(v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public static void clickInDialog(String text) {
        TextView view = dialogText(text);
        assertNotNull("no dialog shows " + text, view);
        view.performClick();
        // Idles after the click so its posted effects, such as dismissals, are done before the
        // caller asserts.
        idle();
    }

    private static View find(View view, Predicate<View> test) {
        // Searches depth-first in child order, testing the view itself before its children.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
