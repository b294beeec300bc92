/*
 * Holds one permission name with an int result code. Both values are fixed at construction and
 * read through getters.
 */
package find.my.device.presentation.ui._base;

/**
 * Permission request result
 *
 */
public final class PermissionRequestResult {
    private String mPermission;
    private int mPermissionRequestResultType;

    /**
     * Being private, this no-arg constructor makes the two-argument one the only way to create
     * instances from outside.
     */
    private PermissionRequestResult(){ }
    public PermissionRequestResult(String permission, int permissionRequestResultType){
        mPermission = permission;
        mPermissionRequestResultType = permissionRequestResultType;
    }

    public String getPermission() {
        return mPermission;
    }

    public int getPermissionRequestResultType() {
        return mPermissionRequestResultType;
    }

    @Override
    public String toString() {
        return "PermissionRequestResult {" +
                "mPermission='" + mPermission + '\'' +
                ", mPermissionRequestResultType=" + mPermissionRequestResultType +
                '}';
    }
}
