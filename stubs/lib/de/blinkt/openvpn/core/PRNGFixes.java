/*
 * Stand-in for the ics-openvpn engine (not rebuilt): its fixes for old devices' random number
 * generator. The stand-in uses no such generator, so apply() does nothing.
 */
package de.blinkt.openvpn.core;

public final class PRNGFixes {

    public static void apply() {
    }
}
