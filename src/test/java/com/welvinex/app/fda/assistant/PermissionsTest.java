/*
 * Checks the "permissions" method. A key whose permissions are missing answers "0" at once and
 * asks for them with request code 100, and the activity's later result reaches the plugin, which
 * then logs either that all are held or a denial. A key the plugin does not know answers "0" and
 * asks for nothing.
 */
package com.welvinex.app.fda.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    /**
     * The order matters: assertArrayEquals compares it with the order the plugin requests in.
     */
    private static final String[] BLUETOOTH = {Manifest.permission.BLUETOOTH,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void missingPermissionsAnswerZeroAskAndTakeTheLaterGrant() throws Exception {
        Channel channel = new Channel();
        // The key is spelled as the plugin expects it, so it must stay spelled this way here.
        channel.call("permissions", Channel.args("permission", "bluetoothermissions"));
        assertEquals("0", channel.awaitAnswer());
        ShadowActivity.PermissionsRequest request = shadowOf(channel.activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(BLUETOOTH, request.requestedPermissions);

        shadowOf(channel.activity).grantPermissions(BLUETOOTH);
        // The grant is applied to the shadow before the result is forwarded, so the plugin's own
        // check finds all three held.
        channel.activity.onRequestPermissionsResult(100, BLUETOOTH, new int[]{0, 0, 0});
        assertTrue(ShadowLog.getLogsForTag("PermissionsPlugin").stream()
                .anyMatch(log -> log.msg.equals("Has all permissions")));
    }

    @Test
    public void denialReachesThePluginAndAnUnknownKeyAnswersZeroWithoutAsking() throws Exception {
        Channel channel = new Channel();
        channel.call("permissions", Channel.args("permission", "photoAlibumpermissions"));
        assertEquals("0", channel.awaitAnswer());
        channel.activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // ShadowLog collects logs for the whole test across every Channel, so the denial count
        // goes from 1 here to 2 after the second channel.
        assertEquals(1, ShadowLog.getLogsForTag("onPermissionsDenied").size());

        Channel partly = new Channel();
        partly.call("permissions", Channel.args("permission", "camerapermissions"));
        assertEquals("0", partly.awaitAnswer());
        // Only the camera is granted, and the result reports storage as denied, so the plugin must
        // log a denial and never report all permissions held.
        shadowOf(partly.activity).grantPermissions(Manifest.permission.CAMERA);
        partly.activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals(2, ShadowLog.getLogsForTag("onPermissionsDenied").size());
        assertTrue(ShadowLog.getLogsForTag("PermissionsPlugin").stream().noneMatch(log -> log.msg.equals("Has all permissions")));

        Channel other = new Channel();
        other.call("permissions", Channel.args("permission", "nosuch"));
        assertEquals("0", other.awaitAnswer());
        // A null last request shows that the unknown key answered without asking the system for
        // anything.
        assertNull(shadowOf(other.activity).getLastRequestedPermission());
    }
}
