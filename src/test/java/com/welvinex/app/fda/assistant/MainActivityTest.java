/*
 * Checks the whole path from channel to plugin: with camera and storage granted, a "permissions"
 * call answers "1", and an unknown method answers "not implemented".
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startedActivityAnswersAChannelCallThroughItsPlugin() throws Exception {
        Channel channel = new Channel();
        shadowOf(channel.activity).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        channel.call("permissions", Channel.args("permission", "camerapermissions"));
        assertEquals("1", channel.awaitAnswer());
        // An unknown method with null arguments answers before any plugin or registration, so it
        // cannot clash with the earlier call.
        channel.call("nosuch", null);
        assertEquals("not implemented", channel.awaitAnswer());
    }
}
