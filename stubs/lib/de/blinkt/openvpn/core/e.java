/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the profile manager, obfuscated as "e". The
 * profiles live in memory only. Only the members this app calls.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class e {

    private static e instance;
    private final Map<String, VpnProfile> profiles = new HashMap<String, VpnProfile>();

    /** The shared profile manager. */
    public static synchronized e a(Context context) {
        if (instance == null)
            instance = new e();
        return instance;
    }

    /** Adds a profile. */
    public void a(VpnProfile profile) {
        profiles.put(profile.a().toString(), profile);
    }

    /** Saves the profile list: nothing is written, the list lives in memory. */
    public void c(Context context) {
    }

    /** Saves one profile. */
    public void b(Context context, VpnProfile profile) {
        a(profile);
    }

    /** Marks the connected profile as disconnected: nothing restarts profiles here, so nothing to mark. */
    public static void b(Context context) {
    }

    /** The profile with this UUID, or null. */
    public VpnProfile get(String uuid) {
        return profiles.get(uuid);
    }
}
