/*
 * Exposes one permission name as a string constant, nested under a permission holder class.
 */
package com.garbedex.store.Channel9;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.garbedex.jumbo360.permission.C2D_MESSAGE";
    }
}
