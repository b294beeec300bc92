package dispatch.registry;

import io.reactivex.rxjava3.functions.Supplier;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Registers four providers in a fixed order when the class is first used. Only the result for the
 * unconfined provider is kept.
 */
public final class DispatcherRegistry {
	static {
	    // Providers are passed instead of instances, so a dispatcher is created only when its
	    // get() first touches its holder.
	    RxJavaPlugins.initSingleScheduler(new SchedulerProvider());

	    RxJavaPlugins.initComputationScheduler(new MainDispatcherProvider());

	    deferredRegistry = RxJavaPlugins.initIoScheduler(new UnconfinedDispatcherProvider());

	    Scheduler value = TrampolineScheduler.instance();

	    RxJavaPlugins.initNewThreadScheduler(new DefaultDispatcherProvider());
	}

	public static final class MainDispatcherProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return MainDispatcherHolder.instance;
		}
	}

	/**
	 * The JVM initializes a holder on its first access, which makes instance lazy and created
	 * once.
	 */
	public static final class MainDispatcherHolder {
	    public static final io.reactivex.rxjava3.internal.schedulers.ComputationScheduler instance = new io.reactivex.rxjava3.internal.schedulers.ComputationScheduler();
	}

	public static final class SchedulerProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return SchedulerHolder.instance;
		}
	}

	public static final class SchedulerHolder {
	    public static final SingleScheduler instance = new SingleScheduler();
	}

	public static final class UnconfinedDispatcherProvider implements Supplier<Scheduler> {
		@Override
		public final Scheduler get(){
			return UnconfinedDispatcherHolder.instance;
		}
	}

	public static final class UnconfinedDispatcherHolder {
	    public static final io.reactivex.rxjava3.internal.schedulers.IoScheduler instance = new io.reactivex.rxjava3.internal.schedulers.IoScheduler();
	}

	public static final class DefaultDispatcherProvider implements Supplier<Scheduler> {
	    @Override
	    public final Scheduler get() {
	        return DefaultDispatcherHolder.instance;
	    }
	}

	public static final class DefaultDispatcherHolder {
	    public static final io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler instance = new io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler();
	}

	public static final Scheduler deferredRegistry;
}
