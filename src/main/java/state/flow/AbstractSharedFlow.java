package state.flow;

/**
 * Common base of the state holders here (ConflatedState, RingBuffer). They keep their own state;
 * nothing is shared through the base yet.
 */
public abstract class AbstractSharedFlow {
}
