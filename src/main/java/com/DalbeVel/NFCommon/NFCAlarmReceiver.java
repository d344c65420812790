/*
 * Turns an alarm broadcast into a status-bar notification for another application, unless that
 * application's process is in the foreground right now. The broadcast's extras give the target
 * package, the display name used as the title, and the message text. The running-process list
 * decides whether to notify. If it does, the message is split into inbox-style lines, and tapping
 * the notification opens the package's launch activity. Nothing is kept between broadcasts.
 */
package com.DalbeVel.NFCommon;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;
import java.util.StringTokenizer;

public class NFCAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent){
    	Log.e("Moderato", "Broadcast Received");
    	String applicationPackageName = intent.getStringExtra("ApplicationPackageName");
    	String applicationName = intent.getStringExtra("ApplicationName");
    	
    	// Whether the application's process is in the foreground.
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    	List< ActivityManager.RunningAppProcessInfo > processInfo = am.getRunningAppProcesses();
    	
    	// The list is null when no process runs.
    	boolean isSameApplication = false;
    	if (processInfo != null) {
    		for (ActivityManager.RunningAppProcessInfo process : processInfo) {
    			// Matches only a process whose name equals the package name, ignoring case, and
    			// whose importance is exactly FOREGROUND; a process that is visible but not
    			// foreground still gets the notification.
    			if (process.processName.equalsIgnoreCase(applicationPackageName)
    					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
    				isSameApplication = true;
    			}
    		}
    	}
    	
	    // Only notify when the application is not in the foreground.
	    if(!isSameApplication) {
	    	// Get application icon.
	    	int resId = context.getResources().getIdentifier("icon", "drawable", applicationPackageName);
		    	
            // The current time in milliseconds, cast to int, becomes the notification id, so each
            // alarm normally adds a new notification instead of replacing one; two alarms in the
            // same millisecond share an id.
            long when = System.currentTimeMillis();
            
            String title = applicationName;
            Bundle bundle = intent.getExtras();
            String message = bundle.getString("alarm_message");
            
            NotificationCompat.Builder mBuilder;

            // Create a new notification.
            mBuilder =
                    new NotificationCompat.Builder(context)
                    .setSmallIcon(resId)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setTicker(message);
            

            // Separates every line for long message style.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(title);
            // StringTokenizer drops empty tokens, so "Hi\n\nThere" gives two lines, Hi and There,
            // and the ticker becomes Hi; a message with no text leaves the ticker set to the whole
            // message.
            StringTokenizer st = new StringTokenizer(message, "\n");
            boolean isFirstLine = true;
            while(st.hasMoreElements()) {
            	String lineText = st.nextElement().toString();
            	inboxStyle.addLine(lineText);
            	
            	if(isFirstLine == true) {
                	mBuilder.setTicker(lineText);
            		isFirstLine = false;
            	}
            }
             
            // Creates an explicit intent for an Activity in your app
            mBuilder.setAutoCancel(true);
            // The class name is resolved below with Class.forName, which uses this receiver's
            // class loader, so the launch class must be loadable from this application; if it is
            // not, the method logs and returns without posting anything.
            String appName = context.getPackageManager().getLaunchIntentForPackage(applicationPackageName).getComponent().getClassName();
            
            Class<?> launchClass;
			try {
				launchClass = Class.forName(appName);
			} catch (ClassNotFoundException e1) {
				Log.e("Moderato", "Cannot find launch class");
				return;
			}
            
            Intent newintent = new Intent(context, launchClass);
            newintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            newintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from here share one
            // PendingIntent, whose intent is replaced by the newest one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
            		newintent, PendingIntent.FLAG_UPDATE_CURRENT);
    				
            mBuilder.setContentIntent(contentIntent);

            
            mBuilder.setStyle(inboxStyle);
	            
	        
	        NotificationManager mNotificationManager =
	            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        // Post notification and notify.
	        mNotificationManager.notify((int)when, mBuilder.build());
	    }
    }
}
