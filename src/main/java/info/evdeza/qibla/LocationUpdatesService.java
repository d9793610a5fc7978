/*
 * A bound service that requests high-accuracy location updates every 2000 ms and republishes each
 * fix as a local broadcast, which Compass2Activity's LocationReceiver picks up. A client binds,
 * then calls requestLocationUpdates, and later calls removeLocationUpdates; both record the
 * requesting state through LocationPrefs. Binding and rebinding call stopForeground. onUnbind
 * returns true so later binds go through onRebind, and a private handler thread lives from
 * onCreate to onDestroy.
 */
package info.evdeza.qibla;

import A1.f_2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class LocationUpdatesService extends Service {

    /**
     * Used as the log tag and as the handler thread's name.
     */
    private static final String TAG = LocationUpdatesService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();
    /**
     * Set true in onConfigurationChanged and cleared on every bind and rebind.
     */
    private boolean changingConfiguration = false;
    private A1.b_2 fusedClient;
    private LocationCallback locationCallback;
    private Handler handler;
    private LocationRequest locationRequest;
    /**
     * Filled by the initial fetch in getLastLocation and by every broadcast fix.
     */
    private Location lastLocation;
    private NotificationManager notificationManager;

    private void createLocationRequest() {
        // High-accuracy priority with a 2000 ms interval.
        locationRequest = new LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                2000).build();
    }

    /**
     * Asynchronous: lastLocation is stored only when the task succeeds with a non-null result;
     * otherwise a warning is logged. A SecurityException is logged instead of propagating.
     */
    private void getLastLocation() {
        try {
            fusedClient.c()
                    .addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> task) {
                            if (task.isSuccessful() && task.getResult() != null) {
                                lastLocation = task.getResult();
                            } else {
                                Log.w(TAG, "Failed to get location.");
                            }
                        }
                    });
        } catch (SecurityException unlikely) {
            Log.e(TAG, "Lost location permission." + unlikely);
        }
    }

    private void broadcastLocation(Location location) {
        Log.i(TAG, "New location: " + location);
        lastLocation = location;
        // The action and extra key must match the filter and key Compass2Activity's
        // LocationReceiver uses.
        Intent intent = new Intent("info.evdeza.yytestgps.broadcast");
        intent.putExtra("info.evdeza.yytestgps.location", location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * On success, records that updates stopped and stops the service. If a SecurityException
     * occurs, the preference stays true and the service keeps running.
     */
    public void removeLocationUpdates() {
        Log.i(TAG, "Removing location updates");
        try {
            fusedClient.e(locationCallback);
            LocationPrefs.setRequestingLocationUpdates(this, false);
            stopSelf();
        } catch (SecurityException unlikely) {
            LocationPrefs.setRequestingLocationUpdates(this, true);
            Log.e(TAG, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    /**
     * Records true before trying, and starts the service so it remains in the started state after
     * the client unbinds. Callbacks arrive on the calling thread's looper, the main thread when
     * called from onServiceConnected. A SecurityException resets the preference to false.
     */
    public void requestLocationUpdates() {
        Log.i(TAG, "Requesting location updates");
        LocationPrefs.setRequestingLocationUpdates(this, true);
        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
        try {
            fusedClient.d(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            LocationPrefs.setRequestingLocationUpdates(this, false);
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "in onBind()");
        // A client is bound, so any foreground notification is removed.
        stopForeground(true);
        changingConfiguration = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changingConfiguration = true;
    }

    @Override
    public void onCreate() {
        fusedClient = f_2.a(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                broadcastLocation(locationResult.getLastLocation());
            }
        };

        createLocationRequest();
        getLastLocation();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel =
                    new NotificationChannel("channel_01", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending work and ends the handler thread's looper.
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "in onRebind()");
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");
        // Set when started from the notification; that path stops updates and the service.
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        boolean startedFromNotification = intent.getBooleanExtra("info.evdeza.yytestgps.started_from_notification",
                false);

        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "Last client unbound from service");
        // Returning true makes the next bind call onRebind rather than onBind.
        return true;
    }

    public class LocalBinder extends Binder {
        /**
         * Valid only within the same process, since it hands over the service object itself.
         */
        LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
