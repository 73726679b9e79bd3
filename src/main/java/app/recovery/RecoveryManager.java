/*
 * Asks the server whether to collect logs, then packs and uploads recent ones. checkNeedRecover
 * queries the server through NewsPresenter. If the reply's data field is "open", a pooled task
 * clears the NetLogger recovery log, copies the last three days' files from the root "clog" folder
 * into logFilePath, zips that folder to zipLogFilePath and uploads the zip. Every upload reply
 * that parses, and every failed request, deletes the zip; the copied files are removed only when
 * the server answers with code "0".
 */
package app.recovery;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.common.LogArchiver;

import app.news.NewsPresenter;

import app.request.RequestCallback;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.net.beans.ResponseConfig;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.app.NetLogger;
import www.com.library.util.FileUtils;
import www.com.library.util.JsonUtils;
import www.com.library.util.ThreadPoolManager;

/**
 * 日志恢复管理类
 */

public class RecoveryManager {
    /**
     * Folder that receives the copied log files; it is the source of the zip and is deleted after
     * an accepted upload.
     */
    private String logFilePath;
    private String zipLogFilePath;
    private String companyId;

    public RecoveryManager(String logFile,String zipLogFile,String compId){
        logFilePath=logFile;
        zipLogFilePath=zipLogFile;
        companyId=compId;
    }
    public interface UploadListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * The outcome reaches uploadListener through RecoverCheckCallback, from the request callbacks
     * or from the pooled upload task.
     */
    public void checkNeedRecover(String accountNo, final UploadListener uploadListener){
        Logger.error("RecoveryManager checkNeedRecover = "+accountNo);

        final NewsPresenter newsPresenter=new NewsPresenter();
        newsPresenter.checkLog(AppMain.getApp(), companyId,new RecoverCheckCallback(accountNo,uploadListener));
    }
    class RecoverCheckCallback implements RequestCallback{
        final String accountNo;
        final UploadListener uploadListener;
        RecoverCheckCallback(String account,UploadListener upListener){
            accountNo=account;
            uploadListener=upListener;
        }
        @Override
        public void onReqSuccess(Object _data) {
            // A reply that is not a String falls through without calling the listener.
            if (_data instanceof String) {
                try {
                    String data = (String) _data;
                    Logger.error("RecoveryManager checkNeedRecover = " + data);
                    // 是json格式
                    if (JsonUtils.isJson(data)) {
                        Gson gson = new GsonBuilder().create();
                        ResponseConfig config = gson.fromJson(data, ResponseConfig.class);
                        // If getData() returns null, equals throws NullPointerException, which the
                        // catch below turns into onFailure.
                        if (config.getData().equals("open")) {
                            Logger.error("RecoveryManager checkNeedRecover = uploadfile");
                            // Copying, zipping and upload are handed to ThreadPoolManager instead
                            // of running inside this callback.
                            ThreadPoolManager.getInstance().execute(new UploadRunnable());

                        } else {
                            Logger.error("RecoveryManager checkNeedRecover =no uploadfile");
                            uploadListener.onFailure();
                        }
                    } else {
                        Logger.error("RecoveryManager checkNeedRecover =no json");
                        uploadListener.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("RecoveryManager checkNeedRecover = " + e.getMessage());
                    uploadListener.onFailure();
                }
            }
        }
        /**
         * Nested in the callback so it can reuse accountNo and uploadListener.
         */
        class UploadRunnable implements Runnable{
            /**
             * Order matters: the old recovery log is cleared before recent files are copied and
             * zipped, and the upload reads the zip that recoverLogs just wrote.
             */
            @Override
            public void run() {
                //清除缓存恢复文件
                NetLogger.getInstance().deleteRecoveryLog();
                //恢复日志文件
                recoverLogs();

                Logger.error("RecoveryManager checkNeedRecover = uploadfile");
                //上传到服务器
                uploadLogFile(accountNo,uploadListener);
            }
        }
        @Override
        public void onReqFailed(String error) {
            Logger.error("RecoveryManager checkNeedRecover = "+error);

            uploadListener.onFailure();
        }
    }


    /**
     * 上传日志压缩包
     */

