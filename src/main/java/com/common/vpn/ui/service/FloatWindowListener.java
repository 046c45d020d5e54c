/*
 * Callbacks for the big window's close button and AutoBkService's back handling.
 */
package com.common.vpn.ui.service;

public interface FloatWindowListener {
    void onClose();
    void onBack();
}
