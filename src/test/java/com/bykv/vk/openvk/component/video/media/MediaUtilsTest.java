/*
 * Checks that MediaUtils.extractFrame hands video frames to its callback, using Robolectric's
 * shadow MediaMetadataRetriever to register frames and failures for each data source. A helper
 * starts an extraction, then polls until the callback fires, idling the main looper between sleeps
 * so that any result posted back to the main thread gets run. The tests cover a local path, an
 * HTTPS URI registered with an empty header map, and a source that throws.
 */
package com.bykv.vk.openvk.component.video.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    private Bitmap extract(long ms, String uri) throws InterruptedException {
        Bitmap[] got = new Bitmap[1];
        boolean[] done = new boolean[1];
        MediaUtils.extractFrame(ms, uri, bitmap -> {
            got[0] = bitmap;
            done[0] = true;
        });
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds in all, before the assertion
        // fails.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        return got[0];
    }

    @Test
    public void extractFrameHandsLocalAndHttpFramesToCallback() throws Exception {
        Bitmap local = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap remote = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame("/a.mp4", 1_500_000L, local);
        ShadowMediaMetadataRetriever.addFrame("https://h/v", new HashMap<>(), 2_000_000L, remote);
        // The millisecond argument 1500 is expected to match the frame stored at 1,500,000
        // microseconds.
        assertTrue(local.sameAs(extract(1500, "/a.mp4")));
        assertTrue(remote.sameAs(extract(2000, "https://h/v")));
    }

    @Test
    public void extractFrameLogsUnreadableVideoAndGivesNull() throws Exception {
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/bad.mp4"), new IllegalArgumentException());
        // Passing a null callback first; the test expects this call not to throw.
        MediaUtils.extractFrame(0, "/bad.mp4", null);
        assertNull(extract(0, "/bad.mp4"));
        // Only the first entry under the MediaUtils tag is checked.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("MediaUtils").get(0).type);
    }
}
