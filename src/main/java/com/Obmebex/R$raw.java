package com.Obmebex;

public final class R$raw {

    /**
     * This raw resource is type 0x05, entry 0; written in hex, it follows the same ID layout as
     * the decimal constants.
     */
    public static final int gtm_analytics = 0x7f050000;

    public R$raw() {
    }
}
