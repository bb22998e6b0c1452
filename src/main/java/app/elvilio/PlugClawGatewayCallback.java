/*
 * Receives PlugClaw events from a remote session and reflects them in a DeviceRepository.
 * Gateway-ready and UI-ready reports set up host port forwards and publish the mapped ports. Two
 * stop calls tear down the gateway or the UI, and login and logout write a flag into the session
 * state. The two ready handlers lock the repository, skip work once it is closed, and reject
 * non-positive ports. Every state change is a compare-and-set retry loop that copies the latest
 * SessionState, so an update made between the read and the write is not lost.
 */
package app.elvilio;

import app.device.DeviceRepository;
import app.device.SessionState;
import rpc.CoroutineUtilsKt;
import app.state.StateFlowHolder;
import app.telemetry.TelemetryLogger;
import java.io.UnsupportedEncodingException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import typeface.compat.FontFileLoader;

public final class PlugClawGatewayCallback implements GatewayCallbacks {
   public final DeviceRepository manager;

   public PlugClawGatewayCallback(DeviceRepository manager) {
      this.manager = manager;
   }

   @Override
   public final String getName() {
      return "e6182ea54b0a1e4de14caf3fa116c82e69b7d74e290c2b3d105d76ededdc7b92";
   }

   @Override
   public final int getCode() {
      return 2;
   }

