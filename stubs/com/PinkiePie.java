// Stand-in for the PinkiePie ad-call shim: the app calls DianePie() where an ad would be loaded or
// shown. Here ads never load, so it does nothing.
package com;

public final class PinkiePie {
    private PinkiePie() {}

    public static void DianePie() {}
}
