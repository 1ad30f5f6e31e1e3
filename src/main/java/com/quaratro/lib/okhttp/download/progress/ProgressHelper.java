package com.quaratro.lib.okhttp.download.progress;

import android.os.SystemClock;

import java.io.InputStream;

/**
 * The public way into this package: counts a download stream through ProgressInputStream.
 */
public class ProgressHelper {

    /**
     * Wraps the stream so each read reports done/total, the percent and the speed in bytes per second.
     */
    public static InputStream wrap(InputStream in, long total, final ProgressDownloadListener listener) {
        final long start = SystemClock.elapsedRealtime();
        return new ProgressInputStream(in, new ProgressCallback() {
            @Override
            public void onProgressChanged(long done, long all, float progress) {
                long time = SystemClock.elapsedRealtime() - start;
                listener.onProgressChanged(done, all, progress, time > 0 ? done * 1000f / time : 0);
            }
        }, total);
    }
}
