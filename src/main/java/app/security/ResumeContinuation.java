/*
 * Continuation state for CooldownTimer.runCooldown. The fields hold values for runCooldown to read
 * back after resuming. p stores the resumed result, sets the sign bit of label and re-enters
 * runCooldown with null arguments and this object.
 */
package app.security;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import G5.c_2;


public final class ResumeContinuation extends c_2 {
    public View rootView;
    public TextView statusText;
    public Object state;
    public Date date;
    public final CooldownTimer outer;
    public Object result;
    public int label;


    public ResumeContinuation(CooldownTimer cooldownTimer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = cooldownTimer;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return outer.runCooldown(null, null, null, null,  this);
    }
}
