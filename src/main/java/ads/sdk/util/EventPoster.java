package ads.sdk.util;

import ads.sdk.report.Dispatcher;
import ads.sdk.report.Report;
import ads.sdk.report.ReportBuilder;

/**
 * Builds a {@link Report} from an opcode, a builder and a delay, and hands it
 * to the {@link Dispatcher}.
 */
public class EventPoster {

	/**
	 * Build and dispatch an event with the given opcode, payload, and delay.
	 *
	 * @param opcode          numeric opcode of the report
	 * @param payload         builder attached to the report
	 * @param initialDelayMs  delay set on the report
	 */
	public static void postEvent(final int opcode, final ReportBuilder payload, final long initialDelayMs) {
		final Report e = new Report(opcode);
		e.setBuilder(payload);
		e.setDelayMillis(initialDelayMs);
		Dispatcher.dispatch(e);
	}

	/**
	 * Convenience overload using opcode 2300002.
	 */
	public static void postDefault(final ReportBuilder payload, final long initialDelayMs) {
		postEvent(2300002, payload, initialDelayMs);
	}
}
