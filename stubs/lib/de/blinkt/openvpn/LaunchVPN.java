/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the launch screen. It takes the profile named
 * by the UUID extra, starts the connection and closes; it asks for no VPN permission. Only the
 * members this app calls.
 */
package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

public class LaunchVPN extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uuid = getIntent().getStringExtra("com.chuangdian.sdk.shortcutProfileUUID");
        OpenVPNService.start(this, ProfileManager.getInstance(this).get(uuid));
        finish();
    }
}
