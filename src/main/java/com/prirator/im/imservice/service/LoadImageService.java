/*
 * IntentService worker named "LoadImageService". Its onHandleIntent is empty, so each intent it
 * receives is handled and then dropped.
 */
package com.prirator.im.imservice.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.Logger;

public class LoadImageService extends IntentService {

	private static Logger logger = Logger.getLogger(LoadImageService.class);

	public LoadImageService() {
		super("LoadImageService");
	}

	public LoadImageService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
