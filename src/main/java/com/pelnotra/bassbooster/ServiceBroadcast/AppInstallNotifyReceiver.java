/*
 * Reacts to package broadcasts: a removal is only logged. On an install, if the package is listed
 * in the ads Database, it marks it downloaded and sets DownloadComplete to "1", which stops
 * AdsService polling and restarting. When this app's task is on top, it also sends a local
 * "sendAppInstalled" broadcast with the package name and label.
 */
package com.pelnotra.bassbooster.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelnotra.bassbooster.FiveStar.Database;
import com.pelnotra.bassbooster.Object.Constant;
import com.pelnotra.bassbooster.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Kept from onReceive so sendAppInstalledBroadcast can reach LocalBroadcastManager.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            Log.e("package installed","no");
        }
        else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            Uri data = intent.getData();
            // For a URI such as package:com.example.app, the scheme-specific part is the package
            // name.
            String pkgName = data.getEncodedSchemeSpecificPart();
            ApplicationInfo ai;
            String appName = null;
            // If the package can't be looked up, appName stays null and any broadcast carries null
            // for it.
            try {
                ai = context.getPackageManager().getApplicationInfo(pkgName, 0);
                context.getPackageManager().getApplicationIcon(ai);
                appName = (String) context.getPackageManager().getApplicationLabel(ai);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Database db = new Database(context);
            db.open();
            Cursor c = db.getUniqueRecord(pkgName);
            // A count above zero means the package is one of the stored ads; other installs leave
            // the database and the flag untouched.
            if(c.getCount() > 0){
                db.open();
                db.updateDownload(pkgName, "1");
                db.close();
                Utils.saveToUserDefaults(context, Constant.DownloadComplete, "1");

                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task is requested, and its top activity's package is compared with
                // this app's own.
                List<ActivityManager.RunningTaskInfo> taskInfo = am
                        .getRunningTasks(1);
                Log.d("current task :", "CURRENT Activity ::"
                        + taskInfo.get(0).topActivity.getClass().getSimpleName());

                // Notify only when this app is in the foreground
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                    sendAppInstalled(pkgName,appName);
                }
            }
            c.close();
            db.close();
        }
    }

    /**
     * appId here is the package name; receivers find it in the "message" extra and the label in
     * "appname".
     */
    private void sendAppInstalled(String appId,String appName) {
        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(intent,appId,appName);

    }

    private void sendAppInstalledBroadcast(Intent intent, String appId,String appName) {
        intent.putExtra("message", appId);
        intent.putExtra("appname", appName);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
