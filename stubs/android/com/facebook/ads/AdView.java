// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a plain banner view that
// loads no ad and reports an error to its listener on the main thread, so callers show their
// fallback.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports onError; the real AdView fetches an ad and may report onAdLoaded.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(AdView.this, new AdError());
                }
            }
        });
    }
}
