/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package in.nic.bhopal.mshramsewa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "in.nic.bhopal.mshramsewa.permission.C2D_MESSAGE";
    }
}
