/*
 * Runs the parent application's startup, then logs the heap limits the system reports: the
 * standard and large memory classes from ActivityManager, and the runtime's free, total and
 * maximum heap.
 */
package gw.com.android.app;

import www.com.library.app.Logger;

public class WarpAppMain extends AppMain {
    @Override
    public void onCreate() {
        super.onCreate();
        android.app.ActivityManager activityManager = 
            (android.app.ActivityManager) AppMain.getApp().getSystemService(this.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        int largeMemoryClass = activityManager.getLargeMemoryClass();
        Logger.error("vic-zgt-2",memoryClass+":memoryClass");
        Logger.error("vic-zgt-2",largeMemoryClass+":largeMemoryClass");
        // Dividing by 1024 twice turns bytes into whole megabytes, truncating; 1,572,864 bytes
        // logs as 1.
        Logger.error("vic-zgt",Runtime.getRuntime().freeMemory() / 1024 / 1024 + " M freeMemory");
        Logger.error("vic-zgt",Runtime.getRuntime().totalMemory() / 1024 / 1024  + " M totalMemory");
        Logger.error("vic-zgt",Runtime.getRuntime().maxMemory() / 1024 / 1024  + " M maxMemory");
    }
}
