/*
 * Single-method callback that receives an Activity through onActivityCreated.
 */
package lifecycle;

import android.app.Activity;

public interface ActivityLifecycleCallback {

    void onActivityCreated(final Activity activity);

}
