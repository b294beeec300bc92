// Stand-in for AndroidX Navigation's NavBackStackEntry (not served): a destination on the back
// stack with its arguments and the fragment that shows it. destination and arguments are read as
// fields by the app's code.
package androidx.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public final class NavBackStackEntry {

    /**
     * Public here; AndroidX offers only the getters.
     */
    public final NavDestination destination;
    public final Bundle arguments;
    final Fragment fragment;

    NavBackStackEntry(NavDestination destination, Bundle arguments, Fragment fragment) {
        this.destination = destination;
        this.arguments = arguments;
        this.fragment = fragment;
    }

    public NavDestination getDestination() {
        return destination;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
