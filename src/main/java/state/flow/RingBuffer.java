/*
 * Keeps flow elements in an array indexed by long positions masked with the array length minus
 * one. The masking maps positions correctly only for power-of-two lengths.
 */
package state.flow;

public final class RingBuffer<T> extends AbstractSharedFlow {
	public Object[] buffer;
	public long head;
	public long tail;
	public final int capacity;
	public int count;

	public final long size() {
	    return Math.min(head, tail);
	}

	public final Object[] reallocate(int count, int newCapacity, Object[] buffer) {
		// A capacity of 0, or one that overflowed to a negative int, is rejected before any
		// allocation.
		if (!(newCapacity > 0)) {
	        throw new IllegalStateException("Buffer size overflow");
		}

	    Object[] newBuffer = new Object[newCapacity];
	    Object[] oldBuffer = buffer;
	    this.buffer = newBuffer;

	    if (oldBuffer != null) {
		    long start = size();
		    int i = 0;

		    // copy the live elements into the new buffer, keeping their index positions
		    if (count > 0) {
		        while (true) {
		            int position = (int) (start + i);

		            newBuffer[position & (newCapacity - 1)] = oldBuffer[(oldBuffer.length - 1) & position];
		            if (i != count - 1) {
		                i++;
		            } else {
		                break;
		            }
		        }
		    }
		}
		return newBuffer;
	 }

	 public RingBuffer(int capacity, int size, int count) {
        this.capacity = capacity;
    }
}
