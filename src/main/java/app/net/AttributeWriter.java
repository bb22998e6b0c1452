/*
 * Adapts many two-argument callbacks to one BiConsumer class: kind, fixed at construction, selects
 * what accept does with its arguments and which type target is cast to. Most kinds pass a key and
 * value to an attribute holder. Others fan a header list out through CrashReportWriter, report and
 * reset named counters, convert typed attributes into AttributeEntry records appended to a list,
 * drop failed exports from a pending map, or forward activity events. A target of the wrong type
 * for its kind fails with ClassCastException on the first call.
 */
package app.net;

import app.telemetry.instrumenter.AttributeMap;
import app.transport.ResourceBuilder;
import app.transport.ServiceClient;

import attributes.AttributeKey;

import diagnostics.ListenerRegistry;

import logs.LogEventBuilder;

import trace.ContextHolder;
import trace.SessionHolder;

import sinks.AttributeSink;

import buffers.Priority;

import proto.AttributeValue;
import proto.AttributeEntry;

import support.ValueFactory;

import resource.Attributes;

import results.ExportResult;

import support.AttributesMap;

import binder.IBinderService;

import activity.ActivityEvent;
import activity.ActivityListener;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

public final class AttributeWriter implements BiConsumer {
   /**
    * Selects the branch in accept; kinds 0 to 11 have their own case, and any other value falls to
    * the activity-event case.
    */
   public final int kind;
   public final Object target;

   public AttributeWriter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void accept(Object first, Object second) {
      switch (this.kind) {
         case 0: {
            // Each value in the list is set on the ServiceClient as a header under the same name,
            // through CrashReportWriter kind 0.
            String name = (String)first;
            ((List)second).forEach(new CrashReportWriter((ServiceClient)this.target, 0, name));
            return;
         }
         // Kinds 1, 3, 4, 5, 6, 7 and 10 only hand key and value to the target's own setter, with
         // the value passed as given.
         case 1:
            ((AttributeMap)this.target).put((AttributeKey)first, second);
            return;
         case 2: {
            String name = (String)first;
            AtomicLong counter = (AtomicLong)second;
            ListenerRegistry registry = (ListenerRegistry)this.target;
            // getAndSet reads and zeroes the counter in one atomic step, so increments between the
            // read and the reset are not lost. A counter at 0 prints nothing: after 5 hits one
            // call prints "Counter 'x' : 5", and a second call with no new hits is silent.
            long count = counter.getAndSet(0L);
            if (count > 0L) {
               String message = "Counter '" + name + "' : " + count;
               registry.output.accept(message);
            }

            return;
         }
         case 3:
            ((ResourceBuilder)this.target).put((AttributeKey)first, second);
            return;
         case 4:
            ((LogEventBuilder)this.target).setAttribute((AttributeKey)first, second);
            return;
         case 5:
            ((ContextHolder)this.target).setAttribute((AttributeKey)first, second);
            return;
         case 6:
            ((SessionHolder)this.target).setAttribute((AttributeKey)first, second);
            return;
         case 7:
            ((AttributeSink)this.target).record((AttributeKey)first, second);
            return;
         case 8: {
            AttributeKey key = (AttributeKey)first;
            // The key's type ordinal picks the AttributeValue slot: the constructor's first four
            // positions hold string, boolean, long and double, and ordinals 4 to 7 build arrays of
            // those four. For example, ordinal 6 with [1, 2] gives two values with only the long
            // slot set, wrapped by ValueFactory.arrayOf. Any other ordinal throws
            // UnsupportedOperationException before anything is appended.
            Priority none = Priority.NONE;
            String keyName = key.name;
            AttributeValue value;
            switch (key.type.ordinal()) {
               case 0: {
                  String text = (String)second;
                  value = new AttributeValue(text, null, null, null, null, null, null, none);
                  break;
               }
               case 1: {
                  Boolean flag = (Boolean)second;
                  Boolean flagValue = flag != null ? flag : null;
                  value = new AttributeValue(null, flagValue, null, null, null, null, null, none);
                  break;
               }
               case 2: {
                  Long number = (Long)second;
                  Long numberValue = number != null ? number : null;
                  value = new AttributeValue(null, null, numberValue, null, null, null, null, none);
                  break;
               }
               case 3: {
                  Double decimal = (Double)second;
                  Double decimalValue = decimal != null ? decimal : null;
                  value = new AttributeValue(null, null, null, decimalValue, null, null, null, none);
                  break;
               }
               case 4: {
                  List list = (List)second;
                  // A null list throws NullPointerException here, and the same holds in each of
                  // the four array cases.
                  ArrayList values = new ArrayList(list.size());
                  for (String text : (List<String>)list) {
                     Priority itemNone = Priority.NONE;
                     values.add(new AttributeValue(text, null, null, null, null, null, null, itemNone));
                  }

                  value = ValueFactory.arrayOf(values);
                  break;
               }
               case 5: {
                  List list = (List)second;
                  ArrayList values = new ArrayList(list.size());
                  for (Boolean flag : (List<Boolean>)list) {
                     Priority itemNone = Priority.NONE;
                     Boolean flagValue = flag != null ? flag : null;
                     values.add(new AttributeValue(null, flagValue, null, null, null, null, null, itemNone));
                  }

                  value = ValueFactory.arrayOf(values);
                  break;
               }
               case 6: {
                  List list = (List)second;
                  ArrayList values = new ArrayList(list.size());
                  for (Long number : (List<Long>)list) {
                     Priority itemNone = Priority.NONE;
                     Long numberValue = number != null ? number : null;
                     values.add(new AttributeValue(null, null, numberValue, null, null, null, null, itemNone));
                  }

                  value = ValueFactory.arrayOf(values);
                  break;
               }
               case 7: {
                  List list = (List)second;
                  ArrayList values = new ArrayList(list.size());
                  for (Double decimal : (List<Double>)list) {
                     Priority itemNone = Priority.NONE;
                     Double decimalValue = decimal != null ? decimal : null;
                     values.add(new AttributeValue(null, null, null, decimalValue, null, null, null, itemNone));
                  }

                  value = ValueFactory.arrayOf(values);
                  break;
               }
               default:
                  throw new UnsupportedOperationException();
            }

            // The entry pairs the key's name with the converted value; appending to the target
            // list keeps the order of calls.
            AttributeEntry entry = new AttributeEntry(keyName, value, none);
            ((ArrayList)this.target).add(entry);
            return;
         }
         case 9: {
            ConcurrentHashMap pending = (ConcurrentHashMap)this.target;
            Attributes attributes = (Attributes)first;
            // Only failed exports are removed from the pending map; attributes whose export
            // succeeded stay in it.
            if (!((ExportResult)second).successful) {
               pending.remove(attributes);
            }

            return;
         }
         case 10:
            ((AttributesMap)this.target).put((AttributeKey)first, second);
            return;
         case 11: {
            AttributeKey key = (AttributeKey)first;
            IBinderService service = (IBinderService)this.target;
            AttributesMap attributes = service.attributes;
            // The map is created on the first key written for this service and is reused by later
            // calls.
            if (attributes == null) {
               attributes = service.attributes = new AttributesMap(128);
            }

            attributes.putValue(key, second);
            return;
         }
         default: {
            // Only the event is passed to the listener, but the first argument must still be an
            // Activity for this cast to succeed.
            Activity activity = (Activity)first;
            ActivityEvent event = (ActivityEvent)second;
            ((ActivityListener)this.target).onActivityEvent(event);
            return;
         }
      }
   }
}
