package dispatch.registry;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;

import org.junit.Test;

/** The registry sets up RxJava's schedulers. */
public class DispatcherRegistryTest {

    @Test
    public void theRegistryBuildsItsSchedulers() {
        assertTrue(DispatcherRegistry.ioScheduler instanceof IoScheduler);
        // blockingGet waits for the value, so the test can compare the thread the callable ran on.
        Thread worker = Single.fromCallable(Thread::currentThread)
                .subscribeOn(DispatcherRegistry.ioScheduler).blockingGet();
        // The callable ran on an io scheduler thread, not on the test thread.
        assertNotEquals(Thread.currentThread(), worker);

        assertTrue(new DispatcherRegistry.SingleSchedulerProvider().get() instanceof SingleScheduler);
        assertTrue(new DispatcherRegistry.ComputationSchedulerProvider().get() instanceof ComputationScheduler);
        assertTrue(new DispatcherRegistry.NewThreadSchedulerProvider().get() instanceof NewThreadScheduler);
    }
}
