// Stand-in for the Facebook Audience Network full-screen placement: no network, it never loads.
package com.facebook.ads;

import java.util.EnumSet;

public class j implements Ad {
    private m listener;

    public j(android.content.Context context, String placementId) {
    }

    /** Destroy: releases the listener. */
    public void a() {
        listener = null;
    }

    public void a(m listener) {
        this.listener = listener;
    }

    /** Load. */
    public void a(EnumSet<h> flags) {
    }

    /** Is loaded. */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
