// Stand-in for AppLovin MAX (not served): an ad.
package com.applovin.mediation;

public interface MaxAd {
}
