/*
 * Implements three Consumer behaviours chosen by kind. Kind 0 adds a header, named by extra, to an
 * OkHttp request builder. Kind 1 sorts converted items into a map from resource to scope to list.
 * Any other kind turns a crash event into a log record. For a crash it collects thread and
 * exception attributes, runs each context populator of the ResourceBuilder over them, sets the
 * event name and emits the record through the Logger held in extra. Each kind expects target and
 * extra of particular types.
 */
package app.net;

import app.telemetry.instrumenter.ContextPopulator;
import app.transport.ResourceBuilder;

import support.FontCallback;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.common.AttributesBuilder;
import io.opentelemetry.api.logs.LogRecordBuilder;
import io.opentelemetry.api.logs.Logger;
import io.opentelemetry.sdk.common.InstrumentationScopeInfo;
import io.opentelemetry.sdk.resources.Resource;
import io.opentelemetry.semconv.ExceptionAttributes;
import io.opentelemetry.semconv.incubating.EventIncubatingAttributes;
import io.opentelemetry.semconv.incubating.ThreadIncubatingAttributes;

import metering.MetricsBuilder;

import crash.CrashEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class CrashReportWriter implements Consumer {
   public final int kind;
   public final Object target;
   public final Object extra;

   public CrashReportWriter(Object target, int kind, Object extra) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
         case 0: {
            String headerValue = (String)value;
            ((okhttp3.Request.Builder)this.target).addHeader((String)this.extra, headerValue);
            return;
         }
         case 1: {
            FontCallback grouping = (FontCallback)this.target;
            Resource resource = grouping.resourceOf(value);
            InstrumentationScopeInfo scope = grouping.scopeOf(value);
            HashMap byResource = (HashMap)this.extra;
            // Two-level grouping: byResource maps each resource to a map from scope to item list,
            // and both levels are created the first time a key appears. E.g. two values with the
            // same resource and scope end up in one list, in arrival order.
            Map byScope = (Map)byResource.get(resource);
            if (byScope == null) {
               byScope = new HashMap();
               byResource.put(resource, byScope);
            }

            List items = (List)byScope.get(scope);
            if (items == null) {
               items = new ArrayList();
               byScope.put(scope, items);
            }

            items.add(grouping.convert(value));
            return;
         }
         default: {
            CrashEvent event = (CrashEvent)value;
            ResourceBuilder source = (ResourceBuilder)this.target;
            Throwable error = event.error;
            AttributesBuilder attributes = Attributes.builder();
            AttributeKey threadIdKey = ThreadIncubatingAttributes.THREAD_ID;
            Thread thread = event.thread;
            // The thread ID is stored as the long from getId, next to the thread's name.
            attributes.put(threadIdKey, thread.getId());
            attributes.put(ThreadIncubatingAttributes.THREAD_NAME, thread.getName());
            attributes.put(ExceptionAttributes.EXCEPTION_MESSAGE, error.getMessage());
            AttributeKey stackTraceKey = ExceptionAttributes.EXCEPTION_STACKTRACE;
            // Captures the full printed stack trace as a string. flush pushes the PrintWriter's
            // buffered text into the StringWriter before toString reads it.
            StringWriter writer = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(writer);
            error.printStackTrace(printWriter);
            printWriter.flush();
            attributes.put(stackTraceKey, writer.toString());
            attributes.put(ExceptionAttributes.EXCEPTION_TYPE, error.getClass().getName());
            // Populators run after the built-in attributes, so putting the same key again, such as
            // the exception message, replaces the earlier value.
            for (ContextPopulator populator : (ArrayList<ContextPopulator>)source.populators) {
               MetricsBuilder.ensureInitialized();
               populator.populate(attributes, event);
            }

            // Set after the populators, so this name replaces any value a populator put under the
            // same key.
            attributes.put(EventIncubatingAttributes.EVENT_NAME, "device.crash");
            // extra must be a Logger here. The record carries only attributes; no body or severity
            // is set.
            LogRecordBuilder eventBuilder = ((Logger)this.extra).logRecordBuilder();
            eventBuilder.setAllAttributes(attributes.build());
            eventBuilder.emit();
            return;
         }
      }
   }
}