   /**
    * Gateway ready: on a positive port it starts the gateway and forwards the same port number on
    * the host, listening on all interfaces. It then records either the mapped port or an error in
    * the state.
    */
   @Override
   public final Object hasChanged(int port, Continuation continuation) {
      DeviceRepository manager = this.manager;
      update: {
         // invokeWithName takes this same lock, so the closed check and the forward setup of the
         // two ready handlers never interleave.
         synchronized (manager) {
            if (manager.closed) {
               TelemetryLogger.logMessage(DeviceRepository.TAG, FontFileLoader.concat(port, "Ignore PlugClaw gateway ready after session closed: port="));
            } else if (port <= 0) {
               TelemetryLogger.logEventWithCause(DeviceRepository.TAG, FontFileLoader.concat(port, "Invalid PlugClaw gateway ready payload: port="), null, 6);
               manager.stopGateway();
            } else {
               manager.startGateway();
               int mappedPort;
               try {
                  mappedPort = manager.connection.hostForwarder.addHostForward(port, port, true);
                  TelemetryLogger.logMessage(PortForwarding.TAG, "Host forward added: guestPort=" + port + " mappedPort=" + mappedPort + " listenOnAllInterfaces=" + true);
               } catch (Exception e) {
                  TelemetryLogger.logEventWithCause(DeviceRepository.TAG, FontFileLoader.concat(port, "Failed to add PlugClaw gateway host forward: guestPort="), e, 4);
                  // Both gateway failure paths and the gateway success path copy with mask 1934,
                  // while the UI paths use 1136 and login and logout use 3071.
                  StateFlowHolder state = manager.state;
                  Object current;
                  String message;
                  // If another writer changed the state after getValue, compareAndSet fails and
                  // the copy is rebuilt from the newer value. A null exception message falls back
                  // to a fixed text.
                  do {
                     current = state.getValue();
                     message = e.getMessage();
                     if (message == null) {
                        message = "Failed to add PlugClaw gateway host forward";
                     }
                  } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, false, message, 1934)));
                  // Leaves the labelled block so the code below never reads mappedPort, which is
                  // unassigned on this path.
                  break update;
               }

               // A forward that returns zero or a negative port counts as a failure, just like an
               // exception.
               if (mappedPort <= 0) {
                  String error = "Failed to add PlugClaw gateway host forward: guestPort=" + port + " mappedPort=" + mappedPort;
                  TelemetryLogger.logEventWithCause(DeviceRepository.TAG, error, null, 6);
                  StateFlowHolder state = manager.state;
                  Object current;
                  do {
                     current = state.getValue();
                  } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, false, error, 1934)));
               } else {
                  // The mapped port is stored on the repository before the state announcing it is
                  // published.
                  manager.gatewayHostPort = mappedPort;
                  TelemetryLogger.logEvent(DeviceRepository.TAG, "PlugClaw gateway ready mapped: guestPort=" + port + " mappedPort=" + mappedPort);
                  StateFlowHolder state = manager.state;
                  Object current;
                  do {
                     current = state.getValue();
                  } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, true, port, mappedPort, null, null, null, false, null, 1934)));
               }
            }
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Object readState(Continuation continuation) {
      // Ignores the continuation and only calls stopGateway.
      this.manager.stopGateway();
      return Unit.INSTANCE;
   }

   @Override
   public final Object readConfig(Continuation continuation) {
      this.manager.stopUi();
      return Unit.INSTANCE;
   }

   /**
    * UI ready mirrors hasChanged but forwards with different arguments. On success it also
    * publishes the API key, the UI address and a WebSocket address.
    */
   @Override
   public final Object invokeWithName(int port, String apiKey, Continuation continuation) throws UnsupportedEncodingException {
      DeviceRepository manager = this.manager;
      update: {
         synchronized (manager) {
            if (manager.closed) {
               TelemetryLogger.logMessage(DeviceRepository.TAG, FontFileLoader.concat(port, "Ignore PlugClaw ui ready after session closed: port="));
            } else if (port <= 0) {
               // Only whether the key is blank is logged, not the key itself.
               TelemetryLogger.logEventWithCause(DeviceRepository.TAG, "Invalid PlugClaw ui ready payload: port=" + port + " apiKeyBlank=" + StringsKt.isBlank(apiKey), null, 6);
               manager.stopUi();
            } else {
               manager.startUi();
               int mappedPort;
               try {
                  // Unlike the gateway forward, the second argument is 0 rather than the guest
                  // port and listenOnAllInterfaces is false. The port actually used comes back as
                  // mappedPort.
                  mappedPort = manager.connection.hostForwarder.addHostForward(port, 0, false);
                  TelemetryLogger.logMessage(PortForwarding.TAG, "Host forward added: guestPort=" + port + " mappedPort=" + mappedPort + " listenOnAllInterfaces=" + false);
               } catch (Exception e) {
                  TelemetryLogger.logEventWithCause(DeviceRepository.TAG, FontFileLoader.concat(port, "Failed to add PlugClaw host forward: guestPort="), e, 4);
                  StateFlowHolder state = manager.state;
                  Object current;
                  String message;
                  do {
                     current = state.getValue();
                     message = e.getMessage();
                     if (message == null) {
                        message = "Failed to add PlugClaw host forward";
                     }
                  } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, false, message, 1136)));
                  break update;
               }

               if (mappedPort <= 0) {
                  String error = "Failed to add PlugClaw host forward: guestPort=" + port + " mappedPort=" + mappedPort;
                  TelemetryLogger.logEventWithCause(DeviceRepository.TAG, error, null, 6);
                  StateFlowHolder state = manager.state;
                  Object current;
                  do {
                     current = state.getValue();
                  } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, false, error, 1136)));
               } else {
                  manager.uiHostPort = mappedPort;
                  String uiUrl = DeviceRepository.buildUiUrl(mappedPort, apiKey);
                  String wsUrl = "ws://127.0.0.1:" + mappedPort + "/ws";
                  TelemetryLogger.logEvent(DeviceRepository.TAG, "PlugClaw ui ready: guestPort=" + port + " mappedPort=" + mappedPort);
                  StateFlowHolder state = manager.state;
                  Object current;
                  SessionState updated;
                  do {
                     current = state.getValue();
                     // The copy is rebuilt on each pass so it always derives from the value being
                     // compared.
                     updated = SessionState.copy((SessionState) current, true, port, mappedPort, false, null, null, apiKey, uiUrl, wsUrl, false, null, 1136);
                  } while (!state.compareAndSet(current, updated));
               }
            }
         }
      }

      return Unit.INSTANCE;
   }

   @Override
   public final Object readAll(Continuation continuation) {
      // This method is not guarded by the repository lock and not checked against closed. It
      // writes state through the same retry loop, passing true where logout passes false.
      TelemetryLogger.logEvent(DeviceRepository.TAG, "PlugClaw login");
      StateFlowHolder state = this.manager.state;
      Object current;
      do {
         current = state.getValue();
      } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, true, null, 3071)));

      return Unit.INSTANCE;
   }

   @Override
   public final Object readSnapshot(Continuation continuation) {
      TelemetryLogger.logEvent(DeviceRepository.TAG, "PlugClaw logout");
      StateFlowHolder state = this.manager.state;
      Object current;
      do {
         current = state.getValue();
      } while (!state.compareAndSet(current, SessionState.copy((SessionState) current, false, null, null, false, null, null, null, null, null, false, null, 3071)));

      return Unit.INSTANCE;
   }

   @Override
   public final Object invoke(int code, Object[] args, Continuation continuation) throws Throwable {
      // Hands the code, the arguments and this callback to CoroutineUtilsKt.dispatch.
      return CoroutineUtilsKt.dispatch(this, code, args, continuation);
   }
}
