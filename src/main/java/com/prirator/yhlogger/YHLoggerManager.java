/*
 * Writes app logs through a YHLogger into one folder per app version and day, then zips earlier
 * days' folders and uploads them to an Amazon S3 bucket when a remote configuration service asks
 * for them. startLogger must run first. It loads settings and the persisted task lists, opens
 * today's logger, archives older folders and fetches the remote configuration. That fetch turns
 * "all" and "day" requests into upload tasks, drops any already pending or finished, and starts
 * uploadLogFile, which sends one zip at a time. Pending tasks, finished tasks and logger settings
 * are kept as JSON in upload.info, finish.info and logger.info under configure.loggerPath, so they
 * survive restarts.
 */
package com.prirator.yhlogger;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.prirator.yhlogger.utils.CompressUtil;
import com.prirator.yhlogger.utils.FileStorageUtil;
import com.prirator.yhlogger.utils.SystemUtil;
import com.prirator.yhlogger.utils.Tools;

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

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Logger Manager
 * <p>
 * The Logger Manager takes charge of the communication with server, tasks management and file archiving and uploading.
 */

public class YHLoggerManager {
    /**
     * Master switch for the static log methods; startLogger sets it true, and until then every
     * logX call returns without touching yhLogger, which would still be null.
     */
    public static boolean OPEN_LOG = false;

    // Private Data
    private static YHLoggerManager yhLoggerManager = null;
    /**
     * Logger writing to today's file; createLogger replaces it, and onActivityResumed releases it
     * and builds a new one when the day changes.
     */
    private YHLogger yhLogger = null;
    /**
     * Settings in use: the passed or default configure, overlaid by logger.info at start and by
     * the server reply later; loggerPath in it is the root for every file this class reads or
     * writes.
     */
    private YHLoggerConfigure configure = null;
    private YHLoggerAppInfo appInfo = null;
    /**
     * Name of today's log folder, "<appVersion>_<yyyyMMdd>", kept so onActivityResumed can tell
     * when the day has rolled over.
     */
    private String currentLogDirectory;

    // Upload Tasks Management
    private List<YHLoggerUploadTask> uploadTaskList;
    /**
     * Finished tasks, mirrored in finish.info; with the pending upload list (mirrored in
     * upload.info) it filters new server tasks by uploadId and fileName so nothing already queued
     * or uploaded is queued again.
     */
    private List<YHLoggerUploadTask> finishTaskList;
    /**
     * Gate that keeps a single upload in flight: uploadLogFile clears it before starting and sets
     * it again only when that attempt ends or its task is dropped.
     */
    private boolean enableUpload;

    // Context
    private Context mCtx;

    /**
     * Names of the three JSON state files, each resolved as "<loggerPath>/<name>".
     */
    private static final String kUploadInfoName = "upload.info";
    private static final String kFinishInfoName = "finish.info";
    private static final String kLoggerInfoName = "logger.info";
    /**
     * Same key for encrypting the request query in createLogConfigureRequestEncryptedUrl and
     * decrypting the reply in getLogConfigure, so both sides must agree on it.
     */
    private static final String HFAESHttpDNS128Key = "AES_KEY_16_BYTES";
    /**
     * Base of the configuration request; the encrypted query is appended after "?".
     */
    private static final String kLogServiceURL = "http://config.example/log/v1";
    /**
     * Bucket for uploaded zips; doInBackground creates it if the storage connection reports it
     * missing.
     */
    private static final String bucketName = "example.app.logs";

    /**
     * Lazily creates the shared instance on first call; the static logX methods reach the logger
     * through it.
     */
    public static YHLoggerManager getInstance() {
        if (yhLoggerManager == null) {
            yhLoggerManager = new YHLoggerManager();
        }

        return yhLoggerManager;
    }

    /**
     * Start The Loggers Acquiring configuration from network first and creating actual files for logging, managing tasks for uploading all kinds of logs
     *
     * @param inAppInfo       Identifiers of an App User
     * @param inContext       Context
     * @param inConfigure     Local Configuration File
     */

    public void startLogger(YHLoggerAppInfo inAppInfo, Context inContext, YHLoggerConfigure inConfigure) {
        // Without appInfo nothing starts: OPEN_LOG stays false and every field stays unset, so
        // later calls to flush or onActivityResumed would hit null fields.
        if (inAppInfo == null) {
            Log.d("error", "YHLogger Init Failed! Must set appInfo!");
        } else {
            appInfo = inAppInfo;
            // Context must be stored before loadLogConfigure, whose default YHLoggerConfigure is
            // built from mCtx when no configure is passed.
            mCtx = inContext;
            OPEN_LOG = true;

            // Load and get the configurations
            loadLogConfigure(inConfigure);
            // Load the Finish Tasks List and Current Tasks List
            loadUploadConfigure();
            // Order matters: loggerPath comes from the configure loaded first; createLogger makes
            // today's folder before archiveLogFiles, which skips that folder by name; the network
            // step runs last because its result needs both task lists.
            loadFinishTaskList();

            // Make Real Loggers
            createLogger();

            // Archive old log files if any
            archiveLogFiles();

            // Request configuration from the network
            getLogConfigure();
        }
    }

