/*
 * Stand-in for AdWhirl's AdWhirlLayout, an ad service's view and outside code that no registry
 * serves: a plain RelativeLayout built from an Activity and a key. It fetches and shows no ads.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
    protected final String keyAdWhirl;

    public AdWhirlLayout(Activity context, String keyAdWhirl) {
        super(context);
        this.keyAdWhirl = keyAdWhirl;
    }
}
