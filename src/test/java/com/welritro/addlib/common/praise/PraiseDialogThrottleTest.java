package com.welritro.addlib.common.praise;

import android.app.Activity;

import com.syvovex.batterymanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PraiseDialogThrottleTest {
    private int suppressed;

    /** One throttled call, as CommonUtils makes it; true when the dialog showed. */
    private boolean show(Activity activity) {
        int before = suppressed;
        PraiseDialog.showDialog(activity, null, "official", false, new PraiseDialog.OnClickListener() {
            @Override
            public void noShowDialog() {
                suppressed++;
            }
        });
        return suppressed == before;
    }

    @Test
    public void showsOnEveryThirdCallUntilPraiseIsGivenForThisVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> shown = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            shown.add(show(activity));
        }
        assertEquals(Arrays.asList(true, false, false, true, false, false), shown);

        // praise on the dialog of the 4th call; the 7th would show, but praise was given for 2.2.2
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_praise).performClick();
        assertEquals(false, show(activity));
    }
}