    final void uploadLogFile(final String accountNo, final UploadListener uploadListener) {
        // File wraps the path only; the zip written by recoverLogs is expected there.
        File logFile = toFile(zipLogFilePath);
        final NewsPresenter newsPresenter = new NewsPresenter();
        newsPresenter.uploadLog(AppMain.getApp(),companyId, logFile, new RequestCallback() {
            @Override
            public void onReqSuccess(Object _data) {
                if (_data instanceof String) {
                    try {
                        String data = (String) _data;
                        Logger.error("RecoveryManager uploadLogFile = " + data);
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        UploadResponse responseUpFile = gson.fromJson(data, UploadResponse.class);
                        // Both branches delete the zip, but only code "0" also removes
                        // logFilePath. onSuccess follows either way, so it means a reply was
                        // parsed, not that the server accepted the file.
                        if (responseUpFile==null || responseUpFile.getCode() == null || !responseUpFile.getCode().equals("0")) {
                            deleteZipFile();
                        } else {
                            deleteZipFile();
                            cleanLogDir();
                        }
                        uploadListener.onSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reply Gson cannot parse lands here and leaves the zip on disk.
                        uploadListener.onFailure();
                    }
                }
            }

            @Override
            public void onReqFailed(String s) {
                // A failed request also removes the zip; the next recoverLogs call builds a new
                // one.
                deleteZipFile();
                uploadListener.onFailure();
            }
        });
    }


    private File toFile(String path){
        return new File(path);
    }

    /**
     * 收集近三天的
     */
    private void copyRecentLogs(){
        String rootPath= GTConfig.instance().getRootDirectory();
        String srcClogDir=rootPath+ File.separator+ "clog";
        File clogFile=new File(srcClogDir);
        // With no clog folder nothing is copied, and the archive step runs on whatever logFilePath
        // already holds.
        if(!clogFile.exists()){
            return;
        }
        if(clogFile.isDirectory()){
            List<String> recentDates=getRecentDates();
            //只拷贝近3天的日志
            File[] subFiles=clogFile.listFiles();
            for (int i = 0; i < subFiles.length; i++) {
                File file = subFiles[i];
                String fileName=file.getName();
                // Matching is by substring, so any file whose name contains one of the three date
                // strings is copied, wherever the date sits in the name.
                if(matchesAnyDate(recentDates, fileName)){
                    // Files keep their names, so a file with the same name in logFilePath is
                    // overwritten.
                    File dstFile=new File(logFilePath+File.separator+file.getName());
                    copyFile(file, dstFile);
                }
            }
        }
    }

    private void copyFile(File srcFile, File dstFile){
        if(!srcFile.exists())
            return;
        if(!dstFile.exists()){
            try {
                dstFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            // Okio.sink opens the file for writing from the start and replaces older contents;
            // flush then writes out the buffer before both ends are closed.
            BufferedSource sourceBuffer= Okio.buffer(Okio.source(srcFile));
            BufferedSink sink=Okio.buffer(Okio.sink(dstFile));
            sink.writeAll(sourceBuffer);
            sink.flush();
            sink.close();
            sourceBuffer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean matchesAnyDate(List<String> dates, String src){
        for (int i = 0; i < dates.size(); i++) {
            if(src.contains(dates.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Returns today, yesterday and the day before as "yyyy-MM-dd" strings; Calendar.add handles
     * month and year boundaries.
     */
    private List<String> getRecentDates(){
        List<String> recentDates=new ArrayList<String>();
        Date date=new Date();
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        recentDates.add(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        cal.add(Calendar.DATE,-1);
        recentDates.add(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        cal.add(Calendar.DATE,-1);
        recentDates.add(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
        return recentDates;
    }

    /**
     * 恢复日志文件
     */
    final boolean recoverLogs(){
        copyRecentLogs();
        // The result comes only from the archive step; copy errors are printed and do not change
        // it.
        return LogArchiver.archive(logFilePath,zipLogFilePath);
    }

    /**
     * 清理恢复目录下的文件
     */
    private void cleanLogDir(){
        try {
            // Errors from deleteDir are caught, so the listener is still called after a successful
            // reply.
            FileUtils.deleteDir(new File(logFilePath));//清除缓存恢复文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 删除zip包
     */
    private void deleteZipFile(){
        File zipFile=new File(zipLogFilePath);
        // The isFile check keeps a folder at that path from being deleted.
        if(zipFile.exists()&&zipFile.isFile()){
            zipFile.delete();
        }
    }
}
