/*
 * Wraps an InputStream and reports the running count of bytes read to a ProgressCallback after
 * each successful read. When the known total is negative, every read reports -1 for all three
 * values and nothing is counted. InputStream.read(byte[]) delegates to the three-argument read, so
 * it is counted too.
 */
package com.quaratro.lib.okhttp.download.progress;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {
    private final InputStream stream;
    private final ProgressCallback listener;
    private long totalRead;
    private long total;

    ProgressInputStream(final InputStream stream, final ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public int read() throws IOException {
        final int read = this.stream.read();
        if (this.total < 0){
            listener.onProgressChanged(-1,-1,-1);
            return read;
        }
        // A result of -1 marks the end of the stream and is neither counted nor reported.
        if (read >= 0) {
            totalRead ++;
            // The percentage runs from 0 to 100: 50 of 200 bytes gives 50 * 100f / 200 = 25.0.
            this.listener.onProgressChanged(totalRead, total, totalRead*100f/total);
        }

        return read;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = this.stream.read(b, off, len);
        if (this.total < 0){
            listener.onProgressChanged(-1,-1,-1);
            return read;
        }
        if (read >= 0) {
            totalRead += read;
            this.listener.onProgressChanged(totalRead, total, totalRead*100f/total);
        }
        return read;

    }

    @Override
    public void close() throws IOException {
        if (this.stream != null) {
            this.stream.close();
        }
    }
}
