/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="it.zalvono.a5f346f9cfb71355e7198ec526d7aaa23.permission.C2D_MESSAGE"; 
    }
}
