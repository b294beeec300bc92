package state.flow;

public final class RingBuffer<T> extends AbstractSharedFlow {
	public Object[] buffer;
	public long head;
	public long tail;
	public final int capacity;
	public int count;

	/**
	 * This is the smaller of head and tail, and it is used as the first logical index.
	 */
	public final long size() {
	    return Math.min(head, tail);
	}

	public final Object[] reallocate(int count, int newCapacity, Object[] buffer) {
		// A non-positive size, such as one from an overflowed doubling, is rejected before
		// allocating.
		if (!(newCapacity > 0)) {
	        throw new IllegalStateException("Buffer size overflow".toString());
		}

	    Object[] newBuffer = new Object[newCapacity];
	    Object[] oneFifthBuffer = buffer;
	    // buffer is replaced before copying, so the array passed in must be the old one.
	    this.buffer = newBuffer;
	    Object[] newBuffer2 = newBuffer;

		Object[] newBuffer3;
	    if (oneFifthBuffer == null) {
	    	newBuffer3 = newBuffer2;
		} else {
		    long head = size();
		    int i = 0;

		    int i2 = count;
		    // copy the live elements into the new buffer, keeping their index positions
		    if (i2 > 0) {
		        while (true) {
		            Object[] oneFifthBuffer2 = oneFifthBuffer;
		            Object[] newBuffer4 = newBuffer2;

		            int position = (int) (head + ((long) i));

		            // position & (length - 1) equals position mod length only for power-of-two
		            // lengths. For example, lengths 4 to 8 with start 6 and count 3 map old slots
		            // 2, 3, 0 to new slots 6, 7, 0.
		            newBuffer4[position & (newCapacity - 1)] = oneFifthBuffer2[(oneFifthBuffer2.length - 1) & position];
		            if (i != i2 - 1) {
		                i++;

		                oneFifthBuffer = oneFifthBuffer2;
		                newBuffer2 = newBuffer4;
		            } else {
		            	newBuffer2 = newBuffer4;
		                break;
		            }
		        }
		    }

		    newBuffer3 = newBuffer2;
		}
		return newBuffer3;
	 }

	 public RingBuffer(int capacity, int size, int count) {
        this.capacity = capacity;
    }
}
