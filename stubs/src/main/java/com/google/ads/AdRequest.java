/* Stand-in for the ad library's AdRequest (ads are not rebuilt): a request that asks for nothing. */
package com.google.ads;

public class AdRequest {
}
