// Stand-in for the outside ad service: loading succeeds at once, and show() plays nothing and
// reports the video as rewarded and closed.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        mLoaded = true;
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onRewarded(new RewardItem());
        mListener.onRewardedVideoAdClosed();
    }
}
