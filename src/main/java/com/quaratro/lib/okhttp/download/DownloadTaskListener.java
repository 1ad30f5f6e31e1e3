package com.quaratro.lib.okhttp.download;

import java.io.File;

/**
 * Hears about a finished download, on the main thread. Not called when the transfer or the md5 fails.
 */
public abstract class DownloadTaskListener {
    protected abstract void onFinish(DownloadTask task, File file);
}
