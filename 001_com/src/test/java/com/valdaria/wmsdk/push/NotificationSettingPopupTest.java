/*
 * Checks that showNotificationSettingPopup opens NotificationSettingPopup over the game while the
 * notification permission is missing, and stays shut otherwise. Yes opens the app's notification
 * settings outside the app and returns to GameActivity; No only closes the popup. The second test
 * grants the permission named by the dc call on the application's shadow before asking.
 */
package com.valdaria.wmsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrivel.unreal.EngineConsole;
import com.evrivel.unreal.GameActivity;
import com.lanririo.dc;
import com.valdaria.wmsdk.auth.AuthEngine;
import com.valdaria.wmsdk.push.view.NotificationSettingPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** N3: the notification setting popup, while notifications are off. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingPopupTest {

    @Test
    public void opensWhileNotificationsAreOffAndItsButtonsAnswer() throws Exception {
        AuthEngine.launch();
        PushEngine.initPush();
        PushEngine.call("showNotificationSettingPopup()");
        assertTrue(EngineConsole.top() instanceof NotificationSettingPopup);
        // words lists the texts on the top screen in brackets: the question, then the two buttons.
        assertEquals("[Allow game notifications?] [No] [Yes]", AuthEngine.words());
        AuthEngine.console("click notification_popup_btn_yes");
        // the app's notification settings open, outside the app
        String opened = AuthEngine.last("opened outside the app");
        // The intent that opened outside the app has its action from a dc call and names the app's
        // package in its extras.
        assertTrue(opened, opened.contains("act=" + dc.ʏƓɎ͌(-1448406812)) && opened.contains("=com.valdaria.nightcrowsglobal"));
        assertTrue(EngineConsole.top() instanceof GameActivity);
        PushEngine.call("showNotificationSettingPopup()");
        AuthEngine.console("click notification_popup_btn_no");
        assertTrue(EngineConsole.top() instanceof GameActivity);
        // The last outside opening is still the one from Yes, so No opened nothing new.
        assertEquals(opened, AuthEngine.last("opened outside the app"));
    }

    @Test
    public void staysClosedOnceNotificationsAreAllowed() throws Exception {
        Activity activity = AuthEngine.launch();
        PushEngine.initPush();
        // Granting the permission before the call is the only difference from the first test, and
        // with it no popup opens.
        shadowOf(activity.getApplication()).grantPermissions(dc.Ə̍ɒȓ(2057666050));
        PushEngine.call("showNotificationSettingPopup()");
        assertTrue(EngineConsole.top() instanceof GameActivity);
    }
}
