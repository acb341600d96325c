/*
 * Checks that each of the four EditActivity launchers starts the editor with its mode constant,
 * the file type and its own path or id extra.
 */
package com.fendanex.network.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvidor.ppt.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditLaunchersTest extends AppTestBase {

    @Test
    public void eachLauncherStartsTheEditorWithItsModeAndExtras() {
        // A bare activity serves as the caller; Robolectric records the intents it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EditActivity.createFile(activity, "p");
        // The launches are read back in order; the new-file launch is checked only for mode and
        // type.
        next(activity, EditActivity.NEW_FILE);

        EditActivity.editLocalFile(activity, "/sdcard/talk.pptx", "p");
        assertEquals("/sdcard/talk.pptx", next(activity, EditActivity.EDIT_LOCAL_FILE).getStringExtra("filePath"));

        EditActivity.editRemoteFile(activity, "12", "p");
        assertEquals("12", next(activity, EditActivity.EDIT_REMOTE_FILE).getStringExtra("fileId"));

        EditActivity.previewTemplateFile(activity, "t7", "p");
        assertEquals("t7", next(activity, EditActivity.PREVIEW_REMOTE_TEMPLATE).getStringExtra("templateId"));
    }

    /** The next started intent, checked to open EditActivity in the given mode for type "p". */
    private static Intent next(Activity activity, int mode) {
        // Takes started intents in order, so each launcher call must be followed by exactly one
        // call here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("mode", -1));
        assertEquals("p", intent.getStringExtra("fileType"));
        return intent;
    }
}
