/*
 * Stand-in for the Volley error of MoPub's image loading, which can't be had here.
 */
package com.mopub.volley;

public class VolleyError extends Exception {
}
