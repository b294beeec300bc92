/*
 * Holds one value that any thread can replace, storing a private marker in place of null so that
 * the volatile field never holds null. Writers take the object's lock. The sequence counter lets
 * one writer at a time run the loop after an update, while writers that arrive during it only add
 * two and return.
 */
package state.flow;

import kotlin.jvm.internal.Intrinsics;

public final class ConflatedState<T> extends AbstractSharedFlow implements MutableState<T> {
    // What the state holds in place of null.
    private static final Object NULL = new Object() {
        @Override
        public String toString() {
            return "NULL";
        }
    };

    private volatile Object _state; // T or the null marker
    public int sequence; // serializes updates, value update is in process when sequence is odd

    public ConflatedState(Object initialState) {
        this._state = initialState;
    }

    @Override public final T getValue() {
        Object state = _state;
        return state == NULL ? null : (T) state;
    }

    @Override public final void setValue(T value) {
        Object newState =
            value == null ? NULL : value;

        int curSequence;

        synchronized(this) {
            // Intrinsics.areEqual compares with equals and handles null; an equal value returns
            // without touching sequence.
            if (Intrinsics.areEqual(_state, newState)) {
                return;
            }

            _state = newState;

            curSequence = sequence;

            // Example: sequence 0 becomes 1 and this writer enters the loop; a second writer sees
            // 1, sets 3 and returns; the first writer sees 3 ≠ 1, takes 3, loops again, sees 3 ==
            // 3, sets 4 and stops.
            if ((curSequence & 1) == 0) { // even sequence
                curSequence += 1;

                sequence = curSequence;
            } else {
                curSequence += 2;

                sequence = curSequence;

                return;
            }
        }

        while (true) {
            synchronized(this) {
                if (sequence == curSequence) {
                    curSequence += 1;

                    sequence = curSequence;

                    break;
                }

                curSequence = sequence;
            }
        }
    }
}
