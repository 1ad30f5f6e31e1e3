/*
 * Receives byte counts and a percentage as a wrapped stream is read or written.
 */
package com.quaratro.lib.okhttp.download.progress;

interface ProgressCallback {
    void onProgressChanged(long done, long total, float progress);
}
