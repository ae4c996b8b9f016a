// Stand-in for play-services-ads (not served at a version with this API): an ad never loads.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.List;

/** Nothing is ever requested, so the targeting given to the builder is not kept. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder setNeighboringContentUrls(List<String> urls) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
