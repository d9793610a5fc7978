/*
 * Shows a qibla compass. Each sensor event yields a device heading, corrected by magnetic
 * declination once a geomagnetic field is known, and that heading is passed with the bearing and
 * distance to fixed target coordinates to compassView. Location fixes arrive as local broadcasts
 * from LocationUpdatesService. The activity binds that service while visible and asks it for
 * updates once fine location is granted. Each fix rebuilds the geomagnetic field and refreshes the
 * text views through updateUi. A second broadcast records whether ads were removed, clearing the
 * banner and the menu item, and the chosen distance unit persists in SharedPreferences.
 */
package info.evdeza.qibla;

import app.main.BillingManager;
import app.main.LocationHelper;
import app.main.LocationUpdateListener;
import app.main.NativeAdDialog;

import util.AngleMath;
import util.SensorSupport;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;

public class Compass2Activity extends AppCompatActivity implements SensorEventListener {

    /**
     * Static, so once a rotation event has failed with the full value array in this process, every
     * later event on any instance goes straight to the four-value copy.
     */
    private static boolean useFallbackRotation = false;
    /**
     * Scratch arrays reused by every sensor event instead of allocating. rotMatrix and
     * remappedMatrix hold 4x4 matrices, orientation receives azimuth, pitch and roll in radians,
     * and rotationVector keeps the first four rotation-vector components.
     */
    private static float[] remappedMatrix = new float[16];
    private static float[] rotMatrix = new float[16];
    private static float[] orientation = new float[3];
    private static float[] rotationVector = new float[4];
    /**
     * When true and a geomagnetic field is known, onSensorChanged adds the declination so the
     * heading is measured from true north rather than magnetic north.
     */
    boolean useDeclination = true;
    /**
     * Latest fix values, written by LocationReceiver and read by updateUi; they stay zero until
     * the last known location or the first broadcast sets them.
     */
    double latitude , longitude;
    double altitude;
    double accuracy;
    double bearing;
    float speed;
    /**
     * Reused for every bearing and distance calculation; only latitude and longitude are ever set
     * on them.
     */
    Location userLocation = new Location("");
    Location kaabaLocation = new Location("");
    /**
     * One of "metric", "Feet/Mile" or "NauticalMile"; updateUi leaves the distance text untouched
     * for any other value.
     */
    String distanceUnits;
    /**
     * qiblaBearing is in degrees within [0, 360) and distanceToKaaba is in meters. onSensorChanged
     * forwards the current values with every heading, so the distance reads 0 until updateUi first
     * runs.
     */
    double qiblaBearing, distanceToKaaba;
    TextView bearingText, distanceText, gpsText, accuracyText, statusText;
    SharedPreferences prefs;
    private LocationReceiver locationReceiver;
    private final PremiumReceiver premiumReceiver = new PremiumReceiver();

