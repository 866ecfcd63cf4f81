// Stand-in for the Audience Network SDK (an ad service, not rebuilt): the error a banner reports.
package com.facebook.ads;

/**
 * Empty; the SDK's AdError carries getErrorCode and getErrorMessage.
 */
public class AdError {
}
