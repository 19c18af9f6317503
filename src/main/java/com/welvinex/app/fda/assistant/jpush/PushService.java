/*
 * Extends the push SDK's JCommonService unchanged; all its behavior is inherited.
 */
package com.welvinex.app.fda.assistant.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
