package www.com.library.app;

/**
 * 用来set log level
 */
public class Logger {
    /**
     * For example, with level 4 only error and info print, because 4 > 1 and 4 > 3 but not 4 > 4.
     * Debug needs at least 5 and verbose needs 6.
     */
    public static int LEVEL_ERROR = 1;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_VERBOSE = 5;
    public static String defaultTag = "gw.com.android";

    /**
     * Each method logs only when level is strictly greater than its constant. This default is
     * above every constant, so all output is on.
     */
    private static int level = LEVEL_VERBOSE + 1;


    /**
     * ERROR级别输出
     * @param TAG
     * @param message
     */
    public static void error(String TAG, String message) {
        if (level > LEVEL_ERROR)
            android.util.Log.e(TAG, message);
    }

    /**
     * 输出exception
     * @param TAG
     * @param e
     */
    public static void printException(String TAG, Throwable e) {
        if (e != null && level > LEVEL_ERROR && e instanceof Throwable)
            e.printStackTrace();
    }

    /**
     * INFO
     * @param TAG
     * @param message
     */
    public static void info(String TAG, String message) {
        if (level > LEVEL_INFO)
            android.util.Log.i(TAG, message);
    }

    /**
     * debug
     * @param TAG
     * @param message
     */
    public static void debug(String TAG, String message) {
        if (level > LEVEL_DEBUG)
            android.util.Log.d(TAG, message);
    }

    /**
     * verbose
     * @param TAG
     * @param message
     */
    public static void verbose(String TAG, String message) {
        if (level > LEVEL_VERBOSE)
            android.util.Log.v(TAG, message);
    }

    /**
     * 禁止日志输出
     */
    public static void disableLogging() {
        // 0 is below every threshold, so all output stops, including errors and stack traces.
        level = 0;
    }

    /**
     * exception log输出
     * @param e
     */
    public static void printException(Throwable e) {
        printException(defaultTag, e);
    }

    /**
     * error log输出
     * @param message
     */
    public static void error(String message) {
        error(defaultTag, message);
    }

    /**
     * info log输出
     * @param message
     */
    public static void info(String message) {
        info(defaultTag, message);
    }

    /**
     * debug log输出
     * @param message
     */
    public static void debug(String message) {
        debug(defaultTag, message);
    }

    /**
     * verbose log输出
     *
     * @param message
     */
    public static void verbose(String message) {
        verbose(defaultTag, message);
    }

    /**
     * Short names callers use: e is error, i and infoTag are info, log is debug.
     */
    public static void e(String message) {
        error(message);
    }

    public static void e(String TAG, String message) {
        error(TAG, message);
    }

    public static void i(String message) {
        info(message);
    }

    public static void infoTag(String TAG, String message) {
        info(TAG, message);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String TAG, String message) {
        debug(TAG, message);
    }
}
