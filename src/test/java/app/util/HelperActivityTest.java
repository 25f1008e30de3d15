/*
 * Tests the file helpers: an MD5 digest of a file as lowercase hex, comparing it with an expected
 * value, formatting byte sizes in 1024 steps, and checking that the fixed game folder holds every
 * required subfolder and the settings file.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {

    /**
     * Fresh directory per test, removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void verifyMd5ComparesTheFileDigest() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = tmp.newFile("game.dat");
        // this digest starts with zeros, which the hex form keeps
        Files.write(file.toPath(), "jk8ssl".getBytes(StandardCharsets.US_ASCII));
        // The digest is 32 lowercase hex characters with its leading zeros kept.
        assertEquals("0000000018e6137ac2caab16074784a6", HelperActivity.computeMd5(context, file));
        // Upper-case input still matches, so the comparison ignores case; a different last digit,
        // an empty string and a missing file all give false instead of throwing.
        assertTrue(HelperActivity.verifyMd5(context, "0000000018E6137AC2CAAB16074784A6", file));
        assertFalse(HelperActivity.verifyMd5(context, "0000000018e6137ac2caab16074784a7", file));
        assertFalse(HelperActivity.verifyMd5(context, "", file));
        assertFalse(HelperActivity.verifyMd5(context, "0000000018e6137ac2caab16074784a6", new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void formatSizeScalesBy1024() {
        // Exactly 1024 stays in bytes; only larger values are scaled. 1536 / 1024 = 1.50 KB, 3 <<
        // 20 = 3145728 bytes gives 3.00 MB, always with two decimals.
        assertEquals("1024.00 Байтов", HelperActivity.formatSize(1024));
        assertEquals("1.50 КБ", HelperActivity.formatSize(1536));
        assertEquals("3.00 МБ", HelperActivity.formatSize(3L << 20));
        assertEquals("5.00 ГБ", HelperActivity.formatSize(5L << 30));
    }

    @Test
    public void checkGameFilesNeedsEveryFolderAndTheSettings() throws IOException {
        // checkGameFiles takes no argument, so the test builds the fixed absolute path it
        // inspects.
        File game = new File("/storage/emulated/0/GC/GAMES/RU_RU/RUSSIAN_STATE");
        File top = null;
        // Walks up to the highest ancestor that does not exist yet, so the cleanup removes only
        // what this test creates; if the game folder already exists, top stays null and nothing is
        // deleted.
        for (File f = game; f != null && !f.exists(); f = f.getParentFile()) {
            top = f;
        }
        try {
            // All six folders plus the settings file are required; deleting the settings file
            // alone turns the result false.
            for (String dir : new String[] {"anim", "audio", "data", "models", "texdb", "SAMP"}) {
                new File(game, dir).mkdirs();
            }
            File settings = new File(game, "SAMP/client-settings.ini");
            settings.createNewFile();
            assertTrue(HelperActivity.checkGameFiles());
            settings.delete();
            assertFalse(HelperActivity.checkGameFiles());
        } finally {
            if (top != null) {
                try (Stream<java.nio.file.Path> paths = Files.walk(top.toPath())) {
                    // Reverse order deletes children before their parents, because File.delete
                    // fails on a non-empty directory.
                    paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
        }
    }
}
