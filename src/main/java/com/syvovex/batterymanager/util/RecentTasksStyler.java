/*
 * Sets the label, icon and color that the recents screen shows for an activity's task, and caches
 * the decoded icon in a static field for reuse across calls.
 */
package com.syvovex.batterymanager.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.syvovex.batterymanager.R;

public class RecentTasksStyler {
    private static Bitmap sIcon;

    public static void styleRecentTasksEntry(Activity activity) {
        // TaskDescription and setTaskDescription exist only from Lollipop (API 21), so older
        // devices return with nothing changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        String label = activity.getString(activity.getApplicationInfo().labelRes);
        // Decoded once per process and shared by every activity styled afterward.
        if (sIcon == null) {
            sIcon = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.ic_launcher_vivo);
        }
        int color = ContextCompat.getColor(activity, R.color.app_green);
        ActivityManager.TaskDescription description =
                new ActivityManager.TaskDescription(label, sIcon, color);
        activity.setTaskDescription(description);
    }
}
