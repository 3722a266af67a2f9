/*
 * Holds the package-specific C2D_MESSAGE permission name as a constant.
 */
package lanvitec.sirenringtonee;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lanvitec.sirenringtonee.permission.C2D_MESSAGE";
    }
}
