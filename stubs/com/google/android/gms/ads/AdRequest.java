// Stand-in for the outside ad service: an ad request, with no targeting to carry.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