    /**
     * update user info
     *
     * @param inUid user id
     */

    public void setUid(String inUid) {
        if (appInfo != null) {
            appInfo.uid = inUid;
        }
    }

    /**
     * flush data to hard disk
     */

    public void flush() {
        // Needs startLogger first, since yhLogger and configure are both null until then.
        yhLogger.flushLogs(configure.enableAsyncMode);
    }

    /**
     * Archive log folders except today's and delete the source folders; a failed archive's zip file is deleted
     */

    private void archiveLogFiles() {
        // Walks the direct children of loggerPath; only directories are archived, and zip and info
        // files are left untouched here.
        File file = new File(configure.loggerPath);
        File[] array = file.listFiles();

        for (int i = 0; i < array.length; i++) {
            if (array[i].isDirectory()) {
                String dirName = array[i].getPath();
                // todayFormatString gives a 13-character "yyyyMMdd_HHmm"; its first 8 characters
                // are the day, matching the suffix of folder names made by createLogger.
                String currToday = todayFormatString().substring(0, 8);
                // Today's folder is still being written, so it is never zipped; a folder
                // "<version>_<day>" is archived only when its name lacks today's day.
                if (!array[i].getName().contains(currToday)) {
                    String zipFileName = String.format("%s.zip", dirName);
                    // archive only those folders
                    String zipedFile = CompressUtil.zip(dirName, zipFileName, "");
                    // CompressUtil.zip returns null on failure; only on success is the source
                    // folder removed, so a failed day keeps its raw logs for a later try.
                    if (zipedFile != null) {
                        File dirFile = array[i];
                        // delete the source directory
                        SystemUtil.deleteAllFilesOfDir(dirFile);
                    } else {
                        // A partial zip left by the failed attempt is removed so uploadLogFile
                        // will not pick up an incomplete archive.
                        Log.d("error", "Zip File failed!");
                        // delete the corresponding zip file if it has
                        File zippedFile = new File(zipFileName);
                        if (zippedFile.exists()) {
                            SystemUtil.deleteAllFilesOfDir(zippedFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * Get qualified log tasks(including folders) for uploading
     *
     * @param dataTask Task Data
     * @return Tasks that all as much as possible should be uploaded
     */

    private List createAllLogTasks(JSONObject dataTask) {
        // Builds one task per log folder (named as its future "<folder>.zip") and per past day's
        // zip file, each carrying the id and type of the server request; a JSON error yields an
        // empty list.
        List<YHLoggerUploadTask> taskList = null;
        String uploadId = "";
        String uploadDate = "";
        String uploadType = "";
        String uploadName = "";

        try {
            File directory = new File(configure.loggerPath);
            File[] fileArray = directory.listFiles();
            taskList = new ArrayList<YHLoggerUploadTask>();
            String currToday = todayFormatString().substring(0, 8);
            for (int i = 0; i < fileArray.length; i++) {
                File file = new File(fileArray[i].getPath());
                if (file.isDirectory()) {
                    // make copy of a new JSON Object
                    JSONObject dataDirectoryTask = new JSONObject(dataTask.toString());
                    // amendments(name and date) are made in the copy
                    dataDirectoryTask.put("name", String.format("%s.zip", file.getName()));
                    // Folder names are "<appVersion>_<yyyyMMdd>", so a two-part split takes the
                    // date from the name; if appVersion contains "_" the split is longer and the
                    // request's own date, if any, stays.
                    String[] nameInfo = file.getName().split("_");
                    if (nameInfo.length == 2) {
                        dataDirectoryTask.put("date", nameInfo[1]);
                    }

                    if (dataDirectoryTask.has("id")) {
                        uploadId = dataDirectoryTask.getString("id");
                    } else {
                        uploadId = "";
                    }
                    if (dataDirectoryTask.has("date")) {
                        uploadDate = dataDirectoryTask.getString("date");
                    } else {
                        uploadDate = "";
                    }
                    if (dataDirectoryTask.has("type")) {
                        uploadType = dataDirectoryTask.getString("type");
                    } else {
                        uploadType = "";
                    }
                    if (dataDirectoryTask.has("name")) {
                        uploadName = dataDirectoryTask.getString("name");
                    } else {
                        uploadName = "";
                    }

                    YHLoggerUploadTask task = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                    taskList.add(task);
                } else if (file.getName().endsWith(".zip") && !file.getName().contains(currToday)) {
                    JSONObject dataDirectoryTask = new JSONObject(dataTask.toString());
                    dataDirectoryTask.put("name", file.getName());
                    String[] nameInfo = file.getName().split("_");
                    if (nameInfo.length == 2) {
                        dataDirectoryTask.put("date", nameInfo[1]);
                    }

                    if (dataDirectoryTask.has("id")) {
                        uploadId = dataDirectoryTask.getString("id");
                    } else {
                        uploadId = "";
                    }
                    if (dataDirectoryTask.has("date")) {
                        uploadDate = dataDirectoryTask.getString("date");
                    } else {
                        uploadDate = "";
                    }
                    if (dataDirectoryTask.has("type")) {
                        uploadType = dataDirectoryTask.getString("type");
                    } else {
                        uploadType = "";
                    }
                    if (dataDirectoryTask.has("name")) {
                        uploadName = dataDirectoryTask.getString("name");
                    } else {
                        uploadName = "";
                    }

                    YHLoggerUploadTask task = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                    taskList.add(task);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error any tasks gathered so far are dropped and an empty list is returned,
            // so the caller adds nothing for this request.
            taskList = new ArrayList<YHLoggerUploadTask>();
        }

        return taskList;
    }

    /**
     * Get qualified log tasks for uploading
     *
     * @param dataTask Task Data
     * @return Log tasks for uploading which are all valid
     */

    private List createDayLogTasks(JSONObject dataTask) {
        // Same as createAllLogTasks, but only for files whose names contain the request's date; a
        // request without "date" throws in getString and ends in the empty list below.
        List<YHLoggerUploadTask> taskList = null;
        try {
            File directory = new File(configure.loggerPath);
            File[] fileArray = directory.listFiles();
            String date = dataTask.getString("date");
            String uploadId = "";
            String uploadDate = "";
            String uploadType = "";
            String uploadName = "";

            taskList = new ArrayList<YHLoggerUploadTask>();
            String currToday = todayFormatString().substring(0, 8);

            for (int i = 0; i < fileArray.length; i++) {
                File file = new File(fileArray[i].getPath());
                // Plain substring match: a date of "yyyyMMdd" matches both "<version>_yyyyMMdd"
                // and "<version>_yyyyMMdd.zip", so a day's folder and its zip can both yield tasks
                // with the same name.
                if (file.getName().contains(date)) {
                    // Add a Folder
                    if (file.isDirectory()) {
                        JSONObject dataDirectoryTask = new JSONObject(dataTask.toString());
                        // amendments(name) are made in the copy
                        dataDirectoryTask.put("name", String.format("%s.zip", file.getName()));
                        if (dataDirectoryTask.has("id")) {
                            uploadId = dataDirectoryTask.getString("id");
                        } else {
                            uploadId = "";
                        }
                        if (dataDirectoryTask.has("date")) {
                            uploadDate = dataDirectoryTask.getString("date");
                        } else {
                            uploadDate = "";
                        }
                        if (dataDirectoryTask.has("type")) {
                            uploadType = dataDirectoryTask.getString("type");
                        } else {
                            uploadType = "";
                        }
                        if (dataDirectoryTask.has("name")) {
                            uploadName = dataDirectoryTask.getString("name");
                        } else {
                            uploadName = "";
                        }
                        YHLoggerUploadTask task = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                        taskList.add(task);
                    }
                    // Add a ZIP file
                    else if (file.getName().endsWith(".zip") && !file.getName().contains(currToday)) {
                        JSONObject dataDirectoryTask = new JSONObject(dataTask.toString());
                        dataDirectoryTask.put("name", file.getName());

                        if (dataDirectoryTask.has("id")) {
                            uploadId = dataDirectoryTask.getString("id");
                        } else {
                            uploadId = "";
                        }
                        if (dataDirectoryTask.has("date")) {
                            uploadDate = dataDirectoryTask.getString("date");
                        } else {
                            uploadDate = "";
                        }
                        if (dataDirectoryTask.has("type")) {
                            uploadType = dataDirectoryTask.getString("type");
                        } else {
                            uploadType = "";
                        }
                        if (dataDirectoryTask.has("name")) {
                            uploadName = dataDirectoryTask.getString("name");
                        } else {
                            uploadName = "";
                        }
                        YHLoggerUploadTask task = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                        taskList.add(task);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            taskList = new ArrayList<YHLoggerUploadTask>();
        }

        return taskList;
    }

    /**
     * Returns the config URL with the app info query encrypted, for example "k1=v1&k2=v2"
     * encrypted and appended after "?"; the query order follows the map's key order.
     */
    @Nullable
    private String createLogConfigureRequestEncryptedUrl() {
        // plaintext query of "key=value&key=value..."
        String parameters = "";
        // requestMap supplies the identifiers sent to the service; appInfo must be set, which
        // startLogger guarantees before getLogConfigure runs.
        Map appInfoRequestMap = appInfo.requestMap();
        for (Object key : appInfoRequestMap.keySet()) {
            if (!parameters.isEmpty()) {
                parameters += "&";
            }
            // Values are inserted as is, without URL encoding, because the whole string is
            // encrypted before it reaches the URL.
            parameters += String.format("%s=%s", key, appInfoRequestMap.get(key));
        }

        // encrypt parameters
        String encryptedParameters = Tools.encryptAES(HFAESHttpDNS128Key, parameters);

        // build url
        String encryptedUrl = null;
        try {
            // Formatting failure leaves encryptedUrl null, which the @Nullable return signals to
            // the caller.
            encryptedUrl = String.format("%s?%s", kLogServiceURL, encryptedParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedUrl;
    }

    /**
     * create an  Logger
     */

    private void createLogger() {
        // fetch local logger attributes
        String loggerName = configure.logName;
        // One timestamp feeds both names, so the file "<logName>_<appVersion>_yyyyMMdd_HHmm.txt"
        // always sits in the folder of the same day.
        String real_ymd_hm = todayFormatString();
        String fileName = String.format("%s_%s_%s.txt", loggerName, appInfo.appVersion, real_ymd_hm);
        // Guards the substring: a timestamp shorter than 8 characters is used whole instead of
        // throwing.
        String real_ymd = real_ymd_hm.length() > 8 ? real_ymd_hm.substring(0, 8) : real_ymd_hm;
        // Stored in the field so onActivityResumed can compare it against the current day's name.
        currentLogDirectory = String.format("%s_%s", appInfo.appVersion, real_ymd);
        String filePath = String.format("%s/%s", configure.loggerPath, currentLogDirectory);

        // Open a Log Directory
        File file = new File(filePath);
        if (!file.exists()) {
            // mkdirs also creates loggerPath itself when it is missing, since it is the parent of
            // this folder.
            file.mkdirs();
        }

        // Set the logger mode from the configuration; as in LogManager, "mode" true ("1" from the
        // server) selects sync mode and is passed on as isImmediately
        if (configure.enableAsyncMode == true) {
            YHLogger.enableSyncMode();
        } else {
            // asyncQueueSize, from local defaults, logger.info or the server's "qsize", sets the
            // queue length of this mode.
            YHLogger.enableAsyncMode(configure.asyncQueueSize);
        }

        // Create a coming true C/C++ logger
        yhLogger = new YHLogger();

        // The sync or async flag is passed again to init, so the mode chosen above and the one the
        // instance uses come from the same configure value.
        yhLogger.init(loggerName, String.format("%s/%s", file.getPath(), fileName), configure.enableAsyncMode);

        // Level and flush level apply to this instance only; values changed later by the server
        // take effect when the next logger is created.
        yhLogger.setLevel(configure.logLevel);

        yhLogger.setFlushLevel(configure.flushOnLevel);
    }

    /**
     * Upload file include all files in folder and zip file
     */

    private void uploadLogFile() {
        // Returns at once with nothing pending or while another upload is running, so repeated
        // calls from getLogConfigure or onPostExecute never start two uploads.
        if (uploadTaskList.size() == 0)
            return;
        if (!enableUpload)
            return;
        // Cleared before any work; every path below must set it back to true, or no later upload
        // would run.
        enableUpload = false;

        YHLoggerUploadTask task;
        // Always the head of the list; a failed upload leaves it there, so the next call retries
        // the same task first.
        synchronized (uploadTaskList) {
            task = uploadTaskList.get(0);
        }

        String fileName = task.fileName;
        // Task names are "<folder>.zip"; removing the suffix recovers the folder path, and zipPath
        // is rebuilt from it.
        if (task.fileName.indexOf(".zip") >= 0) {
            fileName = task.fileName.substring(0, task.fileName.indexOf(".zip"));
        }

        String folderPath = String.format("%s/%s", configure.loggerPath, fileName);
        String zipPath = String.format("%s.zip", folderPath);

        final File folderFile = new File(folderPath);
        final File zipFile = new File(zipPath);

        // need to be zipped
        if (folderFile.exists()) {
            // A folder still on disk is zipped now; this covers today's folder, which
            // archiveLogFiles never zips, but the folder itself is kept.
            String zipedFile = CompressUtil.zip(folderPath, zipPath, "");
            if (zipedFile == null) {
                Log.d("error", "Zip File failed!:" + zipPath);
                // delete the corresponding zip file if it has
                if (zipFile.exists()) {
                    SystemUtil.deleteAllFilesOfDir(zipFile);
                }
                // delete current error upload task
                deleteUploadTask(task);
                // upload the next record
                enableUpload = true;
                // After dropping a task whose zip failed, recursion moves straight to the next
                // pending task; each step removes one task, so the chain ends once the list is
                // empty.
                uploadLogFile();
                return;
            }
        }

        // Neither folder nor zip exists (already removed, or never existed): the task is moved to
        // the finished list so it is not retried forever.
        if (!zipFile.exists()) {
            Log.d("info", "zip file doesn't exist!:" + zipPath);
            // delete task with non existed file
            deleteUploadTask(task);
            // upload the next record
            enableUpload = true;
            uploadLogFile();
            return;
        }

        // Same instance as the list head, so deleteUploadTask removes exactly this entry when the
        // upload succeeds.
        final YHLoggerUploadTask upTask = task;
        AsyncTask<String, Void, PutObjectResult> resultTask = new AsyncTask<String, Void, PutObjectResult>() {
            @Override
            protected PutObjectResult doInBackground(String... urls) {
                // upload object
                FileStorageUtil fsu = new FileStorageUtil();
                // Runs on a background thread; the connection is created only when FileStorageUtil
                // has none yet.
                if (fsu.getConnect() == null) {
                    fsu.creatConnect();
                }

                // create a bucket if it doesn't exist
                if (!fsu.getConnect().doesBucketExist(bucketName)) {
                    fsu.creatBucket(bucketName);
                }

                // Object key is "<appVersion>/Android/<upload day>/<udid>/", using the day of
                // upload, not the day in the log's name, followed by the zip's file name.
                String filepath = String.format("%s/Android/%s/%s/", appInfo.appVersion, DateFormatUtils.format(new Date(), "yyyyMMdd"), appInfo.udid);
                PutObjectResult res = fsu.creatObject(bucketName, filepath, zipFile.getName(), zipFile);

                // set ACL permission
                fsu.changeOBjectACL(bucketName, filepath + zipFile.getName(), CannedAccessControlList.Private);
                // The object's ACL is set to private after the put, before the result is handed
                // back.
                return res;
            }

            @Override
            protected void onPostExecute(PutObjectResult res) {
                // On the main thread: success moves the task to finish.info and goes on to the
                // next one, so a run of uploads goes on one after another.
                if (res != null) {
                    // delete the task from upload list
                    deleteUploadTask(upTask);
                    // upload the next one
                    enableUpload = true;
                    uploadLogFile();
                } else {
                    // On a null result the task stays at the head of the pending list; only the
                    // gate is reopened, and the next uploadLogFile call retries it.
                    enableUpload = true;
                }
            }
        };

        resultTask.execute();
    }

    /**
     * Request remote logging configuration
     */

    public void getLogConfigure() {
        // Fetches settings and upload requests; whatever happens, the reply handler ends by
        // calling uploadLogFile so pending tasks from upload.info are still sent.
        String encrpyptedUrl = createLogConfigureRequestEncryptedUrl();

        AsyncTask<String, Void, String> getTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... urls) {
                String result = null;
                try {
                    URL url = new URL(urls[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Five-second connect and read limits bound the background request; a timeout
                    // surfaces as an IOException and yields a null result.
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    // Only HTTP 200 is read; the body lines are joined without separators into one
                    // encrypted string.
                    if (urlConnection.getResponseCode() == 200) {
                        InputStream input = urlConnection.getInputStream();
                        InputStreamReader reader = new InputStreamReader(input);
                        BufferedReader buffReader = new BufferedReader(reader);

                        String inputLine = "";
                        StringBuffer resultData = new StringBuffer();
                        while ((inputLine = buffReader.readLine()) != null) {
                            resultData.append(inputLine);
                        }
                        result = resultData.toString();
                    } else {
                        // Service Unavaliable
                        Log.d("error", "YHLogger: encrypted request logServiceURL failure, error:" + urlConnection.getResponseMessage());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread; a failed request reaches here as null, and an empty or
                // null plaintext skips straight to uploading already pending tasks.
                String plaintextResult = Tools.decryptAES(HFAESHttpDNS128Key, result);
                // StringUtils.isEmpty is true for both null and "", so either case skips the JSON
                // step.
                if (StringUtils.isEmpty(plaintextResult)) {
                    uploadLogFile();
                    return;
                }
                boolean dataTaskValid = false;
                try {
                    // construct a JSON Object
                    JSONObject rawDataTask = new JSONObject(plaintextResult);
                    if (rawDataTask.has("loglevel")) {
                        configure.logLevel = rawDataTask.getInt("loglevel");
                    }
                    if (rawDataTask.has("flushlevel")) {
                        configure.flushOnLevel = rawDataTask.getInt("flushlevel");
                    }
                    if (rawDataTask.has("mode")) {
                        // The server sends mode as a string and only "1" turns it on;
                        // saveLogConfigure then writes it as a JSON boolean, which
                        // loadLogConfigure reads back with getBoolean.
                        configure.enableAsyncMode = rawDataTask.getString("mode").equals("1");
                    }
                    if (rawDataTask.has("qsize")) {
                        configure.asyncQueueSize = rawDataTask.getInt("qsize");
                    }
                    // save the newest configuration
                    saveLogConfigure();

                    // Get upload task list including ALL fields
                    JSONArray newTaskArray = rawDataTask.getJSONArray("list");
                    // getJSONArray throws when "list" is missing, landing in the catch below,
                    // which still uploads; settings saved above are kept.
                    if (newTaskArray == null || newTaskArray.length() <= 0)
                        dataTaskValid = false;
                    else
                        dataTaskValid = true;
                    if (dataTaskValid) {
                        List<YHLoggerUploadTask> tmpNewTaskList = new ArrayList<YHLoggerUploadTask>();
                        // Make all type tasks into file/folder uploading tasks
                        for (int i = 0; i < newTaskArray.length(); i++) {
                            JSONObject newTask = (JSONObject) newTaskArray.get(i);
                            String type;
                            if (newTask.has("type")) {
                                type = newTask.getString("type").toLowerCase();
                            } else {
                                type = "";
                            }

                            // Type is lower-cased, so "ALL" and "Day" also match; any other type
                            // adds no tasks.
                            if (type.equals("all")) {
                                List<YHLoggerUploadTask> tasks = createAllLogTasks(newTask);
                                tmpNewTaskList.addAll(tasks);
                            } else if (type.equals("day")) {
                                List<YHLoggerUploadTask> tasks = createDayLogTasks(newTask);
                                tmpNewTaskList.addAll(tasks);
                            }
                        }

                        // remove old upload task already existed in finish.info
                        if (tmpNewTaskList.size() > 0) {
                            // Tasks already uploaded (same uploadId and fileName in finish.info)
                            // are dropped, so a repeated server request does not send the same zip
                            // twice.
                            synchronized (finishTaskList) {
                                if (finishTaskList.size() > 0) {
                                    List<YHLoggerUploadTask> removedTask = new ArrayList<YHLoggerUploadTask>();

                                    for (YHLoggerUploadTask newTask : tmpNewTaskList) {
                                        for (YHLoggerUploadTask oldTask : finishTaskList) {
                                            if (oldTask.uploadId.equals(newTask.uploadId) && oldTask.fileName.equals(newTask.fileName)) {
                                                removedTask.add(newTask);
                                                break;
                                            }
                                        }
                                    }
                                    tmpNewTaskList.removeAll(removedTask);
                                }
                            }
                        }

                        // remove old upload task already existed in upload.info
                        if (tmpNewTaskList.size() > 0) {
                            // The same filter against pending tasks keeps upload.info free of
                            // duplicates when the server repeats a request on every resume.
                            synchronized (uploadTaskList) {
                                if (uploadTaskList.size() > 0) {
                                    List<YHLoggerUploadTask> removedTask = new ArrayList<YHLoggerUploadTask>();

                                    for (YHLoggerUploadTask newTask : tmpNewTaskList) {
                                        for (YHLoggerUploadTask oldTask : uploadTaskList) {
                                            if (oldTask.uploadId.equals(newTask.uploadId) && oldTask.fileName.equals(newTask.fileName)) {
                                                removedTask.add(newTask);
                                                break;
                                            }
                                        }
                                    }
                                    tmpNewTaskList.removeAll(removedTask);
                                }
                            }

                            // upload.info is rewritten only when something new was added.
                            if (tmpNewTaskList.size() > 0) {
                                uploadTaskList.addAll(tmpNewTaskList);

                                // save the newest upload configuration
                                saveUploadConfigure();
                            }
                        }
                    }

                    // upload tasks list for a updated one or the old one from upload.info
                    uploadLogFile();
                } catch (JSONException e) {
                    // Malformed JSON still lets pending tasks upload; settings already applied
                    // before the error stay in configure.
                    uploadLogFile();
                    e.printStackTrace();
                }
            }
        };

        getTask.execute(encrpyptedUrl);
    }

    /**
     * Called on each resume; it starts a new log folder after midnight and fetches the
     * configuration again, which may queue new uploads.
     */
    public void onActivityResumed() {
        // Check whether we could create new log file
        String real_ymd_hm = todayFormatString();
        String real_ymd = real_ymd_hm.length() > 8 ? real_ymd_hm.substring(0, 8) : real_ymd_hm;
        String checkLogDirectory = String.format("%s_%s", appInfo.appVersion, real_ymd);
        // Compares folder names, not times, so the logger is replaced only when the day changes;
        // requires startLogger to have run, since currentLogDirectory and appInfo are otherwise
        // null.
        if (!currentLogDirectory.equals(checkLogDirectory)) {
            // close old one first!
            yhLogger.release();
            yhLogger = null;

            // create new one;
            createLogger();
        }
        // Check the newest configuration
        getLogConfigure();
    }

    /**
     * Load Local Upload File Info
     * <p>
     * Load upload log tasks from local file
     */

    private void loadUploadConfigure() {
        // Always starts from a fresh list and an open gate, so calling this again drops in-memory
        // state in favour of upload.info.
        uploadTaskList = new ArrayList<YHLoggerUploadTask>();
        enableUpload = true;
        String uploadInfoLogPath = String.format("%s/%s", configure.loggerPath, kUploadInfoName);
        File file = new File(uploadInfoLogPath);
        if (file.exists()) {
            String str = readString(file.getPath());
            try {
                // A missing or unreadable file leaves the list empty; a parse error keeps the
                // entries read before the faulty one.
                JSONArray taskArray = new JSONArray(str);
                for (int i = 0; i < taskArray.length(); i++) {
                    if (taskArray.get(i) instanceof JSONObject) {
                        JSONObject task = (JSONObject) taskArray.get(i);
                        String uploadId;
                        String uploadDate;
                        String uploadType;
                        String uploadName;
                        if (task.has("id")) {
                            uploadId = task.getString("id");
                        } else {
                            uploadId = "";
                        }
                        if (task.has("date")) {
                            uploadDate = task.getString("date");
                        } else {
                            uploadDate = "";
                        }
                        if (task.has("type")) {
                            uploadType = task.getString("type");
                        } else {
                            uploadType = "";
                        }
                        if (task.has("name")) {
                            uploadName = task.getString("name");
                        } else {
                            uploadName = "";
                        }
                        YHLoggerUploadTask newTask = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                        // Missing fields were replaced by "" above, so tasks with absent id or
                        // date are still added.
                        if (newTask.uploadId != null && newTask.uploadDate != null) {
                            uploadTaskList.add(newTask);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save Local Upload File Info
     * <p>
     * Save upload log tasks to local file
     */
    private void saveUploadConfigure() {
        // Rewrites the whole upload.info from uploadTaskList each time, so the file always matches
        // the in-memory list after a change.
        try {
            String logDirectory = configure.loggerPath;
            File directory = new File(logDirectory);

            if (!directory.exists()) {
                directory.mkdirs();
            }

            String filePath = String.format("%s/%s", logDirectory, kUploadInfoName);

            File file = new File(filePath);
            // 如果文件不存在，则创建一个新文件
            if (!file.exists()) {
                file.createNewFile();
            }

            JSONArray taskArray = new JSONArray();

            for (YHLoggerUploadTask task : uploadTaskList) {
                taskArray.put(new JSONObject(task.toJsonString()));
            }

            // writeTxtToFile overwrites the file, so removed tasks disappear from disk too.
            writeTxtToFile(taskArray.toString(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load Local Finish File Info
     * <p>
     * Load already uploaded log tasks from local file
     */

    private void loadFinishTaskList() {
        // Rebuilds finishTaskList from finish.info; as with upload.info, absent fields become ""
        // and the list is empty when the file is missing.
        finishTaskList = new ArrayList<YHLoggerUploadTask>();
        String finishInfoLogPath = String.format("%s/%s", configure.loggerPath, kFinishInfoName);

        File file = new File(finishInfoLogPath);
        if (file.exists()) {
            String str = readString(finishInfoLogPath);

            try {
                JSONArray taskArray = new JSONArray(str);
                for (int i = 0; i < taskArray.length(); i++) {
                    JSONObject task = (JSONObject) taskArray.get(i);
                    String uploadId;
                    String uploadDate;
                    String uploadType;
                    String uploadName;

                    if (task.has("id")) {
                        uploadId = task.getString("id");
                    } else {
                        uploadId = "";
                    }
                    if (task.has("date")) {
                        uploadDate = task.getString("date");
                    } else {
                        uploadDate = "";
                    }
                    if (task.has("type")) {
                        uploadType = task.getString("type");
                    } else {
                        uploadType = "";
                    }
                    if (task.has("name")) {
                        uploadName = task.getString("name");
                    } else {
                        uploadName = "";
                    }

                    YHLoggerUploadTask newTask = new YHLoggerUploadTask(uploadId, uploadDate, uploadType, uploadName);
                    if (newTask.uploadId != null && newTask.uploadDate != null) {
                        finishTaskList.add(newTask);
                    }
                }
            } catch (JSONException e) {
                // an unreadable finish list is ignored
            }
        }
    }

    /**
     * Delete Local Task From Upload(Current) Table and Save Them In Finish Database
     * this method should be invoked synchronously to avoid multiple access from several threads
     *
     * @param task upload task that currently being held
     */

    private void deleteUploadTask(YHLoggerUploadTask task) {
        // Both lists change and both files are rewritten under the uploadTaskList lock, so a task
        // is never on disk in both or neither list after this returns.
        synchronized (uploadTaskList) {
            // remove the task from the pending list
            uploadTaskList.remove(task);
            // move it into the finish list
            finishTaskList.add(task);
            saveUploadConfigure();
            saveFinishTaskList();
        }
    }

    /**
     * Save Local Finish File Info
     * <p>
     * Save log tasks already uploaded to local file
     */

    private void saveFinishTaskList() {
        // Writes all finished tasks; the list only grows, so finish.info keeps every task ever
        // uploaded or dropped.
        try {
            String filePath = String.format("%s/%s", configure.loggerPath, kFinishInfoName);
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            JSONArray taskArray = new JSONArray();
            for (YHLoggerUploadTask task : finishTaskList) {
                taskArray.put(new JSONObject(task.toJsonString()));
            }

            writeTxtToFile(taskArray.toString(), filePath);
        } catch (Exception e) {
            // failures are ignored
        }
    }

    /**
     * Load Local Logger Configuration Info
     * <p>
     * Use the given configuration (or a default one) and override it with values from the local logger.info file if available
     *
     * @param inLogger Local Logger Config Info
     */

    private void loadLogConfigure(YHLoggerConfigure inLogger) {
        // Starts from the passed configure or a default built from mCtx, then overrides mode,
        // qsize, loglevel and flushlevel with any values saved in logger.info.
        if (inLogger == null) {
            configure = new YHLoggerConfigure(mCtx);
        } else {
            configure = inLogger;
        }

        String localLoggerPlistPath = String.format("%s/%s", configure.loggerPath, kLoggerInfoName);
        File file = new File(localLoggerPlistPath);
        if (file.exists()) { // local info file is available
            String str = readString(file.getPath());
            try {
                JSONObject localLoggerJSON = new JSONObject(str);
                if (localLoggerJSON.has("mode")) {
                    // Reads mode as a JSON boolean, the form saveLogConfigure writes; a bad value
                    // throws and leaves later keys unread.
                    configure.enableAsyncMode = localLoggerJSON.getBoolean("mode");
                }
                if (localLoggerJSON.has("qsize")) {
                    configure.asyncQueueSize = localLoggerJSON.getInt("qsize");
                }
                if (localLoggerJSON.has("loglevel")) {
                    configure.logLevel = localLoggerJSON.getInt("loglevel");
                }
                if (localLoggerJSON.has("flushlevel")) {
                    configure.flushOnLevel = localLoggerJSON.getInt("flushlevel");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save Local Logger Configuration Info
     * <p>
     * Save Logger Configuration File CFG
     */

    private void saveLogConfigure() {
        // Persists the four server-adjustable settings so the next startLogger begins with them
        // before any network reply arrives.
        try {
            String logDirectory = configure.loggerPath;
            File directory = new File(logDirectory);

            if (!directory.exists()) {
                // create if necessary
                directory.mkdirs();
            }

            String filePath = String.format("%s/%s", configure.loggerPath, kLoggerInfoName);

            JSONObject jsObj = new JSONObject();
            // Same keys as the server reply and loadLogConfigure, with mode stored as a boolean
            // rather than the server's "1".
            jsObj.put("mode", configure.enableAsyncMode);
            jsObj.put("qsize", configure.asyncQueueSize);
            jsObj.put("loglevel", configure.logLevel);
            jsObj.put("flushlevel", configure.flushOnLevel);

            writeTxtToFile(jsObj.toString(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole file as UTF-8; returns null when it cannot be opened or read, and callers then
     * fail in JSON parsing and keep their defaults.
     */
    @Nullable
    private static String readString(String str) {
        FileInputStream is = null;
        byte[] buffer = null;
        String result = null;
        try {
            File file = new File(str); // 获取一个文件对象
            is = new FileInputStream(file); // 获取文件输入流
            // The buffer is sized from available(), which for a local file is its remaining
            // length, and filled by one read.
            buffer = new byte[is.available()]; // 新建一个字节数组
            is.read(buffer); // 将文件中的字节数据读入到字节数组中
            is.close(); // 关闭文件输入流
            result = new String(buffer, "UTF-8"); // 将读取到的数据转换成字符串
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Replaces the file's content with strContent, creating parent folders and the file if absent;
     * errors are only logged.
     */
    private void writeTxtToFile(String strContent, String f_strPath) {
        String strContent1 = strContent;
        String strFilePath = f_strPath;

        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // The false flag means overwrite, not append, which the save methods rely on to keep
            // each file equal to its list.
            Writer fw = new FileWriter(strFilePath, false);
            fw.write(strContent1);
            fw.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Local time formatted as "yyyyMMdd_HHmm"; callers take the first 8 characters as the day used
     * in folder names.
     */
    private String todayFormatString() {
        String mDateFormat = "yyyyMMdd_HHmm";
        SimpleDateFormat format = new SimpleDateFormat(mDateFormat);
        Date date = new Date();
        String result = format.format(date);

        return result;
    }

    /**
     * Static entry point; it prefixes the message with tag, file, method and line taken from the
     * stack, then forwards it to the shared logger.
     */
    public static void logTrace(String tag, String trace) {
        if (OPEN_LOG) {
            // In the new Exception's stack, frame 0 is this method and frame 1 its caller, so
            // frame 2 is the caller's caller, which is what the prefix reports.
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            // With fewer than three frames the prefix is skipped and the bare message is logged.
            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();
                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            // Needs startLogger to have run; OPEN_LOG being true implies yhLogger was created
            // there.
            getInstance().yhLogger.logTrace(_trace);
        }
    }

    /**
     * Same prefixing as logTrace; the debug call also gets the current mode flag from configure.
     */
    public static void logDebug(String tag, String trace) {
        if (OPEN_LOG) {
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();

                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            // Reads configure.enableAsyncMode at each call, so a mode changed by the server is
            // passed here at once, though the logger was created with the older value.
            getInstance().yhLogger.debug(_trace, getInstance().configure.enableAsyncMode);
        }
    }

    /**
     * Same prefixing as logTrace, forwarded at info level.
     */
    public static void logInfo(String tag, String trace) {
        if (OPEN_LOG) {
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();

                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            getInstance().yhLogger.logInfo(_trace);
        }
    }

    /**
     * Same prefixing as logTrace, forwarded at warn level.
     */
    public static void logWarn(String tag, String trace) {
        if (OPEN_LOG) {
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();

                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            getInstance().yhLogger.logWarn(_trace);
        }
    }

    /**
     * Same prefixing as logTrace; like logDebug it passes the current mode flag along.
     */
    public static void logError(String tag, String trace) {
        if (OPEN_LOG) {
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();

                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            // Error lines are handed over with the live mode flag, while the flush level set in
            // createLogger decides when the logger writes them out.
            getInstance().yhLogger.error(_trace, getInstance().configure.enableAsyncMode);
        }
    }

    /**
     * Same prefixing as logTrace, forwarded at critical level through the logger's logCritiacl.
     */
    public static void logCritiacl(String tag, String trace) {
        if (OPEN_LOG) {
            StackTraceElement[] sterator = new Exception().getStackTrace();
            String _trace = trace;
            String _tag = tag;

            if (sterator.length >= 3) {
                String methodName = sterator[2].getMethodName();
                String callMethodFileName = sterator[2].getFileName();

                _trace = String.format("[%s, %s, %s, %d]:%s", _tag, callMethodFileName, methodName, sterator[2].getLineNumber(), _trace);
            }

            getInstance().yhLogger.logCritiacl(_trace);
        }
    }
}
