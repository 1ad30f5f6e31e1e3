/*
 * Download callbacks where only onFinish must be implemented; the start, progress-with-speed and
 * failure hooks default to doing nothing.
 */
package com.quaratro.lib.okhttp.download.progress;

import java.io.File;

public abstract class ProgressDownloadListener {
    public void onProgressChanged(long done, long total, float progress, float networkSpeed){};
    public abstract void onFinish(File downloadFile);
    public void onStart(long contentLength){};
    public void onFailed(String message){};
}
