package cn.uc.gamesdk.lib.util.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReplacesTheZipComment() throws Exception {
        File apk = tmp.newFile("game.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The old comment is longer than the new one, so the file has to shrink, not only be
        // overwritten in place.
        zip.setComment("an older, longer comment");
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(new byte[] {1, 2, 3});
        zip.close();

        // Non-ASCII text checks that the comment reads back through ZipFile, which decodes it as
        // UTF-8 by default.
        assertTrue(FileWriter.writeComment(apk.getPath(), "channel=渠道1"));
        ZipFile read = new ZipFile(apk);
        assertEquals("channel=渠道1", read.getComment());
        // The entries stay byte for byte the same.
        assertArrayEquals(new byte[] {1, 2, 3}, read.getInputStream(read.getEntry("classes.dex")).readAllBytes());
        read.close();

        File notZip = tmp.newFile("plain.txt");
        Files.write(notZip.toPath(), "not a zip at all, no end record".getBytes("UTF-8"));
        // A file with no end-of-central-directory record makes writeComment report false.
        assertFalse(FileWriter.writeComment(notZip.getPath(), "x"));
    }
}
