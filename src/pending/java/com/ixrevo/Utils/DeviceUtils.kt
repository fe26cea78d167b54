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
