// Stand-in for AndroidX Scene (not served): a layout that, entered, replaces the content of its
// scene root. Scenes are kept per root and layout.
package androidx.transition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class Scene {

    private static final Map<ViewGroup, Map<Integer, Scene>> SCENES = new WeakHashMap<>();

    private final ViewGroup mSceneRoot;
    private final int mLayoutId;
    private final Context mContext;
    private Runnable mEnterAction;

    private Scene(ViewGroup sceneRoot, int layoutId, Context context) {
        mSceneRoot = sceneRoot;
        mLayoutId = layoutId;
        mContext = context;
    }

    public static Scene getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        return SCENES.computeIfAbsent(sceneRoot, root -> new HashMap<>())
                .computeIfAbsent(layoutId, id -> new Scene(sceneRoot, layoutId, context));
    }

    public void setEnterAction(Runnable action) {
        mEnterAction = action;
    }

    public void enter() {
        mSceneRoot.removeAllViews();
        LayoutInflater.from(mContext).inflate(mLayoutId, mSceneRoot);
        // Unlike AndroidX, the scene is not recorded as the root's current scene.
        if (mEnterAction != null) {
            mEnterAction.run();
        }
    }
}
