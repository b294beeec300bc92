// Stand-in for Play services' ObjectWrapper (not served): an opaque box that carries an object
// across the maps "delegate" calls (here a camera move from the camera update factory to the map).
package com.google.android.gms.dynamic;

public final class ObjectWrapper {

    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }

    public static ObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        return wrapper == null ? null : wrapper.wrapped;
    }
}
