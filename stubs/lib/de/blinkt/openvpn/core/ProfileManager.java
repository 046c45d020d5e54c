/*
 * Stand-in for the ics-openvpn engine (not rebuilt): the profile manager. The profiles live in
 * memory only. Only the members this app calls.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {

    private static ProfileManager instance;
    private final Map<String, VpnProfile> profiles = new HashMap<String, VpnProfile>();

    /** The shared profile manager. */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null)
            instance = new ProfileManager();
        return instance;
    }

    /** Adds a profile. */
    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    /** Saves the profile list: nothing is written, the list lives in memory. */
    public void saveProfileList(Context context) {
    }

    /** Saves one profile. */
    public void saveProfile(Context context, VpnProfile profile) {
        // Here saving also puts the profile in the list that get reads. The engine's saveProfile
        // only writes the profile to storage.
        addProfile(profile);
    }

    /** Marks the connected profile as disconnected: nothing restarts profiles here, so nothing to mark. */
    public static void setConnectedVpnProfileDisconnected(Context context) {
    }

    /** The profile with this UUID, or null. */
    public VpnProfile get(String uuid) {
        return profiles.get(uuid);
    }
}
