/*
 * Singleton that owns the native file logger and a persistent queue of log archives to upload.
 * init loads settings from logger.info, the pending queue from upload.info and the done list from
 * finish.info, then opens a per-version, per-day log directory and zips the older day directories.
 * It then fetches an encrypted remote config on a background task; the response can change levels
 * and mode, is saved back to logger.info, and may name folders to queue. uploadPending zips queued
 * entries and sends them through S3StorageClient, one at a time, moving each success to the
 * finished list; the uploading flag chains these AsyncTask callbacks.
 */
package com.prirator.yhlogger;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.S3StorageClient;
import unnamed.StringUtil;
import com.prirator.yhlogger.utils.Tools;
import unnamed.SystemUtils;
import unnamed.ZipUtils;

public class LogManager {

    /**
     * Created lazily by getInstance; every static log path and LogDispatcher reach state through
     * it.
     */
    private static LogManager instance = null;
    private YHLogger logger = null;
    private AppInfo appInfo = null;
    private LogConfig config = null;
    /**
     * Kept only so loadConfig can build a default LogConfig when init gets none.
     */
    private Context context;
    /**
     * Name of the directory the logger currently writes to, "<appVer>_<yyyyMMdd>"; rotateIfNewDay
     * compares it with today's name to decide whether to reopen the logger.
     */
    private String currentDir;
    /**
     * Set only by init; the static debug and error paths check it before touching logger, so it
     * must be set only after openLogger has created the logger.
     */
    public static boolean enabled = false;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Order matters here. loadConfig runs first because every later step reads config.logDir.
     * openLogger comes before enabled is set, so the static log methods never reach a null logger.
     * archiveOldLogs runs after today's directory exists, and that directory is skipped because
     * its name holds today's date. With a null info nothing is stored and logging stays off.
     */
    public void init(AppInfo info, Context context, LogConfig cfg) {
        if (info == null) {
            Log.d("error", "YHLogger Init Failed! Must set appInfo!");
            return;
        }
        appInfo = info;
        this.context = context;
        loadConfig(cfg);
        loadUploadList();
        loadFinishedList();
        openLogger();
        enabled = true;
        archiveOldLogs();
        fetchRemoteConfig();
    }

    /**
     * config.enabled is passed as the immediacy flag; before init the logger is null and the call
     * does nothing.
     */
    public void flush() {
        if (logger != null && config != null) {
            logger.flushLogs(config.enabled);
        }
    }

    /**
     * buildRequestUrl reads appInfo on every fetch, so the new uid is sent with the next config
     * request; before init the call is ignored.
     */
    public void setUid(String uid) {
        if (appInfo != null) {
            appInfo.uid = uid;
        }
    }

