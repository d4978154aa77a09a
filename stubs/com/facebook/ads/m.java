// Stand-in for the Facebook Audience Network listener of the full-screen placement.
package com.facebook.ads;

public interface m {
    void a(Ad ad);

    /** Error. */
    void a(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    /** Dismissed. */
    void e(Ad ad);
}
