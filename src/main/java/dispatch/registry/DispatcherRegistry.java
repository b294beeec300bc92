package dispatch.registry;

import java.util.concurrent.Callable;

import ge.h_2;

import se.i_2;
import se.j_2;

import ue.a_2;

/**
 * Registers four providers in a fixed order when the class is first used. Only the result for the
 * unconfined provider is kept.
 */
public final class DispatcherRegistry {
	static {
	    // Providers are passed instead of instances, so a dispatcher is created only when its
	    // call() first touches its holder.
	    a_2.a(new SchedulerProvider());

	    a_2.a(new MainDispatcherProvider());

	    deferredRegistry = a_2.a(new UnconfinedDispatcherProvider());

	    int value = j_2.a;

	    a_2.a(new DefaultDispatcherProvider());
	}

	public static final class MainDispatcherProvider implements Callable {
		@Override
		public final Object call(){
			return MainDispatcherHolder.instance;
		}
	}

	/**
	 * The JVM initializes a holder on its first access, which makes instance lazy and created
	 * once.
	 */
	public static final class MainDispatcherHolder {
	    public static final se.a_2 instance = new se.a_2();
	}

	public static final class SchedulerProvider implements Callable {
		@Override
		public final Object call(){
			return SchedulerHolder.instance;
		}
	}

	public static final class SchedulerHolder {
	    public static final i_2 instance = new i_2();
	}

	public static final class UnconfinedDispatcherProvider implements Callable {
		@Override
		public final Object call(){
			return UnconfinedDispatcherHolder.instance;
		}
	}

	public static final class UnconfinedDispatcherHolder {
	    public static final se.b_2 instance = new se.b_2();
	}

	public static final class DefaultDispatcherProvider implements Callable {
	    @Override
	    public final Object call() {
	        return DefaultDispatcherHolder.instance;
	    }
	}

	public static final class DefaultDispatcherHolder {
	    public static final se.c_2 instance = new se.c_2();
	}

	public static final h_2 deferredRegistry;
}
