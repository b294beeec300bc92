// Stand-in for AndroidX Navigation's NavHostFragment (not served): the container whose child
// fragments are the graph's screens; its NavController comes from the navGraph attribute of the
// fragment tag that places it.
package androidx.navigation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class NavHostFragment extends Fragment {

    /**
     * Set only from the navGraph attribute; AndroidX also reads a graph id from the fragment's
     * arguments.
     */
    private int mGraphId;
    private NavController mNavController;

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("navGraph".equals(attrs.getAttributeName(i))) {
                mGraphId = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNavController = new NavController(requireContext(), getChildFragmentManager(), getId());
        if (mGraphId != 0) {
            mNavController.setGraph(mGraphId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(getId());
        Navigation.setViewNavController(view, mNavController);
        return view;
    }

    public final NavController getNavController() {
        return mNavController;
    }

    public static NavController findNavController(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (f instanceof NavHostFragment) {
                return ((NavHostFragment) f).getNavController();
            }
        }
        return Navigation.findNavController(fragment.requireView());
    }
}
