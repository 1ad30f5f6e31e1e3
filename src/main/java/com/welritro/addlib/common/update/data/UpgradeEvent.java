package com.welritro.addlib.common.update.data;

/**
 * EventBus event: a downloaded update APK is ready at mFilePath.
 */
public class UpgradeEvent {
    public String mFilePath;

    public UpgradeEvent(String filePath) {
        this.mFilePath = filePath;
    }
}
