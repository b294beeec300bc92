/*
 * Sets the four RxJava default schedulers through RxJavaPlugins when the class is initialized.
 * Each scheduler is passed as a Supplier whose get() reads a static field of a nested holder
 * class. The JVM initializes a holder class once, on first access to its field, so each scheduler
 * instance is built at most once per class loader. Only the io scheduler's result is stored, in
 * ioScheduler.
 */
package dispatch.registry;

import io.reactivex.rxjava3.functions.Supplier;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Registers four providers in a fixed order when the class is first used. Only the result for the
 * io provider is kept.
 */
public final class DispatcherRegistry {
	static {
	    // Providers are passed instead of instances, so a scheduler is created only when its
	    // get() first touches its holder.
	    RxJavaPlugins.initSingleScheduler(new SingleSchedulerProvider());

	    RxJavaPlugins.initComputationScheduler(new ComputationSchedulerProvider());

	    // initIoScheduler returns the Scheduler that RxJavaPlugins settles on for this supplier,
	    // which can differ from the holder's instance if an init handler is installed.
	    ioScheduler = RxJavaPlugins.initIoScheduler(new IoSchedulerProvider());

	    RxJavaPlugins.initNewThreadScheduler(new NewThreadSchedulerProvider());
	}

	public static final class ComputationSchedulerProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return ComputationSchedulerHolder.instance;
		}
	}

	public static final class ComputationSchedulerHolder {
	    /**
	     * Built during ComputationSchedulerHolder's class initialization, which the JVM runs once
	     * and thread-safely on first access to this field.
	     */
	    public static final ComputationScheduler instance = new ComputationScheduler();
	}

	public static final class SingleSchedulerProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return SingleSchedulerHolder.instance;
		}
	}

	public static final class SingleSchedulerHolder {
	    public static final SingleScheduler instance = new SingleScheduler();
	}

	public static final class IoSchedulerProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return IoSchedulerHolder.instance;
		}
	}

	public static final class IoSchedulerHolder {
	    public static final IoScheduler instance = new IoScheduler();
	}

	public static final class NewThreadSchedulerProvider implements Supplier<Scheduler> {
	    @Override
	    public final Scheduler get() {
	        return NewThreadSchedulerHolder.instance;
	    }
	}

	public static final class NewThreadSchedulerHolder {
	    public static final NewThreadScheduler instance = new NewThreadScheduler();
	}

	/**
	 * Assigned in the static block above, so other code can read it as soon as the class is
	 * initialized.
	 */
	public static final Scheduler ioScheduler;
}
