// Stand-in for the JPush SDK's JCommonService: written from this app's calls; a plain Service
// (no push connection exists here) that the app's own service extends.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
