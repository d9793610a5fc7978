package J1;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Play in-app review manager: the flow request succeeds, and launching the flow
 * succeeds and shows nothing.
 */
public class c_2 {

    public Task<b_2> b() {
        return Tasks.forResult(new b_2());
    }

    public Task<Void> a(Activity activity, b_2 reviewInfo) {
        return Tasks.forResult(null);
    }
}
