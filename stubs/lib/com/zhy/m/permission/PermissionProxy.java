// Stand-in for the MPermissions library (com.zhy:mpermission): the interface of the generated
// <Activity>$$PermissionProxy classes (hand-written in this app); only the members this app calls.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
