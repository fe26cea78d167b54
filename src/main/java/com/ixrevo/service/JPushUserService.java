/*
 * Subclasses JCommonService without adding any behaviour.
 */
package com.ixrevo.service;

import cn.jpush.android.service.JCommonService;

public class JPushUserService extends JCommonService {

}
