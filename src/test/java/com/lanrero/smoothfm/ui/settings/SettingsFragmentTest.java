/*
 * Opens MainActivity on a fixed phone screen, clicks through to the settings destination and
 * exercises two of its controls. openSettings runs first in each test: it builds the activity,
 * clicks the settings item and gives the looper 300 ms. One test clicks the frequenciasRow and
 * watches its text show and hide. The other turns system notifications off and leaves
 * PushNotifications unsubscribed. It then checks that the push switch stays off and that its
 * dialog's positive button opens the app notification settings.
 */
package com.lanrero.smoothfm.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.lanrero.smoothfm.Await;
import com.lanrero.smoothfm.MainActivity;
import com.lanrero.smoothfm.R;

import app.data.StandInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import push.PushNotifications;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsFragmentTest extends StandInTest {

    MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_settings).performClick();
        Await.idle(300);
        return activity;
    }

    @Test
    public void expandersOpenAndCloseTheirTexts() {
        MainActivity activity = openSettings();
        View text = activity.findViewById(R.id.frequenciasTextView);
        // The text starts hidden. Each click on its row flips it between GONE and VISIBLE, with
        // 200 ms of looper time for the change to apply.
        assertEquals(View.GONE, text.getVisibility());
        activity.findViewById(R.id.frequenciasRow).performClick();
        Await.idle(200);
        assertEquals(View.VISIBLE, text.getVisibility());
        activity.findViewById(R.id.frequenciasRow).performClick();
        Await.idle(200);
        assertEquals(View.GONE, text.getVisibility());
    }

    @Test
    public void withNotificationsOffTheSwitchLeadsToTheSystemSettings() {
        // The system notification setting and the subscription flag are both set before
        // openSettings, so they are in place when the screen is built and the switch must start
        // unchecked.
        shadowOf((NotificationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PushNotifications.setSubscribed(false);
        MainActivity activity = openSettings();
        Switch push = activity.findViewById(R.id.switch2);
        assertFalse(push.isChecked());

        // Clicking the switch while system notifications are off leaves it unchecked and shows a
        // dialog instead.
        push.performClick();
        Await.idle(200);

        assertFalse(push.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.idle(100);
        // The positive button must start an activity with the app notification settings action;
        // Robolectric records the start instead of launching anything.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
