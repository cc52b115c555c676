/*
 * A SafetyTask whose doTask asks AccountLoginManager to open a URL in the client for the activity
 * held by its worker's runnable, then reports an event for that same activity through
 * ReportHelper.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;

import com.vivo.unionsdk.auth.AccountLoginManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import app.common.text.codec.decoder.StringDecoder;
import guard.text.text.codec.codec.AltStringDecoder;

public class LoginUiTask extends SafetyTask {
	/**
	 * Supplies the activity that doTask uses; it is read through worker.runnable each time the
	 * task runs.
	 */
	public final LoginWorker worker;
	public LoginUiTask(LoginWorker worker) {
		super();
		this.worker = worker;
	}

	@Override
	public void doTask() {
		AccountLoginManager.getInstance().openUrlInClient(worker.runnable.activity, StringDecoder.decode(new byte[]{}, 245), 0);
		Activity activity = worker.runnable.activity;
		ReportHelper.reportEvent(activity, StringDecoder.decode(new byte[]{}, 180), AltStringDecoder.decode(new byte[]{115}, 66));
	}
}
