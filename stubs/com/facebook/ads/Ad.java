package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad: any ad object.
 */
public interface Ad {
}
