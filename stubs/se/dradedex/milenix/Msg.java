/*
 * Stand-in for the host application's message catalogue, which is not part of this library.
 */
package se.dradedex.milenix;

import java.util.ResourceBundle;

public final class Msg {

    private Msg() {
    }

    /** Returns the text for key from the bundle "texts" in the context's package. */
    public static String getString(Object context, String key) {
        String pkg = context.getClass().getPackage().getName();
        return ResourceBundle.getBundle(pkg + ".texts").getString(key);
    }
}
