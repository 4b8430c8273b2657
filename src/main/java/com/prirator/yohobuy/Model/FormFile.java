/*
 * Builds one file part of a multipart/form-data request. The constructor writes the boundary line,
 * Content-Disposition with form and file name, and Content-Type into a buffer, then opens the
 * file. It sets dataLength to the header bytes plus one trailing line break plus the file's
 * available bytes. A caller sends contentBytes, then getFileByte, then endFileBytes, and calls
 * clearData last.
 */
package com.prirator.yohobuy.Model;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * the  form with file.
 */
public class FormFile implements IForm {
    private static final String LOG_TAG =
            FormFile.class.getSimpleName();

    private StringBuffer sb = new StringBuffer();
    private int dataLength;
    private FileInputStream fis;

    /**
     * * Examples:FormFile myFile = new * FormFile("image",imagename,
     * filepath,"application/octet-stream");
     * 
     * @param formname
     *            请求参数名称
     * @param filename
     *            上传文件名
     * @param filepath
     *            上传文件路径
     * @param contentType
     *            上传文件类型
     * @throws IOException
     *             IO error
     */
    public FormFile(String formname, String filename, String filepath,
            String contentType)
            throws IOException {
        sb.append(PRE_BOUNDARY);
        sb.append(BOUNDARY);
        sb.append(NEW_LINE);
        sb.append("Content-Disposition: form-data; name=\"" + formname
                + "\"; filename=\"" + filename + "\"");
        sb.append(NEW_LINE);

        // A null contentType falls back to DEFAULT_CONTENT_TYPE, so the part always carries a
        // Content-Type line.
        if (contentType != null) {
            sb.append("Content-Type: " + contentType);
        } else {
            sb.append("Content-Type: " + DEFAULT_CONTENT_TYPE);
        }
        sb.append(NEW_LINE);
        sb.append(NEW_LINE);

        dataLength +=
                sb.toString().getBytes().length;

        // Counts the line break that endFileBytes sends after the file.
        dataLength +=
                NEW_LINE.getBytes().length;

        fis = new FileInputStream(filepath);
        // Uses the same available() count that getFileByte uses to size its buffer.
        dataLength += fis.available();
    }

    /**
     * get bytes of form
     * 
     * @return bytes of form
     */
    public byte[] contentBytes() {
        return sb.toString().getBytes();
    }

    /**
     * Reads the file into one buffer and closes the stream, so it works once per instance. Returns
     * null when no stream exists.
     */
    public byte[] getFileByte() throws IOException {
        byte[] buffer = null;
        if (fis != null) {
            buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
        }
        return buffer;
    }

    /**
     * * get the end bytes of file
     * 
     * @return return the end bytes of file
     */
    public byte[] endFileBytes() {
        return NEW_LINE.getBytes();
    }

    @Override
    public byte[] getData() {
        return null;
    }

    @Override
    public int getDataLength() {
        return dataLength;
    }

    @Override
    public void clearData() {
        // Drops the header buffer, so contentBytes must be called before this. An error while
        // closing is only logged.
        try {
            sb = null;
            if (fis != null) {
                fis.close();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "I/O error", e);
        }
    }
}
