package A1;

import com.google.android.gms.location.LocationResult;

/**
 * Stand-in for the Play services LocationCallback.
 */
public abstract class e_2 {

    public void b(LocationResult locationResult) {
    }
}
