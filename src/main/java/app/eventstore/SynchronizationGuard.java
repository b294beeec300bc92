package app.eventstore;

/**
 * Runs a piece of work so that no other store access interleaves with it.
 */
public interface SynchronizationGuard {

    /** The work to run; execute() does it and returns its result. */
    interface CriticalSection<T> {
        /**
         * Runs under the guard; its return value passes through runCriticalSection.
         */
        T execute();
    }

    <T> T runCriticalSection(CriticalSection<T> section);
}
