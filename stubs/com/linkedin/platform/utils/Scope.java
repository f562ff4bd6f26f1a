// Stand-in for the LinkedIn SDK's Scope: the permissions a sign-in asks for.
package com.linkedin.platform.utils;

/**
 * The permissions a sign-in asks for.
 */
public class Scope {

    /** One permission, by its name. */
    public static class LIPermission {

        private final String mName;

        public LIPermission(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    /** Read the member's basic profile. */
    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    /** Share on the member's behalf. */
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final LIPermission[] mPermissions;

    private Scope(LIPermission[] permissions) {
        mPermissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    /** The permission names separated by spaces. */
    @Override
    public String toString() {
        StringBuilder names = new StringBuilder();
        for (LIPermission permission : mPermissions) {
            if (names.length() > 0) {
                names.append(' ');
            }
            names.append(permission.getName());
        }
        return names.toString();
    }
}
