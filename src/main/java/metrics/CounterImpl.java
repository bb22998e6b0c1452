/*
 * Counter instrument that drops negative values with a rate-limited warning and passes every other
 * value, along with its attributes and the current metrics context, to one recorder.
 */
package metrics;

import java.util.logging.Level;
import java.util.logging.Logger;

import api.Counter;

import common.Attributes;

import context.MetricsBuilder;

import descriptor.InstrumentDescriptor;

import storage.Recorder;

import text.MessageFormatter;

import support.RateLimitedLogger;

public class CounterImpl extends Instrument implements Counter {
    public final Recorder aggregator;
    /**
     * Shared by all instances, while each instance wraps it in its own rate limiter.
     */
    public static final Logger LOGGER = Logger.getLogger(CounterImpl.class.getName());
    public final RateLimitedLogger logger = new RateLimitedLogger(LOGGER);

    public CounterImpl(InstrumentDescriptor instrumentDescriptor, Recorder recorder) {
        super(instrumentDescriptor);
        this.aggregator = recorder;
    }

    @Override
    public final void add(long value, Attributes attributes) {
        // Captured before the sign check, though only the recording branch uses it.
        MetricsBuilder builder = MetricsBuilder.current();
        // Zero is recorded; any negative value is dropped rather than clamped and is only logged.
        if (value < 0) {
            Level level = Level.WARNING;
            String message = MessageFormatter.concat(new StringBuilder("Counters can only increase. Instrument "), descriptor.name, " has recorded a negative value.");
            this.logger.log(level, message, (Throwable) null);
        } else {
            this.aggregator.record(value, attributes, builder);
        }
    }
}
