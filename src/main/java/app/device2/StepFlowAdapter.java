/*
 * Wraps a Flow so that collecting it collects the wrapped flow through a SettingsMapper that
 * forwards to the downstream collector. The id fixed at construction selects the mapper variant,
 * always one higher than the id: id 0 gives 1 and id 11 gives 12. Each collect call builds a fresh
 * SettingsMapper, so separate collections share no mapper state.
 */
package app.device2;

import app.ui.actions.SettingsMapper;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

// Collects the upstream flow through the SettingsMapper variant selected by id.
public final class StepFlowAdapter implements Flow {
    public final Flow flow;
    /**
     * Read on every collect call; any value outside 0 to 11 takes the default branch.
     */
    public final int id;

    public StepFlowAdapter(Flow flow, int i) {
        this.id = i;
        this.flow = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation $completion) {
        switch (this.id) {
            case 0:
                Object collect = this.flow.collect(new SettingsMapper(collector, 1), $completion);
                // If the wrapped collect returns COROUTINE_SUSPENDED, that value is passed up so
                // the caller suspends too; any other result is replaced by z5.F_2.a, so the
                // wrapped flow's own return value never reaches the caller.
                return collect == F5.a.COROUTINE_SUSPENDED ? collect : z5.F_2.a;
            case 1:
                Object collect2 = this.flow.collect(new SettingsMapper(collector, 2), $completion);
                return collect2 == F5.a.COROUTINE_SUSPENDED ? collect2 : z5.F_2.a;
            case 2:
                Object collect3 = this.flow.collect(new SettingsMapper(collector, 3), $completion);
                return collect3 == F5.a.COROUTINE_SUSPENDED ? collect3 : z5.F_2.a;
            case 3:
                Object collect4 = this.flow.collect(new SettingsMapper(collector, 4), $completion);
                return collect4 == F5.a.COROUTINE_SUSPENDED ? collect4 : z5.F_2.a;
            case 4:
                Object collect5 = this.flow.collect(new SettingsMapper(collector, 5), $completion);
                return collect5 == F5.a.COROUTINE_SUSPENDED ? collect5 : z5.F_2.a;
            case 5:
                Object collect6 = this.flow.collect(new SettingsMapper(collector, 6), $completion);
                return collect6 == F5.a.COROUTINE_SUSPENDED ? collect6 : z5.F_2.a;
            case 6:
                Object collect7 = this.flow.collect(new SettingsMapper(collector, 7), $completion);
                return collect7 == F5.a.COROUTINE_SUSPENDED ? collect7 : z5.F_2.a;
            case 7:
                Object collect8 = this.flow.collect(new SettingsMapper(collector, 8), $completion);
                return collect8 == F5.a.COROUTINE_SUSPENDED ? collect8 : z5.F_2.a;
            case 8:
                Object collect9 = this.flow.collect(new SettingsMapper(collector, 9), $completion);
                return collect9 == F5.a.COROUTINE_SUSPENDED ? collect9 : z5.F_2.a;
            case 9:
                Object collect10 = this.flow.collect(new SettingsMapper(collector, 10), $completion);
                return collect10 == F5.a.COROUTINE_SUSPENDED ? collect10 : z5.F_2.a;
            case 10:
                Object collect11 = this.flow.collect(new SettingsMapper(collector, 11), $completion);
                return collect11 == F5.a.COROUTINE_SUSPENDED ? collect11 : z5.F_2.a;
            case 11:
                Object collect12 = this.flow.collect(new SettingsMapper(collector, 12), $completion);
                return collect12 == F5.a.COROUTINE_SUSPENDED ? collect12 : z5.F_2.a;
            default:
                // Covers id 12 and every value outside 0 to 11; for example, both id -1 and id 40
                // use variant 13.
                Object collect13 = this.flow.collect(new SettingsMapper(collector, 13), $completion);
                return collect13 == F5.a.COROUTINE_SUSPENDED ? collect13 : z5.F_2.a;
        }
    }
}
