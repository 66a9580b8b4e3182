/*
 * Checks that StreamDump creates no file while its property is unset or "0", writes the given
 * slice of a buffer once the property is "1", and drops writes after close; the property is
 * changed between writes of one open dump.
 */
package com.zalmezo.mediaservice.media.video.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemProperties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The raw stream dump writes only while its property is set. */
@RunWith(RobolectricTestRunner.class)
public class StreamDumpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesOnlyWhileItsPropertyIsSet() throws Exception {
        // The snd folder does not exist under the temporary root, so the final read passes only if
        // the dump creates it.
        File file = new File(tmp.getRoot(), "snd/main.h264");
        StreamDump dump = new StreamDump(file.getPath(), "vhd.mediaservice.dump.local");
        dump.open();
        dump.write(new byte[]{1, 2, 3}, 0, 3);
        SystemProperties.set("vhd.mediaservice.dump.local", "0");
        dump.write(new byte[]{1, 2, 3}, 0, 3);
        assertFalse(file.exists());

        SystemProperties.set("vhd.mediaservice.dump.local", "1");
        // Offset 1 and length 2 select the bytes 2 and 3, the only ones the file may hold at the
        // end.
        dump.write(new byte[]{1, 2, 3, 4}, 1, 2);
        dump.close();
        dump.write(new byte[]{5}, 0, 1);
        assertArrayEquals(new byte[]{2, 3}, Files.readAllBytes(file.toPath()));
    }
}
