/*
 * Holds objects in a static, lazily created map under string keys, so one part of the app can hand
 * an object to another by passing only the key. addObject generates a random UUID key for the
 * caller. getObject reads without removing, and popObject reads and removes. The map is not
 * synchronized, and null keys or values are never stored.
 */
package www.com.library.app;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * sessionstore，保存key与对象的对应关系
 *
 */
public class SessionStore {

    static {
        String prefix = "$ObjectSessionStore." + UUID.randomUUID().toString() + "$";
    }

    private static Map<String, Object> store = null;

    /**
     * 将key与value对应起来放入Map
     *
     * @param key
     * @param value
     */
    public static void putObject(String key, Object value) {
        // A null key or value is ignored rather than stored, so no entry ever holds null. An
        // existing key is overwritten.
        if (key == null || value == null) {
            return;
        }
        Logger.info("setObject key = " + key);

        if (store == null) {
            store = new HashMap<String, Object>();
        }
        store.put(key, value);
    }

    /**
     * 相当于putObject，但是会生成一个key
     *
     * @param value
     * @return
     */
    public static String addObject(Object value) {
        if (value == null) {
            // For a null value this returns an empty string and stores nothing.
            return "";
        }
        // 生成 UUID 作为key
        UUID uuid = UUID.randomUUID();

        String key = uuid.toString();
        SessionStore.putObject(key, value);
        return key;
    }

    /**
     * 得到key对应的value（不删除对应的value）
     *
     * @param key
     * @return
     */
    public static Object getObject(String key) {
        Object value = null;
        if (store != null && key != null && store.containsKey(key)) {
            value = store.get(key);
        }
        return value;
    }

    /**
     * 得到key对应的value，并删除对应的value
     *
     * @param key
     * @return
     */
    public static Object popObject(String key) {
        Object value = null;
        // Thanks to the containsKey guard, a missing key returns null and removes nothing.
        if (store != null && key != null && store.containsKey(key)) {
            value = store.get(key);
            store.remove(key);
        }
        return value;
    }

    /**
     * 删除key对应的value
     *
     * @param key
     */
    public static void removeObject(String key) {
        if (store != null && key != null && store.containsKey(key)) {
            store.remove(key);
        }
    }

}
