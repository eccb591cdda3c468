/*
 * Stand-in for the ads SDK's AdViewListener, outside code that no registry serves: the calls an ad
 * view makes to its listener.
 */
package com.google.ads;

public interface AdViewListener {
    void onClickAd();

    void onFinishFetchAd();

    void onStartFetchAd();
}
