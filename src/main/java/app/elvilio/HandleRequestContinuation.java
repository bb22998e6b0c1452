/*
 * Continuation for ElviLioSession.monitorScreenRotation. invokeSuspend stores the resumed value in
 * result and sets label's sign bit, keeping the lower bits. It then calls the static
 * monitorScreenRotation with the owning session and itself.
 */
package app.elvilio;

import F5.CoroutineSingletons;
import G5.ContinuationImpl;
import app.hardware.usb.ElviLioSession;

public final class HandleRequestContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public ElviLioSession sourceHolder;
  public final ElviLioSession owner;

  public HandleRequestContinuation(ElviLioSession session, ContinuationImpl continuation) {
    super(continuation);
    this.owner = session;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return ElviLioSession.monitorScreenRotation(this.owner, this);
  }
}
