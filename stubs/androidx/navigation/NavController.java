// Stand-in for AndroidX Navigation's NavController (not served): walks the navigation graph
// (in res/xml) with a back stack, showing each destination's fragment in its host's container.
// The app's code also calls navigateClearingBackStack to show a destination with nothing below it.
package androidx.navigation;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.ArrayDeque;

public class NavController {

    public interface OnDestinationChangedListener {
        void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments);
    }

    public final List<OnDestinationChangedListener> onDestinationChangedListeners = new CopyOnWriteArrayList<>();
    public final ArrayDeque<NavBackStackEntry> backQueue = new ArrayDeque<>();

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final Map<Integer, NavDestination> mDestinations = new HashMap<>();
    private final Map<Integer, NavDestination.Action> mGlobalActions = new HashMap<>();
    private int mGraphId;

    public NavController(Context context, FragmentManager fragmentManager, int containerId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public void setGraph(int graphResId) {
        int start = 0;
        try (XmlResourceParser parser = mContext.getResources().getXml(graphResId)) {
            NavDestination current = null;
            int type;
            while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (type == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    // A nested navigation tag overwrites the graph id and start destination here;
                    // AndroidX builds a nested graph from it.
                    if ("navigation".equals(tag)) {
                        mGraphId = reference(parser, "id", 0);
                        start = reference(parser, "startDestination", 0);
                    } else if ("fragment".equals(tag)) {
                        // The label is kept as raw attribute text; AndroidX resolves a string
                        // resource label.
                        current = new NavDestination(reference(parser, "id", 0), string(parser, "name"), string(parser, "label"));
                        mDestinations.put(current.mId, current);
                    } else if ("action".equals(tag)) {
                        NavDestination.Action action = new NavDestination.Action(reference(parser, "destination", 0),
                                reference(parser, "popUpTo", -1), "true".equals(string(parser, "popUpToInclusive")));
                        (current != null ? current.mActions : mGlobalActions).put(reference(parser, "id", 0), action);
                    }
                } else if (type == XmlResourceParser.END_TAG && "fragment".equals(parser.getName())) {
                    current = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the navigation graph", e);
        }
        show(mDestinations.get(start), null, new ArrayList<>());
    }

    private static int reference(XmlResourceParser parser, String name, int defaultValue) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeResourceValue(i, defaultValue);
            }
        }
        return defaultValue;
    }

    private static String string(XmlResourceParser parser, String name) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if (name.equals(parser.getAttributeName(i))) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    public NavDestination getCurrentDestination() {
        return backQueue.isEmpty() ? null : backQueue.last().destination;
    }

    public NavBackStackEntry getCurrentBackStackEntry() {
        return backQueue.isEmpty() ? null : backQueue.last();
    }

    public NavBackStackEntry getPreviousBackStackEntry() {
        return backQueue.size() < 2 ? null : backQueue.get(backQueue.size() - 2);
    }

    public void addOnDestinationChangedListener(OnDestinationChangedListener listener) {
        onDestinationChangedListeners.add(listener);
        if (!backQueue.isEmpty()) {
            listener.onDestinationChanged(this, backQueue.last().destination, backQueue.last().arguments);
        }
    }

    public void navigate(int resId) {
        navigate(resId, null, null);
    }

    public void navigate(int resId, Bundle args) {
        navigate(resId, args, null);
    }

    /**
     * singleTop is never read here, so the same destination is always stacked anew; AndroidX
     * reuses the top entry.
     */
    public void navigate(int resId, Bundle args, NavOptions navOptions) {
        NavDestination current = getCurrentDestination();
        NavDestination.Action action = current != null ? current.mActions.get(resId) : null;
        if (action == null) {
            action = mGlobalActions.get(resId);
        }
        int destinationId = action != null ? action.destinationId : resId;
        int popUpTo = action != null ? action.popUpTo : -1;
        boolean inclusive = action != null && action.popUpToInclusive;
        // Options that pop nothing keep the action's popUpTo here; in AndroidX options passed in
        // replace the action's entirely.
        if (navOptions != null && navOptions.popUpToId != -1) {
            popUpTo = navOptions.popUpToId;
            inclusive = navOptions.popUpToInclusive;
        }
        NavDestination destination = mDestinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination "
                    + mContext.getResources().getResourceName(resId) + " cannot be found from the current destination " + current);
        }
        List<NavBackStackEntry> popped = new ArrayList<>();
        if (popUpTo != -1) {
            popped = popEntries(popUpTo, inclusive);
        }
        show(destination, args, popped);
    }

    /** Navigates to a destination with nothing below it on the back stack. */
    public void navigateClearingBackStack(int destinationId, boolean inclusive) {
        // inclusive is ignored: every entry is popped either way.
        List<NavBackStackEntry> popped = new ArrayList<>();
        while (!backQueue.isEmpty()) {
            popped.add(backQueue.removeLast());
        }
        show(mDestinations.get(destinationId), null, popped);
    }

    private void show(NavDestination destination, Bundle args, List<NavBackStackEntry> popped) {
        Fragment fragment;
        try {
            fragment = (Fragment) mContext.getClassLoader().loadClass(destination.mClassName).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate " + destination.mClassName, e);
        }
        fragment.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (NavBackStackEntry entry : popped) {
            transaction.remove(entry.fragment);
        }
        if (!backQueue.isEmpty()) {
            transaction.detach(backQueue.last().fragment);
        }
        transaction.add(mContainerId, fragment, null);
        transaction.commit();
        backQueue.addLast(new NavBackStackEntry(destination, args, fragment));
        dispatchDestinationChanged();
    }

    /** Pops down to the top entry for the destination (and it, when inclusive); the graph: all. */
    private List<NavBackStackEntry> popEntries(int destinationId, boolean inclusive) {
        List<NavBackStackEntry> popped = new ArrayList<>();
        if (destinationId == mGraphId) {
            while (!backQueue.isEmpty()) {
                popped.add(backQueue.removeLast());
            }
            return popped;
        }
        boolean found = false;
        for (NavBackStackEntry entry : backQueue) {
            found |= entry.destination.mId == destinationId;
        }
        if (!found) {
            return popped;
        }
        while (!backQueue.isEmpty() && backQueue.last().destination.mId != destinationId) {
            popped.add(backQueue.removeLast());
        }
        if (inclusive && !backQueue.isEmpty()) {
            popped.add(backQueue.removeLast());
        }
        return popped;
    }

    public boolean popBackStack() {
        if (backQueue.size() < 2) {
            return false;
        }
        return popAndShow(java.util.Collections.singletonList(backQueue.removeLast()));
    }

    public boolean popBackStack(int destinationId, boolean inclusive) {
        List<NavBackStackEntry> popped = popEntries(destinationId, inclusive);
        return !popped.isEmpty() && popAndShow(popped);
    }

    private boolean popAndShow(List<NavBackStackEntry> popped) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (NavBackStackEntry entry : popped) {
            transaction.remove(entry.fragment);
        }
        if (!backQueue.isEmpty()) {
            transaction.attach(backQueue.last().fragment);
        }
        transaction.commit();
        dispatchDestinationChanged();
        return true;
    }

    public boolean navigateUp() {
        return popBackStack();
    }

    private void dispatchDestinationChanged() {
        if (backQueue.isEmpty()) {
            return;
        }
        NavBackStackEntry top = backQueue.last();
        for (OnDestinationChangedListener listener : onDestinationChangedListeners) {
            listener.onDestinationChanged(this, top.destination, top.arguments);
        }
    }
}
