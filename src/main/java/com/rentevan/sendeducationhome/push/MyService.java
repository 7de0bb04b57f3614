/*
 * Subclasses the JPush common service without adding any behaviour.
 */
package com.rentevan.sendeducationhome.push;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {

}
