/*
 * Describes one module with its url, id, status, name, header image, two image resource ids and a
 * Class reference; instances arrive as the list inside YohoodModuleList.
 */
package com.prirator.yohood.model;

public class YohoodModuleInfo {
    private String url;
    private String id;
    /**
     * Plain int with no values defined here; it stays 0 when never set.
     */
    private int status;
    private String moduleName;
    private String headCover;
    private int imageResIDNormal;
    private int imageResIDDisable;
    /**
     * Holds a Class object rather than text, read and written only through getClassIntent and
     * setClassIntent.
     */
    private Class<?> classIntent;

    public Class<?> getClassIntent() {
        return classIntent;
    }

    /**
     * The accessor name differs from its field: this returns headCover, and setHeadImageUrl writes
     * the same field.
     */
    public String getHeadImageUrl() {
        return headCover;
    }

    public String getId() {
        return id;
    }

    public int getImageResIDDisable() {
        return imageResIDDisable;
    }

    public int getImageResIDNormal() {
        return imageResIDNormal;
    }

    /**
     * Returns moduleName; setName writes that same field, so the accessor and field names do not
     * match.
     */
    public String getName() {
        return moduleName;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setClassIntent(Class<?> classIntent) {
        this.classIntent = classIntent;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headCover = headImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageResIDDisable(int imageResIDDisable) {
        this.imageResIDDisable = imageResIDDisable;
    }

    public void setImageResIDNormal(int imageResIDNormal) {
        this.imageResIDNormal = imageResIDNormal;
    }

    public void setName(String name) {
        this.moduleName = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
