/*
 * Keeps a map of named PushMsgTabFragment objects for each activity instance, all inside one
 * process-wide map. Every method builds the outer key from the activity's simple class name plus
 * its hashCode. Because of that, registerActivity must be called first; putFragment and
 * setCurrentFragment silently do nothing for an unregistered activity. setCurrentFragment stores
 * under the reserved name "currentFragment" in the same inner map, so it shares names with the
 * other fragments and is also removed by clearFragments.
 */
package www.com.library.app;

import android.app.Activity;

import java.util.HashMap;

public class FragmentCache {

    private static FragmentCache instance = null;

    public static synchronized FragmentCache getInstance() {
        if (instance == null) {
            instance = new FragmentCache();
        }
        return instance;
    }

    private final HashMap<String, HashMap<String, PushMsgTabFragment>> fragmentMap = new HashMap<String, HashMap<String, PushMsgTabFragment>>();

    public void registerActivity(Activity activity) {
        // An existing inner map is kept, so registering the same activity twice does not drop its
        // fragments. For example, class MainActivity with hashCode 1234 gives the key
        // MainActivity1234.
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        if (!fragmentMap.containsKey(key)) {
            fragmentMap.put(key, new HashMap<String, PushMsgTabFragment>());
        }
    }

    public void putFragment(Activity activity, PushMsgTabFragment fragment, String name) {
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        if (fragmentMap.containsKey(key)) {
            HashMap<String, PushMsgTabFragment> cache = fragmentMap.get(key);
            if (cache != null) {
                cache.put(name, fragment);
            }
        }

    }

    /**
     * Returns true only when the name was present and has been removed; it returns false for an
     * unknown activity or an unknown name.
     */
    public boolean removeFragment(Activity activity, String name) {
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        if (fragmentMap.containsKey(key)) {
            HashMap<String, PushMsgTabFragment> cache = fragmentMap.get(key);
            if (cache != null && cache.containsKey(name)) {
                cache.remove(name);
                return true;
            }
        }
        return false;
    }

    public PushMsgTabFragment getFragment(Activity activity, String name) {
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        PushMsgTabFragment mFragment = null;
        if (fragmentMap.containsKey(key)) {
            HashMap<String, PushMsgTabFragment> cache = fragmentMap.get(key);
            if (cache != null && cache.containsKey(name)) {
                mFragment = cache.get(name);
            }
        }
        return mFragment;
    }

    public void clearFragments(Activity activity) {
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        if (fragmentMap.containsKey(key)) {
            HashMap<String, PushMsgTabFragment> cache = fragmentMap.get(key);
            // Only empties the inner map; the activity's key stays, so later puts still work
            // without registering again.
            cache.clear();
        }
    }

    public void setCurrentFragment(Activity activity, PushMsgTabFragment fragment) {
        String key = activity.getClass().getSimpleName() + activity.hashCode();
        if (fragmentMap.containsKey(key)) {
            HashMap<String, PushMsgTabFragment> cache = fragmentMap.get(key);
            if (cache != null) {
                cache.put("currentFragment", fragment);
            }
        }
    }


}
