package app.wiring;

/**
 * The backends events can be sent to. The upload wiring passes it along; nothing here asks it for
 * a backend yet.
 */
public interface BackendRegistry {
}
