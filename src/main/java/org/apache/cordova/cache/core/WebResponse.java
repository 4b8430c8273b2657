/*
 * Holds the metadata of one cached web response as plain strings, plus an optional body stream.
 * WebCacheHelper writes these values to the webview_cache table and reads them back. No field is
 * parsed or checked here, so header values keep whatever text the caller supplied, and fields
 * never set stay null.
 */
package org.apache.cordova.cache.core;

import java.io.InputStream;

/**
 * web response
 * use to save data on sqlite
 */
public class WebResponse {
	//request content of parameter
	private String url;
	/**
	 * Copied unchanged to and from the path column.
	 */
	private String path;
	private String mime_type;

	//response content of header
	private String cache_control_nocache;
	/**
	 * Each cache-control value is kept as raw text, not a flag or a number. A null here becomes a
	 * NULL column, and a NULL column comes back as null.
	 */
	private String cache_control_nostore;
	private String cache_control_maxage;
	private String cache_control_smaxage;
	private String cache_control_public;
	private String cache_control_mustrevalidate;
	private String etag;
	/**
	 * The full constructor does not take this value, so only setAge fills it.
	 */
	private String age;
	private String last_modified;
	private String date;
	private String expires;

	/**
	 * This and responseMillis are set only through their setters. They are not among the values
	 * WebCacheHelper writes or reads, so a loaded response always has them null.
	 */
	private String sentRequestMillis;
	private String responseMillis;
	/**
	 * The full constructor does not take this value; it is set through setContent_length and is
	 * persisted.
	 */
	private String content_length;

	/**
	 * Body stream. It is not stored in the database, so searchItemByUrl leaves it null. Nothing in
	 * this class reads or closes it, so whoever supplies it must close it.
	 */
	private InputStream input;

    /**
     * Leaves every field null. searchItemByUrl starts from this object and returns it even when no
     * row matches, so all-null fields mean a miss.
     */
    public WebResponse() {
    }

    /**
     * Sets 14 of the 18 fields and leaves age, sentRequestMillis, responseMillis and
     * content_length null. All the text parameters are Strings, and etag comes before
     * last_modified, date and expires, so a swapped argument still compiles.
     */
    public WebResponse(String url, String path, String mime_type, String cache_control_nocache, String cache_control_nostore, String cache_control_maxage, String cache_control_smaxage, String cache_control_public, String cache_control_mustrevalidate, String etag, String last_modified, String date, String expires, InputStream input) {
        this.url = url;
        this.path = path;
        this.mime_type = mime_type;
        this.cache_control_nocache = cache_control_nocache;
        this.cache_control_nostore = cache_control_nostore;
        this.cache_control_maxage = cache_control_maxage;
        this.cache_control_smaxage = cache_control_smaxage;
        this.cache_control_public = cache_control_public;
        this.cache_control_mustrevalidate = cache_control_mustrevalidate;
        this.etag = etag;
        this.last_modified = last_modified;
        this.date = date;
        this.expires = expires;
        this.input = input;
    }

    /**
     * After a load this holds the stored key, which is the value Util.encryptStringToMd5 produced
     * for the URL, not the URL as requested.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getCache_control_nocache() {
        return cache_control_nocache;
    }

    public void setCache_control_nocache(String cache_control_nocache) {
        this.cache_control_nocache = cache_control_nocache;
    }

    public String getCache_control_nostore() {
        return cache_control_nostore;
    }

    public void setCache_control_nostore(String cache_control_nostore) {
        this.cache_control_nostore = cache_control_nostore;
    }

    public String getCache_control_maxage() {
        return cache_control_maxage;
    }

    public void setCache_control_maxage(String cache_control_maxage) {
        this.cache_control_maxage = cache_control_maxage;
    }

    public String getCache_control_smaxage() {
        return cache_control_smaxage;
    }

    public void setCache_control_smaxage(String cache_control_smaxage) {
        this.cache_control_smaxage = cache_control_smaxage;
    }

    public String getCache_control_public() {
        return cache_control_public;
    }

    public void setCache_control_public(String cache_control_public) {
        this.cache_control_public = cache_control_public;
    }

    public String getCache_control_mustrevalidate() {
        return cache_control_mustrevalidate;
    }

    public void setCache_control_mustrevalidate(String cache_control_mustrevalidate) {
        this.cache_control_mustrevalidate = cache_control_mustrevalidate;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getSentRequestMillis() {
        return sentRequestMillis;
    }

    public void setSentRequestMillis(String sentRequestMillis) {
        this.sentRequestMillis = sentRequestMillis;
    }


    public String getResponseMillis() {
        return responseMillis;
    }

    public void setResponseMillis(String responseMillis) {
        this.responseMillis = responseMillis;
    }

    /**
     * Returns the same stream object, so reading it consumes it for every holder of this response.
     */
    public InputStream getInput() {
        return input;
    }

    public void setInput(InputStream input) {
        this.input = input;
    }

    public String getContent_length() {
        return content_length;
    }

    public void setContent_length(String content_length) {
        this.content_length = content_length;
    }
}
