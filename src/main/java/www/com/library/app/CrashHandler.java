/*
 * Installs itself as the process-wide default uncaught-exception handler once init has set the
 * crash folder. When saveToFile is false it forwards the crash to the handler that was the default
 * before register, then kills the process. Otherwise it turns the throwable into stack-trace text
 * and writes it to a timestamped .txt file in the crash folder. It then shows a toast on the top
 * activity from a new looper thread, waits half a second and exits. init must run before any
 * crash, because register creates the date format that handleCrash uses.
 */
package www.com.library.app;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来捕获异常的类
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static boolean saveToFile = true;
    public static String logPath = "";

    private Thread.UncaughtExceptionHandler defaultHandler;

    //单例模式
    private static CrashHandler instance = null;
    private String crashDir = "";

    public static void init(String logPath1) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        logPath = logPath1;
        // The crash folder is derived from the given path; for example "logs" gives "logs/crash/".
        instance.crashDir = logPath + "/crash/";
        instance.register();
    }

    private SimpleDateFormat dateFormat;           //用来格式化日期,作为日志文件名的一部分

    public void register() {
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为系统默认的
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Underscores instead of colons keep the timestamp usable as a file name. The format is
        // only created here, so handleCrash must not run before register.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        Log.e("ExceptionLogger", "程序已经出现异常，即将关闭应用进程！！！");

        if (!saveToFile) {
            //让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(t, ex);
            //干掉当前的程序
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            handleException(ex);
        }
    }

    public void handleException(Throwable ex) {
        //获取 错误信息及堆栈(stack frame)
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Printing into a StringWriter captures the whole trace, including any causes, as one
        // string.
        ex.printStackTrace(printWriter);
        String stacktrace = writer.toString();
        printWriter.close();

        handleCrash(stacktrace);
    }

    public void handleCrash(String stacktrace) {


        String time = dateFormat.format(new Date());
        String fileName = time + ".txt";
        // The write is attempted even when mkdirs fails; writeToFile then catches and prints the
        // resulting exception.
        if (crashDir != null) {
            File dir = new File(crashDir);
            if (!dir.exists()) {
                if (dir.mkdirs() == false) {
                    Log.e("ExceptionLogger", "Problem creating Image folder -> " + crashDir);
                }
            }
            writeToFile(stacktrace, fileName);
        }


        // A Toast needs a thread with a Looper, so a fresh thread prepares and runs its own. Any
        // exception there, such as from a null top activity, is swallowed.
        new Thread() {
            public void run() {
                try {
                    Logger.info("dumpException线程id = " + android.os.Process.myTid());
                    Looper.prepare();
                    Toast.makeText(ActivityStack.getInstance().getTopActivity(), "对不起，程序发生错误。\n已将错误讯息记录！", Toast.LENGTH_LONG).show();
                    Looper.loop();
                } catch (Exception e) {
                }
            }
        }.start();
        ;
        // The 500 ms pause gives the toast thread time to show its message before System.exit ends
        // the process.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        System.exit(0);                                                     //彻底退出程序
    }

    private void writeToFile(String stacktrace, String fileName) {
        try {
            // File names only go down to seconds, so two crashes in the same second use the same
            // file, and FileWriter without append replaces its contents.
            BufferedWriter bos = new BufferedWriter(new FileWriter(crashDir + fileName));
            bos.write(stacktrace);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
