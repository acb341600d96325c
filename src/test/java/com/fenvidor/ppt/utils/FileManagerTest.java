/*
 * Checks FileManager on real files under the app cache: copying a file, summing the size of a
 * folder tree, and storing the free count in a file under hideDir().
 */
package com.fenvidor.ppt.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenvidor.ppt.AppTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileManagerTest extends AppTestBase {

    @Test
    public void copyFileAndFolderSize() throws Exception {
        File dir = new File(app.getCacheDir(), "folder");
        File sub = new File(dir, "sub");
        sub.mkdirs();
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(sub, "b.txt").toPath(), "1234567".getBytes(StandardCharsets.UTF_8));

        // The copy goes inside the measured folder, so its bytes count too.
        File copy = new File(sub, "c.txt");
        FileManager.copyFile(a, copy.getPath());
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copy.toPath()));
        // a.txt 5 + sub/b.txt 7 + sub/c.txt 5 = 17, so the size includes the subfolder.
        assertEquals(5 + 7 + 5, FileManager.getFileSize(dir));
    }

    @Test
    public void freeCountIsWrittenAndReadBackAndNonNumbersReadAsZero() throws Exception {
        FileManager manager = FileManager.getInstance(app);
        manager.setFreeCount(12);
        assertEquals(12, manager.getFreeCount());

        // Replacing the stored value with text makes getFreeCount return 0 rather than throw.
        Files.write(new File(manager.hideDir(), "com.cdjqg.ppt").toPath(), "twelve".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, manager.getFreeCount());
    }
}
