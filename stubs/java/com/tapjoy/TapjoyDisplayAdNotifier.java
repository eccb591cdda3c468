/* Stand-in for the Tapjoy SDK's TapjoyDisplayAdNotifier, an ad service's code that no registry serves: the answer to a display ad request. */
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
    void getDisplayAdResponse(View view);

    void getDisplayAdResponseFailed(String error);
}
