/*
 * Delegates to Md5Util.hash with SHA-1, so the result is 40 lowercase hex characters.
 */
package com.common.vpn.common.util;

/**
 * One-way encoding of a password (SHA-1 hex of the UTF-8 bytes); the server only stores it and
 * never needs to reverse it.
 */
public class PasswordEncryptor {

    public String encrypt(String password) {
        return Md5Util.hash("SHA-1", password);
    }
}
