// Stand-in for Fresco's entry point (com.facebook.fresco, served but its AAR-only dependencies do
// not resolve): the app only initialises it and draws no Fresco view.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static synchronized void initialize(Context ctx) {
    }
}
