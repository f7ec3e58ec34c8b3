// Stand-in for Play services' Api: names an API a GoogleApiClient can be built with. Only a label.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
