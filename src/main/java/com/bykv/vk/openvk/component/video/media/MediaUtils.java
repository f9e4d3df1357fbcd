/*
 * Decodes one video frame away from the calling thread and hands it to a callback. extractFrame
 * starts a FrameTask holding the time and callback. The background step opens the source with
 * MediaMetadataRetriever and takes the frame closest to that time. The post-execute step then
 * passes the result, which may be null, to the callback.
 */
package com.bykv.vk.openvk.component.video.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bykv.vk.openvk.component.video.api.log.VideoLogger;
import com.bytedance.sdk.component.executor.task.AsyncTask;

import java.util.HashMap;

public class MediaUtils {

    public static void extractFrame(long ms, String videoUri, FrameCallback callback) {
        new FrameTask(callback, ms).execute(new String[]{videoUri});
    }

    public interface FrameCallback {
        void onFrameReady(Bitmap bitmap);
    }

    public static class FrameTask extends AsyncTask {
        private FrameCallback callback;
        private long ms;

        public FrameTask(FrameCallback callback, long ms) {
            this.callback = callback;
            this.ms = ms;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return retrieveFrame((String[]) params);
        }

        public Bitmap retrieveFrame(String... params) {
            Bitmap bitmap = null;
            try (MediaMetadataRetriever media = new MediaMetadataRetriever()) {
                String videoUrl = params[0];
                // Sources starting with "http" use the overload that takes a header map, here
                // empty; any other string goes to the plain path overload.
                if (videoUrl.startsWith("http")) {
                    media.setDataSource(videoUrl, new HashMap<String, String>());
                } else {
                    media.setDataSource(videoUrl);
                }
                // getFrameAtTime expects microseconds
                bitmap = media.getFrameAtTime(ms * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (Throwable e) {
                // Any failure, including a bad source, is logged and leaves bitmap null, so the
                // callback receives null.
                VideoLogger.error("MediaUtils", "MediaUtils doInBackground : ", e);
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object result) {
            deliverBitmap((Bitmap) result);
        }

        public void deliverBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Without a callback, the decoded frame is simply dropped.
            if (callback != null) {
                callback.onFrameReady(bitmap);
            }
        }
    }
}
