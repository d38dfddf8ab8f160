package net.galrofen.api;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * What the mod logs while a call runs; slf4j-simple writes to standard error.
 */
public final class Logs {
	private Logs() {
	}

	/**
	 * Swaps standard error while the call runs. The captured text is then echoed to the real
	 * stream; if the call throws, it is neither echoed nor returned.
	 */
	public static String of(Callable<?> call) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush, so every line printed reaches the buffer.
		System.setErr(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			call.call();
		} finally {
			System.setErr(err);
		}
		err.print(out.toString(StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}
}
