package reports;

/**
 * Hands crash reports to the transport. The continuation that finishes a send (ResultDispatcher's
 * then) belongs to it; nothing else of it is used.
 */
public final class ReportSender {
}
