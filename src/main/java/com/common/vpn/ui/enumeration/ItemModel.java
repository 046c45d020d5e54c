/*
 * Plain mutable row holder with public fields; only sortKey starts non-null, and the rest start
 * null.
 */
package com.common.vpn.ui.enumeration;

/** One row of the route lists; sortKey defaults to "#" so ItemModelComparator can always read it. */
public class ItemModel {
    public String title;
    public String ip;
    public String serverName;
    public String deviceId;
    public String description;
    public String sortKey = "#";
}
