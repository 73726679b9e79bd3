/*
 * Appends timestamped, network-aware log lines to daily files in separate log and error folders
 * under netlog in the app's private files directory. init must run first: it sets the context and
 * paths and starts a background pass that deletes dated files older than three days. writeLog and
 * writeError only queue work on the shared thread pool. The queued task adds the operator name and
 * network type, then appends through a synchronized writer that recreates any missing folders on
 * every write. Files are named by day, so each day's lines go to one file per folder.
 */
package www.com.library.app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import www.com.library.util.NetworkUtils;
import www.com.library.util.ThreadPoolManager;

/**
 * 用来写各种日志到文件中
 *
 */
public class NetLogger {
    /**
     * These paths and the context stay null until init runs. The queued writers check only
     * context, so messages sent before init are dropped.
     */
    private String baseDir;
    private String logDir;
    private String errorDir;
    private String rootDir;
    private Context context;

    public String getRecoveryLogPath() {
        // The zip lies directly in the files directory, outside netlog, so deleteExpiredLogs never
        // reaches it.
        return rootDir + File.separator + "RecoveryLog.zip";
    }

    /**
     * Directory of the normal logs (files/netlog/log). The log upload copies the recent client
     * logs into it and sends it zipped.
     */
    public String getLogFilePath() {
        return logDir;
    }

    public String getBaseDir() {
        return baseDir;
    }

    /**
     * A fresh SimpleDateFormat is made on each call, so pool threads never share one; the class is
     * not thread-safe.
     */
    private SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    private NetLogger() {
    }

    private static final NetLogger instance = new NetLogger();

    public static NetLogger getInstance() {
        return instance;
    }

    /**
     * 日志即将写入的目录
     *
     * @param context 请传入applicationContext
     */
    public void init(Context context) {
        this.context = context;

        baseDir = context.getFilesDir().getAbsolutePath() + File.separator + "netlog";
        logDir = context.getFilesDir().getAbsolutePath() + File.separator + "netlog" + File.separator + "log";
        errorDir = context.getFilesDir().getAbsolutePath() + File.separator + "netlog" + File.separator + "error";
        rootDir = context.getFilesDir().getAbsolutePath() + File.separator;
        // Cleanup runs off the calling thread and reads baseDir, which is set just above.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                deleteExpiredLogs(baseDir);
            }
        });
    }

    /**
     * 删掉恢复记录文件
     */
    public void deleteRecoveryLog() {
        File file = new File(getRecoveryLogPath());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除3天前的日志文件
     *
     * @param dirPath
     */
    private void deleteExpiredLogs(String dirPath) {
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            File[] allFiles = dir.listFiles();
            for (File file : allFiles) {
                if (file.isDirectory()) {
                    deleteExpiredLogs(file.getAbsolutePath());
                } else {
                    String fileName = file.getName();
                    // The part before the first dot is parsed as a yyyy-MM-dd date. A name that
                    // does not parse counts as not expired, so that file is kept.
                    String createDateInfo = getDatePart(fileName);
                    if (isExpired(createDateInfo)) {
                        file.delete();
                        Log.d("LogModel", "delete expired log success,the log path is:" + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    private String getDatePart(String fileName) {
        return fileName.substring(0, fileName.indexOf("."));
    }

    /**
     * 根据日期判断日志是否过期：是否创建至少有3天了
     *
     * @param createDateStr
     * @return
     */
    public synchronized boolean isExpired(String createDateStr) {
        // The cut-off is now minus three days, including the current time of day, while a parsed
        // date is midnight of its day. With now at 10:00, a file dated three days earlier parses
        // to 00:00 of that day, which is before 10:00, so it is deleted. A file dated two days
        // earlier is kept.
        boolean canDel = false;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date expiredDate = calendar.getTime();
        try {
            Date createDate = createDateFormat().parse(createDateStr);
            canDel = createDate.before(expiredDate);
        } catch (ParseException e) {
        }
        return canDel;
    }

    /**
     * 确保日志文件夹存在
     */
    private void ensureDirs() {
        // Each folder is checked separately, and mkdirs is retried once if it fails. A failure is
        // not reported; the later FileOutputStream then throws, and that exception is caught in
        // the writer.
        File dir = new File(baseDir);
        if (!dir.isDirectory()) {
            boolean mkOk = dir.mkdirs();
            if (!mkOk) {
                dir.mkdirs();
            }
        }

        dir = new File(logDir);
        if (!dir.isDirectory()) {
            boolean mkOk = dir.mkdirs();
            if (!mkOk) {
                dir.mkdirs();
            }
        }

        dir = new File(errorDir);
        if (!dir.isDirectory()) {
            boolean mkOk = dir.mkdirs();
            if (!mkOk) {
                dir.mkdirs();
            }
        }
    }

    /**
     * 获取当前保存日志的文件路径
     *
     * @return
     */
    synchronized private String getLogFileName() {
        // Daily name such as logDir/<yyyy-MM-dd>.log, so every write on the same day appends to
        // one file. The name also matches what getDatePart and isExpired parse.
        return logDir + File.separator + createDateFormat().format(new Date()) + ".log";
    }

    synchronized private String getErrorLogFileName() {
        return errorDir + File.separator + createDateFormat().format(new Date()) + ".log";
    }

    /**
     * 写日志
     *
     * @param str
     */
    synchronized public void writeLog(final String str) {
        // synchronized here only guards the queueing. The order in which lines reach the file
        // depends on pool scheduling, while the file write itself is serialized by writeLogFile.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                String operatorName = NetworkUtils.getOperatorName(context);
                int networkState = NetworkUtils.getNetworkType(context);
                // Line layout: tab, "on:" and operator, tab, "ns:" and network type, tab, message,
                // newline. writeLogFile then adds the date-time in front.
                String log = "\ton:" + operatorName + "\tns:" + networkState + "\t" + str + "\n";
                writeLogFile(log);
            }
        });

    }

    /**
     * 写错误网络日志
     *
     * @param str
     */
    synchronized public void writeError(final String str) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                String operatorName = NetworkUtils.getOperatorName(context);
                int networkState = NetworkUtils.getNetworkType(context);
                String log = "\ton:" + operatorName + "\tns:" + networkState + "\t" + str + "\n";
                writeErrorFile(log);
            }
        });

    }

    /**
     * 写日志内容
     *
     * @param str
     */
    synchronized private void writeLogFile(String str) {
        try {
            ensureDirs();
            String fileName = getLogFileName();
            File file = new File(fileName);

            String s = createDateTimeFormat().format(new Date()) + "\t" + str;

            // true opens the file in append mode, keeping the day's earlier lines.
            OutputStream output = new FileOutputStream(file, true);
            byte[] buf;
            // getBytes uses the platform default charset.
            buf = s.getBytes();
            try {
                output.write(buf);
            } finally {
                output.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    synchronized private void writeErrorFile(String str) {
        ensureDirs();
        String fileName = getErrorLogFileName();
        File file = new File(fileName);

        String s = createDateTimeFormat().format(new Date()) + "\t" + str;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file, true);
            byte[] buf;
            buf = s.getBytes();
            output.write(buf);
            // The stream is closed here and again in finally; closing a FileOutputStream a second
            // time has no effect.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
