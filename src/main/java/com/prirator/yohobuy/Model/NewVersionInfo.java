package com.prirator.yohobuy.Model;

import java.io.Serializable;

/**
 * The version record of "yhb.version.andriod": download url, app id, release note, version code
 * and whether the upgrade is forced (1).
 */
public class NewVersionInfo implements Serializable {

	private String app_url;
	private int app_id;
	private String app_note;
	private int app_version;
	private int must_upgrade;

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getApp_note() {
		return app_note;
	}

	public void setApp_note(String app_note) {
		this.app_note = app_note;
	}

	public int getApp_version() {
		return app_version;
	}

	public void setApp_version(int app_version) {
		this.app_version = app_version;
	}

	public int getMust_upgrade() {
		return must_upgrade;
	}

	public void setMust_upgrade(int must_upgrade) {
		this.must_upgrade = must_upgrade;
	}
}
