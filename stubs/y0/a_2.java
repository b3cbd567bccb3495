// Stand-in for the Mobile Ads app-open ad base class (not rebuilt here).
package y0;

import android.app.Activity;

public abstract class a_2 {
    /** @return the response info */
    public abstract w0.t_2 a();

    /** Shows the ad over the activity. */
    public abstract void c(Activity activity);
}
