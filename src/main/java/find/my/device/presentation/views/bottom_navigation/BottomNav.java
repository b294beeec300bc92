/*
 * A bottom bar whose contents change for each fragment. init inflates view_bottom_nav into this
 * view and builds the default fade. attachToFragment reads annotations on the fragment's class.
 * With BottomNavFragment it shows the bar, moves to the scene for that layout, and binds each
 * public method marked BottomNavAction to clicks on the view with the action's element id. A
 * BaseFragment without that annotation hides the bar, and any other fragment leaves it unchanged.
 * Clicks call the bound method through reflection with no arguments.
 */
package find.my.device.presentation.views.bottom_navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;

import java.lang.reflect.Method;

public class BottomNav extends ConstraintLayout {
    // Components.
    private View mRoot;
    private ConstraintLayout mContainerLayout;

    // Animation.
    private Transition mTransition;

    // Action listeners.
    private SparseArray<ActionInvoker> mActionArray = new SparseArray<>();

    // User variables.
    private Bitmap mUserPhotoBitmap = null;
    private boolean mNewNotificationBadgeVisible = false;

    public BottomNav(Context context) {
        super(context);

        // All three constructors share init, so the layout is inflated whether the view is made in
        // code or from XML.
        init(context);
    }

    public BottomNav(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BottomNav(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context pContext) {
        // Because a root is passed, the layout is attached to this view and the view itself is
        // returned, so mRoot is this view.
        mRoot = inflate(pContext, R.layout.view_bottom_nav, this);
        mContainerLayout = mRoot.findViewById(R.id.view_veeme_bottom_navigation_layout);

        initTransition();
    }

    private void initTransition() {
        TransitionSet set = new TransitionSet();
        set.addTransition(new Fade());
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // The fade lasts 300 ms and speeds up as it runs.
        set.setDuration(300L);
        set.setInterpolator(new AccelerateInterpolator());
        mTransition = set;
    }

    /**
     * The transition animateTransition plays; initTransition's fade unless set here.
     */
    public <T extends Transition> void setTransition(T pTransition) {
        mTransition = pTransition;
    }

    public void attachToFragment(Fragment pFragment) {
        Class<? extends Fragment> fragmentClass = pFragment.getClass();
        if (pFragment instanceof BaseFragment) {
            // These checks only see annotations that are kept at runtime; getAnnotation would
            // otherwise return null.
            if (fragmentClass.isAnnotationPresent(BottomNavFragment.class)) {
                setVisibility(View.VISIBLE);

                BottomNavFragment bottomNavFragment = fragmentClass.getAnnotation(BottomNavFragment.class);
                // Scenes are cached per layout in a tag of this view.
                Scene scene = Scene.getSceneForLayout(this, bottomNavFragment.layoutResId(), getContext());
                // This has to run before the click wiring below: the scene replaces this view's
                // children, so views found earlier would belong to the old layout.
                animateTransition(scene, pFragment);

                // getMethods returns only public methods, inherited ones included, so a non-public
                // method with BottomNavAction is never bound.
                for (Method m : fragmentClass.getMethods()) {
                    if (m.isAnnotationPresent(BottomNavAction.class)) {
                        BottomNavAction action = m.getAnnotation(BottomNavAction.class);
                        ActionInvoker invoker = new ActionInvoker(m, pFragment);
                        // The element id has to exist in the scene layout, or findViewById returns
                        // null and setting the listener throws.
                        findViewById(action.elementId())
                                .setOnClickListener(view -> {
                                    try {
                                        // Called with no arguments, so an annotated method that
                                        // takes parameters fails here and the exception is caught
                                        // below.
                                        invoker.method.invoke(invoker.fragment);
                                    } catch (Exception e) {
                                        // Exceptions from the action, wrapped by invoke, are
                                        // printed and not thrown again, so the click handler
                                        // returns normally.
                                        e.printStackTrace();
                                    }
                                });
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays mTransition (initTransition's 300 ms fade unless one was set); the empty enter action
     * leaves the layout as inflated.
     */
    private void animateTransition(Scene pScene, Fragment pFragment) {
        pScene.setEnterAction(() -> {});

        // Entering the scene clears this view's children and inflates the scene layout, running
        // mTransition between the two.
        TransitionManager.go(pScene, mTransition);
    }

    /**
     * Holds the method and the fragment to call it on, captured by the click handler for one
     * action.
     */
    public final class ActionInvoker {
        public final Method method;
        public final Fragment fragment;

        public ActionInvoker(Method m, Fragment f) {
            method = m;
            fragment = f;
        }
    }

}
