/*
 * Adapts three one-argument callbacks to one Consumer class chosen by kind. Kind 0 sets a header
 * on a ServiceClient under the name held in extra; AttributeWriter kind 0 uses it for each list
 * value. Kind 1 sorts values into a caller-owned map keyed first by resource, then by scope. Any
 * other kind turns a CrashEvent into a log event with thread and exception attributes, lets the
 * target's populators add to them, and emits it through the Logger2 held in extra.
 */
package app.net;

import app.telemetry.instrumenter.ContextPopulator;
import app.transport.ResourceBuilder;
import app.transport.ServiceClient;

import support.FontCallback;

import rum.RumSdk;

import scope.ScopeKey;

import attributes.AttributeKey;

import metering.MetricsBuilder;

import logs.LogEventBuilder;
import logs.Logger2;

import crash.CrashEvent;

import eventkeys.EventKeys;
import eventkeys.ThreadKeys;

import errorkeys.CoreAttributeKeys;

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

   /**
    * The argument order is target, kind, extra, unlike the field order, and callers such as
    * AttributeWriter pass them in that order.
    */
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
            ((ServiceClient)this.target).setHeader((String)this.extra, headerValue);
            return;
         }
         case 1: {
            FontCallback grouping = (FontCallback)this.target;
            RumSdk resource = grouping.resourceOf(value);
            ScopeKey scope = grouping.scopeOf(value);
            // The inner map and list are created the first time a resource or scope is seen. Two
            // values with the same resource and scope end in one list of two converted items. A
            // new scope under a known resource starts a second list.
            HashMap byResource = (HashMap)this.extra;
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
            ResourceBuilder attributes = new ResourceBuilder(2, false);
            AttributeKey threadIdKey = ThreadKeys.THREAD_ID;
            Thread thread = event.thread;
            attributes.put(threadIdKey, thread.getId());
            attributes.put(ThreadKeys.THREAD_NAME, thread.getName());
            attributes.put(CoreAttributeKeys.EXCEPTION_MESSAGE, error.getMessage());
            AttributeKey stackTraceKey = CoreAttributeKeys.EXCEPTION_STACKTRACE;
            // The stack trace is printed into a string through a PrintWriter; 256 is only the
            // starting capacity and the buffer grows as needed. flush ensures all output reaches
            // the StringWriter before toString reads it.
            StringWriter writer = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(writer);
            error.printStackTrace(printWriter);
            printWriter.flush();
            attributes.put(stackTraceKey, writer.toString());
            attributes.put(CoreAttributeKeys.EXCEPTION_TYPE, error.getClass().getName());
            // Populators run after the built-in attributes are set.
            // MetricsBuilder.ensureInitialized is called before each one, and each receives both
            // the attribute builder and the original event.
            for (ContextPopulator populator : (ArrayList<ContextPopulator>)source.populators) {
               MetricsBuilder.ensureInitialized();
               populator.populate(attributes, event);
            }

            // The event name is the fixed string device.crash, put after all populators have run.
            attributes.put(EventKeys.EVENT_NAME, "device.crash");
            // A new event is taken from the logger for each crash, and emit is called only once
            // every attribute has been built into it.
            LogEventBuilder eventBuilder = ((Logger2)this.extra).newEvent();
            eventBuilder.setAllAttributes(attributes.build());
            eventBuilder.emit();
            return;
         }
      }
   }
}
