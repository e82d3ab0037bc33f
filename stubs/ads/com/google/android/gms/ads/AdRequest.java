// Stand-in for the ad service's AdRequest (play-services-ads is not served and no ad service is
// rebuilt): a request that carries nothing anywhere.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
