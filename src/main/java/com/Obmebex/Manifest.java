package com.Obmebex;

public final class Manifest {
    public static final class permission {
        /**
         * Follows the <package>.permission.C2D_MESSAGE pattern, so it must track the package name.
         */
        public static final String C2D_MESSAGE="com.Obmebex.permission.C2D_MESSAGE";
    }
}
