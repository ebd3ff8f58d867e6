/*
 * Holds one string constant, the full name of the app's C2D_MESSAGE permission.
 */
package com.evnonex.photoeditorspace;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.evnonex.photoeditorspace.permission.C2D_MESSAGE";
    }
}
