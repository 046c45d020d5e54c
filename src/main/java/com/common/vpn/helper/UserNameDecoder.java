/*
 * Strips one trailing "_wl": "bob_wl" gives "bob" and "a_wl_wl" gives "a_wl", while null and other
 * names come back unchanged.
 */
package com.common.vpn.helper;

/** Gives the user name as typed: registration and login add the "_wl" suffix, this removes it. */
public class UserNameDecoder {

    private static final String SUFFIX = "_wl";

    public static String decode(String name) {
        return name != null && name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
    }
}
