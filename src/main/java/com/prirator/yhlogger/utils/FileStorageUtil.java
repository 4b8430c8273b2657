package com.prirator.yhlogger.utils;

import android.util.Log;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;

import unnamed.S3StorageClient;

/**
 * The cloud storage the zipped log folders are uploaded to (S3, through S3StorageClient, whose
 * access keys are placeholders). A failed call is logged; creatObject then answers null, which the
 * caller takes as a failed upload.
 */
public class FileStorageUtil {

    private S3StorageClient storageClient = new S3StorageClient();

    public AmazonS3Client getConnect() {
        return storageClient.getS3Client();
    }

    public void creatConnect() {
        storageClient.initClient();
    }

    public void creatBucket(String bucketName) {
        try {
            storageClient.getBucket(bucketName);
        } catch (Exception e) {
            Log.d("error", "YHLogger: create bucket failed:" + e.getMessage());
        }
    }

    /**
     * Uploads file under the key dirPath + fileName; null when the upload failed.
     */
    public PutObjectResult creatObject(String bucketName, String dirPath, String fileName, File file) {
        try {
            return storageClient.uploadFile(bucketName, dirPath, fileName, file);
        } catch (Exception e) {
            Log.d("error", "YHLogger: upload failed:" + e.getMessage());
            return null;
        }
    }

    public void changeOBjectACL(String bucketName, String key, CannedAccessControlList acl) {
        try {
            storageClient.setObjectAcl(bucketName, key, acl);
        } catch (Exception e) {
            Log.d("error", "YHLogger: set ACL failed:" + e.getMessage());
        }
    }
}
