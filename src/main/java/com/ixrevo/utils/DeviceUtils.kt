@file:JvmName("DeviceUtils")

package com.ixrevo.utils

import android.text.TextUtils

/** 获取设备的型号名称（例如 "Pixel 2"） */
fun getDeviceModel(): String? {
	return android.os.Build.MODEL
}

/**
 * A null list or an empty model counts as a match. Otherwise this needs an exact, case-sensitive
 * match.
 */
fun isModelInList(models: List<String>?): Boolean{
	if (models == null){
		return true
	}
	val currentModel = getDeviceModel()
	if (TextUtils.isEmpty(currentModel)){
		return true
	}
	return models.contains(currentModel)
}

/** Models on which the finalizer watchdog times out and is stopped at start (Android 5 to 6). */
private val watchdogModels = listOf("i700v", "A862W", "V8526")

/** True on a model whose finalizer watchdog should be stopped. */
fun shouldStopWatchdog(): Boolean {
	val currentModel = getDeviceModel()
	return !TextUtils.isEmpty(currentModel) && watchdogModels.contains(currentModel)
}
