package factory;

import provider.ValueProvider;

/**
 * A provider that builds its value from other providers (the store's and the scheduler's wiring
 * is put together from these).
 */
public interface ValueFactory<T> extends ValueProvider<T> {
}
