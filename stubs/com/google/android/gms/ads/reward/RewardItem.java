// Stand-in for the outside ad service: the reward a watched video earns.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
