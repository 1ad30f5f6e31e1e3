package com.quaratro.lib.okhttp.download;

/**
 * EventBus event naming a download by its URL; UrlUtils posts it back once the file is opened.
 */
public class DownloadEvent {
    private final String download;

    public DownloadEvent(String download) {
        this.download = download;
    }

    public String getDownload() {
        return download;
    }
}
