// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the ad type its listener receives.
package com.facebook.ads;

public interface Ad {
}
