package com.mirotra.icebox.utils;

/**
 * Stand-in for the Brevent server's client library, which the app carries under this shrunk
 * name (not served): a(token) keeps the token the Brevent server sends with its broadcast, for
 * reaching the server later.
 */
public enum bc {
    $;

    private volatile String token;

    public void a(String token) {
        this.token = token;
    }
}
