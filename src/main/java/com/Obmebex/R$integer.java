package com.Obmebex;

/**
 * These are integer resource IDs of type 0x09: 2131296256 = 0x7F090000. Read the numbers they
 * point to with getResources().getInteger.
 */
public final class R$integer {
    public static final int ga_sessionTimeout = 2131296257;
    public static final int google_play_services_version = 2131296256;
}