    // file to store log config info
    private void loadConfig(LogConfig cfg) {
        // A null cfg falls back to defaults whose logDir is "<filesDir>/logs".
        if (cfg == null) {
            config = new LogConfig(context);
        } else {
            config = cfg;
        }
        // Saved settings override cfg only for keys present in the file, so a file holding just
        // {"qsize":1024} changes queueSize alone.
        String configPath = String.format("%s/%s", config.logDir, "logger.info");
        File check = new File(configPath);
        if (check.exists()) {
            String content = readFile(check.getPath());
            try {
                JSONObject json = new JSONObject(content);
                if (json.has("mode")) {
                    config.enabled = json.getBoolean("mode");
                }
                if (json.has("qsize")) {
                    config.queueSize = json.getInt("qsize");
                }
                if (json.has("loglevel")) {
                    config.logLevel = json.getInt("loglevel");
                }
                if (json.has("flushlevel")) {
                    config.flushLevel = json.getInt("flushlevel");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries waiting to be zipped and uploaded, mirrored in upload.info; uploadPending always
     * tries the head first.
     */
    private List<UploadEntry> uploadList;
    /**
     * Entries already uploaded, or given up on because their source was missing or could not be
     * zipped, mirrored in finish.info; handleResponse uses it to avoid queuing the same id and
     * name again.
     */
    private List<UploadEntry> finishedList;
    /**
     * True while no upload is in flight; uploadPending clears it before starting work, and each
     * way out of an attempt sets it back.
     */
    private boolean uploading;

    // upload info list
    private void loadUploadList() {
        uploadList = new ArrayList<UploadEntry>();
        // Starts true so that the first uploadPending call, after the config fetch, may begin.
        uploading = true;
        String uploadPath = String.format("%s/%s", config.logDir, "upload.info");
        File check = new File(uploadPath);
        if (check.exists()) {
            String content = readFile(check.getPath());
            try {
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    // Array items that are not objects are skipped.
                    if (array.get(i) instanceof JSONObject) {
                        JSONObject json = (JSONObject) array.get(i);
                        String id = "";
                        if (json.has("id")) {
                            id = json.getString("id");
                        }
                        String date = "";
                        if (json.has("date")) {
                            date = json.getString("date");
                        }
                        String type = "";
                        if (json.has("type")) {
                            type = json.getString("type");
                        }
                        String name = "";
                        if (json.has("name")) {
                            name = json.getString("name");
                        }
                        // Missing keys become empty strings, so id and date are never null here
                        // and every object item is kept.
                        UploadEntry entry = new UploadEntry(id, date, type, name);
                        if (entry.id != null && entry.date != null) {
                            uploadList.add(entry);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For example, with loggerName "applog", appVer "2.1" and a time of 14:05, the file is
     * applog_2.1_<day>_1405.txt inside <logDir>/2.1_<day>, where <day> is yyyyMMdd.
     */
    private void openLogger() {
        String fileName = config.loggerName;
        String date = timestamp();
        String logFile = String.format("%s_%s_%s.txt", fileName, appInfo.appVer, date);
        // timestamp returns yyyyMMdd_HHmm, so the first 8 characters are the day.
        String day = date.length() > 8 ? date.substring(0, 8) : date;
        currentDir = String.format("%s_%s", appInfo.appVer, day);
        File check = new File(String.format("%s/%s", config.logDir, currentDir));
        if (!check.exists()) {
            check.mkdirs();
        }
        // A true config.enabled selects synchronous native logging, and false selects async mode
        // with queueSize as the queue length; the static mode is set before the new instance is
        // initialised.
        if (config.enabled) {
            YHLogger.enableSyncMode();
        } else {
            YHLogger.enableAsyncMode(config.queueSize);
        }
        logger = new YHLogger();
        // The file name includes the minute, so each reopening within one day starts a new file in
        // the same day directory.
        logger.init(fileName, String.format("%s/%s", check.getPath(), logFile), config.enabled);
        logger.setLevel(config.logLevel);
        logger.setFlushLevel(config.flushLevel);
    }

    /**
     * Called from init and from every rotateIfNewDay. The request runs on a worker thread, while
     * the response handling (config changes, list updates, starting uploads) runs on the main
     * thread through onPostExecute.
     */
    public void fetchRemoteConfig() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return requestConfig(params);
            }

            @Override
            protected void onPostExecute(String s) {
                handleResponse(s);
            }

            protected String requestConfig(String... params) {
                HttpURLConnection urlConnection = null;
                InputStream in = null;
                try {
                    // params[0] is the URL built by buildRequestUrl; the 5 second connect and read
                    // timeouts bound how long the worker waits.
                    URL uri = new URL(params[0]);
                    urlConnection = (HttpURLConnection) uri.openConnection();
                    urlConnection.setConnectTimeout(5 * 1000); // 5s
                    urlConnection.setReadTimeout(5 * 1000); // 5s
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    int statusCode = urlConnection.getResponseCode();
                    // On a non-200 status null is returned, and handleResponse starts the
                    // pending uploads on the main thread.
                    if (statusCode == 200) {
                        in = urlConnection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        StringBuffer response = new StringBuffer();
                        String line;
                        // readLine strips line breaks, so a multi-line body is joined into one
                        // string before decryption.
                        while ((line = br.readLine()) != null) {
                            response.append(line);
                        }
                        return response.toString();
                    } else {
                        Log.d("error", "YHLogger: encrypted request logServiceURL failure, error:" + urlConnection.getResponseMessage());
                    }
                } catch (IOException e) {
                    // Any I/O failure also ends in the null return below.
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return null;
            }

            protected void handleResponse(String res) {
                String key = "REPLACE_WITH_KEY";
                // The body is decrypted with the same key buildRequestUrl uses to encrypt the
                // query.
                String apiResponse = Tools.decryptAES(key, res);
                if (StringUtil.isEmpty(apiResponse)) {
                    uploadPending();
                }
                try {
                    // Keys in the response replace config values and are written to logger.info at
                    // once. The level, flush level and mode reach the native logger only when
                    // openLogger next runs, on a day change or the next init. Remote mode is the
                    // string "1", but it is stored as a JSON boolean.
                    JSONObject json = new JSONObject(apiResponse);
                    if (json.has("loglevel")) {
                        config.logLevel = json.getInt("loglevel");
                    }
                    if (json.has("flushlevel")) {
                        config.flushLevel = json.getInt("flushlevel");
                    }
                    if (json.has("mode")) {
                        config.enabled = json.getString("mode").equals("1");
                    }
                    if (json.has("qsize")) {
                        config.queueSize = json.getInt("qsize");
                    }
                    saveConfig();
                    // getJSONArray throws when "list" is absent; the catch below still starts
                    // pending uploads, and the settings saved above are kept.
                    JSONArray list = json.getJSONArray("list");
                    if (list != null && list.length() > 0) {
                        List<UploadEntry> newUploaded = new ArrayList<UploadEntry>();
                        for (int i = 0; i < list.length(); i++) {
                            // An item of type "all" queues every day directory and every older
                            // zip, and "day" queues only names containing the item's date. The
                            // type match ignores case, and any other type, or a missing one, adds
                            // nothing.
                            JSONObject currentItem = (JSONObject) list.get(i);
                            String type = "";
                            if (currentItem.has("type")) {
                                type = currentItem.getString("type").toLowerCase();
                            }
                            if (type.equals("all")) {
                                newUploaded.addAll(collectAll(currentItem));
                            } else if (type.equals("day")) {
                                newUploaded.addAll(collectByDate(currentItem));
                            }
                        }
                        // Matching uses id and name only. For example, if finishedList holds id
                        // "a" with name "2.1_X.zip", a new entry with the same pair is dropped,
                        // but the same name under id "b" is queued again.
                        if (newUploaded.size() > 0) {
                            // new uploaded file has exist in already uploaded list
                            synchronized (finishedList) {
                                if (finishedList.size() > 0) {
                                    // so filter the exist items
                                    List<UploadEntry> needMoveUpload = new ArrayList<UploadEntry>();
                                    for (UploadEntry newEntry : newUploaded) {
                                        for (UploadEntry uploadEntry : finishedList) {
                                            if (uploadEntry.id.equals(newEntry.id) && uploadEntry.name.equals(newEntry.name)) {
                                                needMoveUpload.add(newEntry);
                                                break;
                                            }
                                        }
                                    }
                                    newUploaded.removeAll(needMoveUpload);
                                }
                            }
                        }
                        if (newUploaded.size() > 0) {
                            // add new uploaded file to upload list
                            synchronized (uploadList) {
                                if (uploadList.size() > 0) {
                                    List<UploadEntry> duplicate = new ArrayList<UploadEntry>();
                                    for (UploadEntry newEntry : newUploaded) {
                                        // filter the exist items
                                        for (UploadEntry uploadEntry : uploadList) {
                                            if (uploadEntry.id.equals(newEntry.id) && uploadEntry.name.equals(newEntry.name)) {
                                                duplicate.add(newEntry);
                                                break;
                                            }
                                        }
                                    }
                                    newUploaded.removeAll(duplicate);
                                }
                            }
                            if (newUploaded.size() > 0) {
                                // New entries go to the tail, behind older pending ones, and
                                // upload.info is rewritten before uploading starts.
                                uploadList.addAll(newUploaded);
                                saveUploadList();
                            }
                        }
                    }
                    // Runs after every parsed response, even if nothing was added, so entries left
                    // over from earlier runs resume.
                    uploadPending();
                } catch (JSONException e) {
                    uploadPending();
                    e.printStackTrace();
                }
            }

        }.execute(buildRequestUrl());
    }

    /**
     * Works on the head entry; the gate returns when the queue is empty or an upload is in flight.
     * When an entry is retired without an upload, the method calls itself synchronously for the
     * next one, so a run of such entries recurses once per entry.
     */
    private void uploadPending() {
        if (uploadList.size() == 0 || !uploading) {
            return;
        }
        uploading = false;
        final UploadEntry entry;
        synchronized (uploadList) {
            entry = uploadList.get(0);
        }
        final String zipFileName = entry.name;
        // Queued names end in ".zip", and removing that suffix gives the source folder:
        // "2.1_X.zip" gives source <logDir>/2.1_X and zip <logDir>/2.1_X.zip. A name without
        // ".zip" is treated as the folder itself.
        final String logFileName = entry.name.indexOf(".zip") >= 0 ? entry.name.substring(0, entry.name.indexOf(".zip")) : zipFileName;
        final String srcPath = String.format("%s/%s", config.logDir, logFileName);
        final String zipPath = String.format("%s.zip", srcPath);
        final File src = new File(srcPath);
        final File dest = new File(zipPath);

        // While the source folder still exists it is zipped again, replacing any older zip, so the
        // upload has the folder's current contents. When only the zip exists, as after
        // archiveOldLogs, it is sent as is.
        if (src.exists()) {
            if (dest.exists()) {
                SystemUtils.deleteFile(dest);
            }
            File zipFile = ZipUtils.zipWithPassword(srcPath, zipPath, "");
            // When zipWithPassword returns null the entry is retired to the finished list and the
            // next entry is tried.
            if (zipFile == null) {
                Log.d("error", "Zip File failed!:" + zipPath);
                moveToFinished(entry);
                uploading = true;
                uploadPending();
                return;
            }
        }

        // With neither folder nor zip present the entry is retired, so it does not block the head
        // of the queue.
        if (!dest.exists()) {
            Log.d("info", "zip file doesn't exist!:" + zipPath);
            moveToFinished(entry);
            uploading = true;
            uploadPending();
            return;
        }
        // The upload runs on a worker thread; entry and dest are final, so the callbacks act on
        // this attempt's entry.
        new AsyncTask<String, Void, PutObjectResult>() {

            @Override
            protected PutObjectResult doInBackground(String... strings) {
                return uploadEntryFile(strings);
            }

            @Override
            protected void onPostExecute(PutObjectResult putObjectResult) {
                onUploadResult(putObjectResult);
            }

            protected PutObjectResult uploadEntryFile(String[] params) {
                PutObjectResult result = null;
                try {
                    S3StorageClient s3Client = new S3StorageClient();
                    // The client is initialised only when getS3Client returns null.
                    if (s3Client.getS3Client() == null) {
                        s3Client.initClient();
                    }
                    String mBucket = "sample.aws.app.logs";
                    if (!s3Client.getS3Client().doesBucketExist(mBucket)) {
                        s3Client.getBucket(mBucket);
                    }
                    String os = "Android";
                    // The remote folder uses the upload day, not the log's day, so the object key
                    // is <appVer>/Android/<uploadDay>/<udid>/<zip name>.
                    String date = DateUtils.formatDate(new Date(), "yyyyMMdd");
                    String udid = appInfo.udid;
                    //build one storage folder
                    String dirPath = String.format("%s/%s/%s/%s/", appInfo.appVer, os, date, udid);
                    result = s3Client.uploadFile(mBucket, dirPath, dest.getName(), dest);
                    s3Client.setObjectAcl(mBucket, dirPath + dest.getName(), CannedAccessControlList.Private);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            // On failure the entry stays at the head and the gate reopens without a retry; the
            // next config response that calls uploadPending tries it again.
            protected void onUploadResult(PutObjectResult putObjectResult) {
                if (putObjectResult != null) {
                    moveToFinished(entry);
                    uploading = true;
                    uploadPending();
                } else {
                    uploading = true;
                }
            }
        }.execute();
    }

    /**
     * remove uses reference equality because UploadEntry defines no equals; that works here
     * because entry is the object taken from the list head. Both files are rewritten on every
     * move, keeping them in step with memory.
     */
    private void moveToFinished(UploadEntry entry) {
        synchronized (uploadList) {
            uploadList.remove(entry);
            finishedList.add(entry);
            saveUploadList();
            saveFinishedList();
        }
    }

    /**
     * Writes the same keys loadConfig reads, with mode stored as a boolean.
     */
    private void saveConfig() {
        try {
            String folder = config.logDir;
            File check = new File(folder);
            if (!check.exists()) {
                check.mkdirs();
            }
            String uploadPath = String.format("%s/%s", config.logDir, "logger.info");
            JSONObject object = new JSONObject();
            object.put("mode", config.enabled);
            object.put("qsize", config.queueSize);
            object.put("loglevel", config.logLevel);
            object.put("flushlevel", config.flushLevel);
            writeFile(object.toString(), uploadPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUploadList() {
        try {
            String folder = config.logDir;
            File check = new File(folder);
            if (!check.exists()) {
                check.mkdirs();
            }
            // Rewrites the whole file from the in-memory list each time; on error the stack trace
            // is printed and the in-memory list stays as it is.
            String uploadPath = String.format("%s/%s", folder, "upload.info");
            File info = new File(uploadPath);
            if (!info.exists()) {
                info.createNewFile();
            }
            JSONArray json = new JSONArray();
            for (UploadEntry entry : uploadList) {
                json.put(new JSONObject(entry.toJson()));
            }
            writeFile(json.toString(), uploadPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // finished upload list
    private void loadFinishedList() {
        finishedList = new ArrayList<UploadEntry>();
        String uploadPath = String.format("%s/%s", config.logDir, "finish.info");
        File check = new File(uploadPath);
        if (check.exists()) {
            String content = readFile(check.getPath());
            try {
                JSONArray array = new JSONArray(content);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    String id = "";
                    if (json.has("id")) {
                        id = json.getString("id");
                    }
                    String date = "";
                    if (json.has("date")) {
                        date = json.getString("date");
                    }
                    String type = "";
                    if (json.has("type")) {
                        type = json.getString("type");
                    }
                    String name = "";
                    if (json.has("name")) {
                        name = json.getString("name");
                    }
                    UploadEntry entry = new UploadEntry(id, date, type, name);
                    if (entry.id != null && entry.date != null) {
                        finishedList.add(entry);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    private void saveFinishedList() {
        try {
            // Rewrites finish.info from finishedList in the same JSON array form that
            // loadFinishedList reads.
            String uploadPath = String.format("%s/%s", config.logDir, "finish.info");
            File info = new File(uploadPath);
            if (!info.exists()) {
                info.createNewFile();
            }
            JSONArray json = new JSONArray();
            for (UploadEntry entry : finishedList) {
                json.put(new JSONObject(entry.toJson()));
            }
            writeFile(json.toString(), uploadPath);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the file's contents rather than appending (append is false), creating missing
     * parent folders and the file first; errors are logged and dropped.
     */
    private void writeFile(String data, String filePath) {
        try {
            File each_file = new File(filePath);
            if (!each_file.exists()) {
                Log.d("TestFile", "Create the file:" + filePath);
                each_file.getParentFile().mkdirs();
                each_file.createNewFile();
            }

            Writer out = new FileWriter(filePath, false);

            try {
                out.write(data);
            } finally {
                out.close();
            }

        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    public static void debug(String tag, String log) {
        if (enabled) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            String message = log;
            if (elements.length >= 2) {
                message = String.format("[%s, %s, %s, %d]:%s", tag, elements[2].getFileName(), elements[2].getMethodName(), elements[2].getLineNumber(), log);
            }
            getInstance().logger.debug(message, getInstance().config.enabled);
        }
    }

    /**
     * Builds the same caller prefix as debug, but writes at error level.
     */
    public static void error(String tag, String log) {
        if (enabled) {
            Exception e = new Exception();
            StackTraceElement[] elements = e.getStackTrace();
            String message = log;
            if (elements.length >= 2) {
                message = String.format("[%s, %s, %s, %d]:%s", tag, elements[2].getFileName(), elements[2].getMethodName(), elements[2].getLineNumber(), log);
            }
            getInstance().logger.error(message, getInstance().config.enabled);
        }
    }

    /**
     * Uses local time, so 14:05 ends in "_1405"; callers take the first 8 characters as the day
     * key.
     */
    private String timestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
        Date now = new Date();
        return sdf.format(now);
    }

    @Nullable
    private static String readFile(String path) {
        File file = new File(path);
        String content = null;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int len = in.available();
                byte[] buffer = new byte[len];
                in.read(buffer);
                content = new String(buffer, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    @Nullable
    private String buildRequestUrl() {
        String urlAddress = "http://config.example/log/v1";
        String data = "";
        Map dict = appInfo.toMap();
        for (Object key : dict.keySet()) {
            if (!data.isEmpty()) {
                data += "&";
            }
            data += String.format("%s=%s", key, dict.get(key));
        }
        String key = "REPLACE_WITH_KEY";
        String encrypted = Tools.encryptAES(key, data);
        String urlStr;
        try {
            urlStr = String.format("%s?%s", urlAddress, encrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
            urlStr = null;
        }
        return urlStr;
    }

    /**
     * For each directory in logDir whose name lacks today's yyyyMMdd, any zip of the same name is
     * removed first, then the directory is zipped. After a successful zip the directory is passed
     * to SystemUtils.deleteFile; after a failed one, any partial zip is removed and the directory
     * is kept. Plain files are left alone.
     */
    private void archiveOldLogs() {
        File files = new File(config.logDir);
        File[] dirs = files.listFiles();
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i].isDirectory()) {
                String src = dirs[i].getPath();
                if (!dirs[i].getName().contains(timestamp().substring(0, 8))) {
                    String dest = String.format("%s.zip", src);
                    File checkDest = new File(dest);
                    if (checkDest.exists()) {
                        File deleteFile = new File(dest);
                        SystemUtils.deleteFile(deleteFile);
                    }
                    File out = ZipUtils.zipWithPassword(src, dest, "");
                    if (out != null) {
                        SystemUtils.deleteFile(dirs[i]);
                    } else {
                        Log.d("error", "Zip File failed!");
                        if (checkDest.exists()) {
                            File deleteFile = new File(dest);
                            SystemUtils.deleteFile(deleteFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the request item's fields into one entry per directory, named "<dir>.zip", and per
     * zip file not from today. It sets date only when the name splits on "_" into exactly two
     * parts: directory "2.1_<day>" gives date "<day>", while zip "2.1_<day>.zip" gives
     * "<day>.zip". Directories are taken regardless of date, today's included.
     */
    private List collectAll(JSONObject json) {
        List<UploadEntry> newUploaded;
        try {
            File folder = new File(config.logDir);
            File[] items = folder.listFiles();
            newUploaded = new ArrayList<UploadEntry>();
            String today = timestamp().substring(0, 8);
            for (int j = 0; j < items.length; j++) {
                File each_item = new File(items[j].getPath());
                JSONObject newJson;
                if (each_item.isDirectory()) {
                    newJson = new JSONObject(json.toString());
                    newJson.put("name", String.format("%s.zip", each_item.getName()));
                    String[] dirName = each_item.getName().split("_");
                    if (dirName.length == 2) {
                        newJson.put("date", dirName[1]);
                    }
                    String id = "";
                    if (newJson.has("id")) {
                        id = newJson.getString("id");
                    }
                    String date = "";
                    if (newJson.has("date")) {
                        date = newJson.getString("date");
                    }
                    String type = "";
                    if (newJson.has("type")) {
                        type = newJson.getString("type");
                    }
                    String name = "";
                    if (newJson.has("name")) {
                        name = newJson.getString("name");
                    }
                    UploadEntry newEntry = new UploadEntry(id, date, type, name);
                    newUploaded.add(newEntry);
                } else {
                    if (each_item.getName().endsWith(".zip") &&
                            !each_item.getName().contains(today)) {
                        newJson = new JSONObject(json.toString());
                        newJson.put("name", each_item.getName());
                        String[] dirName = each_item.getName().split("_");
                        if (dirName.length == 2) {
                            newJson.put("date", dirName[1]);
                        }
                        String id = "";
                        if (newJson.has("id")) {
                            id = newJson.getString("id");
                        }
                        String date = "";
                        if (newJson.has("date")) {
                            date = newJson.getString("date");
                        }
                        String type = "";
                        if (newJson.has("type")) {
                            type = newJson.getString("type");
                        }
                        String name = "";
                        if (newJson.has("name")) {
                            name = newJson.getString("name");
                        }
                        UploadEntry newEntry = new UploadEntry(id, date, type, name);
                        newUploaded.add(newEntry);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error drops every entry collected so far and returns an empty list.
            e.printStackTrace();
            newUploaded = new ArrayList<UploadEntry>();
        }
        return newUploaded;
    }

    /**
     * Works like collectAll but keeps only names containing the item's "date", and the entry's
     * date stays as the config sent it. The match is a substring match, so a value like yyyyMM
     * selects every day of that month. Without "date", getString throws and the result is empty.
     */
    private List collectByDate(JSONObject json) {
        List<UploadEntry> newUploaded;
        try {
            File folder = new File(config.logDir);
            File[] items = folder.listFiles();
            String date = json.getString("date");
            newUploaded = new ArrayList<UploadEntry>();
            String today = timestamp().substring(0, 8);
            for (int j = 0; j < items.length; j++) {
                File each_item = new File(items[j].getPath());
                JSONObject newJson;
                if (each_item.getName().contains(date)) {
                    String name = "";
                    if (each_item.isDirectory()) {
                        newJson = new JSONObject(json.toString());
                        newJson.put("name", String.format("%s.zip", each_item.getName()));
                        String id = "";
                        if (newJson.has("id")) {
                            id = newJson.getString("id");
                        }
                        String fileDate = "";
                        if (newJson.has("date")) {
                            fileDate = newJson.getString("date");
                        }
                        String type = "";
                        if (newJson.has("type")) {
                            type = newJson.getString("type");
                        }
                        if (newJson.has("name")) {
                            name = newJson.getString("name");
                        }
                        UploadEntry newEntry = new UploadEntry(id, fileDate, type, name);
                        newUploaded.add(newEntry);
                    } else {
                        if (each_item.getName().endsWith(".zip") &&
                                !each_item.getName().contains(today)) {
                            newJson = new JSONObject(json.toString());
                            newJson.put("name", each_item.getName());
                            String id = "";
                            if (newJson.has("id")) {
                                id = newJson.getString("id");
                            }
                            String fileDate = "";
                            if (newJson.has("date")) {
                                fileDate = newJson.getString("date");
                            }
                            String type = "";
                            if (newJson.has("type")) {
                                type = newJson.getString("type");
                            }
                            name = "";
                            if (newJson.has("name")) {
                                name = newJson.getString("name");
                            }
                            UploadEntry newEntry = new UploadEntry(id, fileDate, type, name);
                            newUploaded.add(newEntry);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            newUploaded = new ArrayList<UploadEntry>();
        }
        return newUploaded;
    }

    /**
     * Returns early until init has opened a logger. When the day has changed, the native logger is
     * released and openLogger makes the new day's directory and file, using the current config.
     * The remote config is fetched again either way; archiveOldLogs is not run here.
     */
    public void rotateIfNewDay() {
        if (appInfo == null ||
                currentDir == null ||
                logger == null) {
            return ;
        }
        String date = timestamp();
        String day = date.length() > 8 ? date.substring(0, 8) : date;
        String logDir = String.format("%s_%s", appInfo.appVer, day);
        if (!currentDir.equals(logDir)) {
            logger.release();
            logger = null;
            openLogger();
        }
        fetchRemoteConfig();
    }

}
