package com.quaratro.lib.okhttp.download;

/**
 * One download: the URL, where the file goes, how it reports and who hears when it is done.
 */
public class DownloadTask {
    String url;
    String taskId;
    String mimeType;
    String filePath;
    String fileName;
    String md5;
    boolean toast;
    boolean notification;
    DownloadTaskListener listener;

    public static class Builder {
        private final DownloadTask task = new DownloadTask();

        public Builder setUrl(String url) {
            task.url = url;
            return this;
        }

        public Builder setTaskId(String taskId) {
            task.taskId = taskId;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            task.mimeType = mimeType;
            return this;
        }

        public Builder setFilePath(String filePath) {
            task.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder setToast(boolean toast) {
            task.toast = toast;
            return this;
        }

        /** When set, the finished file must have this md5 (hex, any case) or it is deleted. */
        public Builder setMd5(String md5) {
            task.md5 = md5;
            return this;
        }

        public Builder setNotification(boolean notification) {
            task.notification = notification;
            return this;
        }

        public Builder setListener(DownloadTaskListener listener) {
            task.listener = listener;
            return this;
        }

        public DownloadTask build() {
            return task;
        }
    }
}