    private SensorManager sensorManager;
    private TargetCompassView compassView;
    // A reference to the service used to get location updates.
    private LocationUpdatesService locationService = null;
    // Tracks the bound state of the service.
    private boolean bound = false;
    // Monitors the state of the connection to the service.
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because the service's onBind returns its LocalBinder, reached within
            // the same process.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
            locationService = binder.getService();
            bound = true;
            // Without fine location granted, the service stays bound but no updates are requested
            // on this connection.
            if (hasLocationPermission()) {
                locationService.requestLocationUpdates();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            bound = false;
        }
    };
    private AdView adView;
    private FrameLayout adContainer;
    private ArrayList<LocationUpdateListener> listeners = new ArrayList<>();
    private BillingManager billingManager;
    /**
     * Null until a location is known; while it is null, onSensorChanged skips the declination
     * correction.
     */
    private GeomagneticField geomagneticField;

    /**
     * Maps the stored unit to the checked row: "metric" to 0, "Feet/Mile" to 1, and anything else,
     * including "NauticalMile", to 2. Picking a row stores the matching value, updates
     * distanceUnits, re-renders through updateUi and closes the dialog.
     */
    private void showUnitsDialog() {
        final String[] items = new String[]{"Metric", "Feet/Mile", "Nautical Mile"};
        final SharedPreferences.Editor editor = this.prefs.edit();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.choose_units));
        int checkedItem;
        if (distanceUnits.equals("metric")) {
            checkedItem = 0;
        } else if (distanceUnits.equals("Feet/Mile")) {
            checkedItem = 1;
        } else {
            checkedItem = 2;
        }
        alertDialogBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        distanceUnits = "metric";
                        editor.putString("distanceUnitsValue", "metric");
                        editor.apply();
                        updateUi();
                        break;
                    case 1:
                        distanceUnits = "Feet/Mile";
                        editor.putString("distanceUnitsValue", "Feet/Mile");
                        editor.apply();
                        updateUi();
                        break;
                    case 2:
                        distanceUnits = "NauticalMile";
                        editor.putString("distanceUnitsValue", "NauticalMile");
                        editor.apply();
                        updateUi();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Prefers the rotation vector at a 16,000 microsecond period, about 62 events a second.
     * Without it, falls back to the orientation sensor at game rate, and registers nothing if
     * neither exists. onStop unregisters, so onRestart calls this again.
     */
    private void registerSensors() {
        Sensor sensor;
        if (SensorSupport.hasRotationVectorSensor(this)) {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            this.sensorManager.registerListener(this, sensor, 16_000);
        } else {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                this.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used below API 30. Converts the display width from pixels to dp for an adaptive anchored
     * banner; for example, 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize getAdSizeFromDisplay() {
        Display display = Compass2Activity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
    }

    /**
     * Prefers the ad container's laid-out width and falls back to the window bounds while the
     * container still reports 0, then converts pixels to dp by screen density.
     */
    private AdSize getAdSizeFromWindow() {
        Rect bounds = Compass2Activity.this.getWindowManager().getCurrentWindowMetrics().getBounds();
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = bounds.width();
        }
        float adWidth = adWidthPixels / getResources().getDisplayMetrics().density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    /**
     * Passing only the first four components, the vector's x, y, z and scalar parts, lets the
     * matrix be built after the full event array was rejected.
     */
    private void updateRotationVector(float[] value) {
        System.arraycopy(value, 0, Compass2Activity.rotationVector, 0, 4);
        SensorManager.getRotationMatrixFromVector(Compass2Activity.rotMatrix, Compass2Activity.rotationVector);
    }

    private static void handleAdsInitialized(InitializationStatus initializationStatus) {
    }

    /**
     * Runs on the background thread started in onCreate. The view lookup and banner load are
     * posted to the UI thread, so adContainer is set only after that post runs.
     */
    private void initAds() {
        MobileAds.initialize(this, Compass2Activity::handleAdsInitialized);
        runOnUiThread(this::bindAdContainer);
    }

    private static void onReviewFlowDone(Task<Void> task) {
    }

    /**
     * Launches the in-app review only when the info request succeeded; the outcome of the flow is
     * ignored.
     */
    private void launchReviewFlow(ReviewManager reviewManager, Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            reviewManager.launchReviewFlow(this, request.getResult()).addOnCompleteListener(Compass2Activity::onReviewFlowDone);
        }
    }

    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Determine the width to use for the ad. If the container hasn't been laid out yet,
        // the full window width is used.

        AdSize adSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? getAdSizeFromWindow() : getAdSizeFromDisplay();


        adView.setAdSize(adSize);
        // Clearing first keeps a single banner in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    private void bindAdContainer() {
        adContainer =  findViewById(R.id.adContainer);
        loadBannerAd();
    }

    /**
     * Called from LocationReceiver after each fix and from the units dialog after a unit change.
     */
    private void updateUi() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        userLocation.setLatitude(latitude);
        userLocation.setLongitude(longitude);
        kaabaLocation.setLatitude(targetLatitude);
        kaabaLocation.setLongitude(targetLongitude);
        // bearingTo returns -180 to 180 degrees; adding 360 and taking the remainder maps it to
        // [0, 360), so -45 becomes 315 and 60 stays 60.
        qiblaBearing = (userLocation.bearingTo(kaabaLocation) + 360) % 360;
        bearingText.setText(getString(R.string.qibla_azimuth) + LocationHelper.roundTo6Decimals(qiblaBearing) + "° " +
                LocationHelper.bearingToCompass(qiblaBearing));
        distanceToKaaba = userLocation.distanceTo(kaabaLocation);
        switch (distanceUnits) {
            case "metric":
                // Metric switches from meters to kilometers above 1000 m; for example, 4,500,000 m
                // gives 4500 km.
                if (this.distanceToKaaba > 1000.0d) {
                    this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(this.distanceToKaaba / 1000.0d) + " km");
                    break;
                } else {
                    this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(Math.max(0.0d, this.distanceToKaaba)) + " m");
                    break;
                }
            case "NauticalMile":
                // Divides by 1852 m per nautical mile; for example, 3704 m gives 2 nm.
                this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(this.distanceToKaaba / 1852.0d) + " nm");
                break;
            case "Feet/Mile":
                // Imperial uses three bands: above 1609 m miles only, above 30 m both miles and
                // feet, otherwise feet only. For example, 100 m gives about 0.06 mi and 328.08 ft.
                if (this.distanceToKaaba > 1609.0d) {
                    this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(this.distanceToKaaba / 1609.343994140625d) + " mi");
                    break;
                } else if (this.distanceToKaaba > 30.0d) {
                    this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(this.distanceToKaaba / 1609.343994140625d) + " mi / " + LocationHelper.roundTo2Decimals(Math.max(0.0d, this.distanceToKaaba / 0.30480000376701355d)) + " ft");
                    break;
                } else {
                    this.distanceText.setText(getString(R.string.distance_to_kaaba) + LocationHelper.roundTo2Decimals(Math.max(0.0d, this.distanceToKaaba / 0.30480000376701355d)) + " ft");
                    break;
                }
            default:
                break;
        }
        gpsText.setText("GPS Coordinates: " + LocationHelper.roundTo3Decimals(latitude) +  "," +
                LocationHelper.roundTo3Decimals(longitude));
        accuracyText.setText(getString(R.string.accuracy) + ": " + LocationHelper.roundTo2Decimals(accuracy) + " m");
        // Order matters: a distance within the fix's accuracy radius is checked first. With
        // accuracy 5 m, a distance of 3 m reports inside, so the 2 m check applies only when
        // accuracy is at most the distance.
        if (distanceToKaaba < accuracy) {
            statusText.setText(getString(R.string.inside_kaaba_area));
        } else if (distanceToKaaba < 2) {
            statusText.setText(getString(R.string.close_to_kaaba_area));
        } else {
            statusText.setText(getResources().getString(R.string.not_so_close_yet));
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compass_2);
        locationReceiver = new LocationReceiver();
        billingManager = new BillingManager();

        bearingText = findViewById(R.id.qibla_azimuth_text_view);
        distanceText = findViewById(R.id.distance_text_view);
        // Underlined to mark the distance as tappable; a tap opens the units dialog.
        distanceText.setPaintFlags(distanceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        distanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitsDialog();
            }
        });

        compassView = findViewById(R.id.compass_view);

        gpsText = findViewById(R.id.gps_text_view);
        accuracyText = findViewById(R.id.accuracy_text_view);
        statusText = findViewById(R.id.status_text_view);
        statusText.setTextColor(Color.RED);
        prefs = getSharedPreferences("myPref", MODE_PRIVATE);
        // Defaults to metric when no unit has been saved.
        distanceUnits = prefs.getString("distanceUnitsValue", "metric");

        //check if device has a magnetometer
        boolean hasMagnetometer = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);

        // A missing compass only warns; setup continues and sensors are still registered.
        if (!hasMagnetometer) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.sensor_not_found));
            builder.setMessage(getString(R.string.no_compass));
            builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        if (!hasLocationPermission()) {
            // Asks for fine and coarse location with request code 1.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        registerSensors();
        // Fixed target coordinates used by every bearing and distance calculation.
        targetLatitude = 21.4225;
        targetLongitude = 39.8262;
        gpsText.setText("Loading GPS Data..");

        // Seeds the bearing and declination from the last known location so the compass can point
        // before the first broadcast. distanceToKaaba is not computed here, and any exception
        // leaves all these values at their defaults.
        try {
            Location lastLocation = LocationHelper.getLastKnownLocation(this);
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                userLocation.setLatitude(latitude);
                userLocation.setLongitude(longitude);
                kaabaLocation.setLatitude(targetLatitude);
                kaabaLocation.setLongitude(targetLongitude);
                qiblaBearing = (userLocation.bearingTo(kaabaLocation) + 360) % 360;
                geomagneticField = new GeomagneticField((float) latitude, (float) longitude,
                        (float) lastLocation.getAltitude(), System.currentTimeMillis());
            }
        }catch (Exception ignored){

        }

        // Ads load off the UI thread, and only while they have not been removed.
        if (!CompassActivity.adsRemoved) {
            new Thread(this::initAds).start();
        }
        // Requests review info on every creation; launchReviewFlow decides whether anything is
        // shown.
        ReviewManager reviewManager = ReviewManagerFactory.create(this);

        reviewManager.requestReviewFlow().addOnCompleteListener( task -> {
            launchReviewFlow(reviewManager, task);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return true;
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        billingManager.endConnection();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_remove_ads) {

            // Offers the purchase only while ads are shown; otherwise tells the user the ads are
            // already removed.
            if(!CompassActivity.adsRemoved) {
                billingManager.showRemoveAdsDialog();
            }else{
                LocationHelper.showMessageDialog(this, getString(R.string.you_have_removed_ads));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(Compass2Activity.this).unregisterReceiver(locationReceiver);
        LocalBroadcastManager.getInstance(Compass2Activity.this).unregisterReceiver(premiumReceiver);
        // bound prevents a second unbind, since both onPause and onStop run this block. Updates
        // are removed through the service reference that is still held after unbinding.
        if (bound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            bound = false;
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem remAds = menu.findItem(R.id.action_remove_ads);
        // Hides the remove-ads item once ads are removed; PremiumReceiver calls
        // invalidateOptionsMenu so this runs again.
        remAds.setVisible(!CompassActivity.adsRemoved);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        billingManager.initialize(this);
        // The action must match the one LocationUpdatesService broadcasts with each fix.
        LocalBroadcastManager.getInstance(Compass2Activity.this).registerReceiver(locationReceiver,
                new IntentFilter("info.evdeza.yytestgps.broadcast"));
        // BillingManager broadcasts the restored premium state under this action.
        LocalBroadcastManager.getInstance(Compass2Activity.this).registerReceiver(premiumReceiver,
                new IntentFilter("info.example.qibla.broadcast_premium"));
        // Bind to the service. If the service is in foreground mode, this signals to the service
        // that since this activity is in the foreground, the service can exit foreground mode.
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Called when sensor values have changed.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // NaN marks values a sensor did not supply; the orientation sensor branch sets no pitch,
        // so pitch stays NaN for it.
        double azimuth = Double.NaN;
        double pitch = Float.NaN;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                // The first call tries the full value array. If that throws
                // IllegalArgumentException, the flag switches for good and only four components
                // are used from then on.
                if (!Compass2Activity.useFallbackRotation) {
                    try {
                        SensorManager.getRotationMatrixFromVector(rotMatrix, event.values);
                    } catch (IllegalArgumentException unused) {
                        Compass2Activity.useFallbackRotation = true;
                        updateRotationVector(event.values);
                    }
                } else {
                    updateRotationVector(event.values);
                }
                // Remaps the axes so the azimuth follows the screen's current up direction.
                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        SensorManager.getOrientation(Compass2Activity.rotMatrix, Compass2Activity.orientation);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(Compass2Activity.rotMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, Compass2Activity.remappedMatrix);
                        SensorManager.getOrientation(Compass2Activity.remappedMatrix, Compass2Activity.orientation);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(Compass2Activity.rotMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, Compass2Activity.remappedMatrix);
                        SensorManager.getOrientation(Compass2Activity.remappedMatrix, Compass2Activity.orientation);
                        break;
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(Compass2Activity.rotMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, Compass2Activity.remappedMatrix);
                        SensorManager.getOrientation(Compass2Activity.remappedMatrix, Compass2Activity.orientation);
                        break;
                    default:
                        SensorManager.getOrientation(Compass2Activity.rotMatrix, Compass2Activity.orientation);
                        break;
                }
                // getOrientation gives radians, with index 0 the azimuth and index 1 the pitch;
                // both are converted to degrees, and the azimuth lies in -180 to 180.
                azimuth = Math.toDegrees(Compass2Activity.orientation[0]);
                pitch = Math.toDegrees(Compass2Activity.orientation[1]);
                break;
            case Sensor.TYPE_ORIENTATION:
                azimuth = event.values[0];
                break;
            default:
                // Other sensor types are ignored, and nothing downstream is updated.
                return;
        }
        if (useDeclination && geomagneticField != null) {
            // Adds the declination and passes the sum through AngleMath.wrap with 360; for
            // example, azimuth 350 with declination 15 sums to 365 before wrapping.
            azimuth = AngleMath.wrap((float) (azimuth + geomagneticField.getDeclination()), 360f);
        }
        for (LocationUpdateListener listener : listeners) {
            listener.onCoordinatesChanged(azimuth, pitch,qiblaBearing, distanceToKaaba);
        }
        // compassView receives heading, pitch, target bearing and distance on every event, even
        // before any fix has arrived.
        if(compassView != null){
            compassView.update(azimuth, pitch,qiblaBearing, distanceToKaaba);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        billingManager.initialize(this);
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Called when the Activity is no longer visible.
     */
    @Override
    public void onStop() {
        // Unregister receiver.
        LocalBroadcastManager.getInstance(Compass2Activity.this).unregisterReceiver(locationReceiver);
        LocalBroadcastManager.getInstance(Compass2Activity.this).unregisterReceiver(premiumReceiver);
        if (bound) {
            unbindService(serviceConnection);
            locationService.removeLocationUpdates();
            bound = false;
        }
        // Sensors stop whenever the activity is no longer visible; onRestart registers them again.
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        registerSensors();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // Back shows the native ad dialog instead of the default behavior, since super is not
        // called.
        new NativeAdDialog(this, null).show();
    }

    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The key must match the extra LocationUpdatesService puts on its broadcast; intents
            // without a location are ignored.
            Location location = intent.getParcelableExtra("info.evdeza.yytestgps.location");
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                altitude = location.getAltitude();
                accuracy = location.getAccuracy();
                bearing = location.getBearing();
                speed = location.getSpeed();
                // The field is rebuilt with the new position and the current time so the
                // declination follows each fix.
                geomagneticField = new GeomagneticField((float) latitude, (float) longitude,
                        (float) altitude, System.currentTimeMillis());
                updateUi();
            }
        }
    }

    private class PremiumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BillingManager sets CompassActivity.isPremium; this screen reads adsRemoved.
            CompassActivity.adsRemoved = intent.getBooleanExtra("info.example.qibla.premium", false);
            // A missing extra reads as false; only a true value clears the banner and refreshes
            // the menu.
            if (CompassActivity.adsRemoved) {
                // The container is set only once the ads thread has bound it.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                invalidateOptionsMenu();
            }
        }
    }
    /**
     * Zero until onCreate assigns the target; read by updateUi and by the last-known-location
     * seed.
     */
    double targetLatitude = 0.0d;
    double targetLongitude = 0.0d;
}
