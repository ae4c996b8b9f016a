/*
 * Signal handler with an empty body, so any signal it receives is discarded.
 */
package app.signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalCatcher implements SignalHandler {
    @Override
    public void handle(Signal signal) {
        // Ignores the signal
    }
}
