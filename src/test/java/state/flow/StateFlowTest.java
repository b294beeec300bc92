package state.flow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The conflated state holder, its read-only view, and the ring buffer's growth. */
public class StateFlowTest {

    @Test
    public void theStateKeepsTheLatestValueAndCountsOnlyChanges() {
        ConflatedState<String> state = new ConflatedState<>("start");
        ReadOnlyState<String> view = new ReadOnlyState<>(state);
        assertEquals("start", view.getValue());

        state.setValue("a");
        assertEquals("a", state.getValue());
        assertEquals("a", view.getValue());
        // Each change adds 2 to sequence: "a" makes it 2, null makes it 4; setting an equal value,
        // null included, leaves it.
        assertEquals(2, state.sequence);
        state.setValue("a");
        assertEquals(2, state.sequence);

        state.setValue(null);
        assertNull(state.getValue());
        assertNull(view.getValue());
        assertEquals(4, state.sequence);
        state.setValue(null);
        assertEquals(4, state.sequence);
    }

    @Test
    public void theBufferGrowsKeepingItsElementsInOrder() {
        RingBuffer<String> ring = new RingBuffer<>(4, 0, 0);
        // Three elements from index 6 wrap around a buffer of 4: slots 2, 3 and 0.
        Object[] old = {"c", null, "a", "b"};
        ring.buffer = old;
        ring.head = 6;
        ring.tail = 6;

        // Grown to 8, each index keeps slot index mod 8: indexes 6 and 7 stay, 8 goes to slot 0.
        Object[] grown = ring.reallocate(3, 8, old);

        assertSame(grown, ring.buffer);
        assertArrayEquals(new Object[] {"c", null, null, null, null, null, "a", "b"}, grown);
        // With no elements, a null old buffer is allowed and a fresh array of 8 comes back.
        assertEquals(8, ring.reallocate(0, 8, null).length);
        // A capacity below the element count throws.
        assertThrows(IllegalStateException.class, () -> ring.reallocate(3, 0, grown));
    }
}
