/*
 * Wraps an OutputStream and reports the running count of bytes written to a ProgressCallback after
 * each write, once the write has returned without throwing. A negative total turns every report
 * into -1 for all three values, with no counting.
 */
package com.quaratro.lib.okhttp.download.progress;

import java.io.IOException;
import java.io.OutputStream;

class ProgressOutputStream extends OutputStream{

    private final OutputStream stream;
    private final ProgressCallback listener;
    private long totalWritten;
    private long total;

    ProgressOutputStream(final OutputStream stream, final ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.stream.write(b, off, len);
        if (this.total < 0){
            listener.onProgressChanged(-1,-1,-1);
            return;
        }
        // Adds the smaller of len and the array length, so writing 512 bytes out of a 1024-byte
        // buffer adds 512.
        if(len < b.length)totalWritten += len;
        else totalWritten += b.length;
        this.listener.onProgressChanged(totalWritten, total, totalWritten*100f/total);
    }

    @Override
    public void write(int b) throws IOException {
        this.stream.write(b);
        if (this.total < 0){
            listener.onProgressChanged(-1,-1,-1);
            return;
        }
        this.totalWritten ++;
        this.listener.onProgressChanged(totalWritten, total, totalWritten*100f/total);
    }

    @Override
    public void close() throws IOException {
        if (this.stream != null) {
            this.stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        // Only passes the flush on; flushing does not trigger a progress report.
        if (this.stream != null) {
            this.stream.flush();
        }
    }
}
