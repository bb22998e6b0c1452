package app.tasks;

import app.auth.ActionFunction;

import app.auth2.DescriptorLambda;
import app.auth2.DocsFragment;
import app.auth2.TabbedFragment;

import app.devices.ui.DeviceListFragment;

import app.dispatch.MultiDispatcher;

import app.holder.MultiTypeHolder;

import app.ipc.ops.BindingFragment;
import app.ipc.ops.EventAttributeKeys;
import app.ipc.ops.EventSink;

import app.keyguard.anim.PasswordDotsAnimator;

import app.dispatch2.DismissHolder;
import app.dispatch2.ExpandController;
import app.dispatch2.TabsController;

import app.telemetry.LogExporter;
import app.telemetry.SpanExporter;
import app.telemetry.TelemetryConfigs;
import app.telemetry.TelemetryInitializer;

import app.transport.ButtonGroupBinding;

import app.ui.binding.FormBinding;

import app.checks.NullChecks;

import app.views.ViewTagStore;

import app.scroll.AutoScroller;

import app.coroutines.CoroutineUtilsKt;

import app.clients.ClientInfo;

import app.status.ConnectionOutcome;

import app.results.ExportResult;

import app.drag.SheetDragHelper;

import app.sheet.SideSheetController;

import app.refresh.RefreshController;

import app.storage.DiskBufferConfig;
import app.storage.DiskBufferConfigBuilder;

import app.otlp.Exporter;
import app.otlp.ExporterBuilder;

import app.otlp.logs.LogExportClient;

import app.otlp.traces.SpanExportClient;

import app.activity.FragmentHelper;

import app.serializers.Serializers;

import app.widget.IBinderService;
import app.widget.StyledView;

import app.fade.FadingView;

import unnamed.FileQueue;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ClientApplication;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * The kinds of DispatchRunnable that no app code constructs, moved out of it as they stood in the
 * first commit: okhttp's task-runner loop (0), AndroidX's AutoScrollHelper (4), Play services'
 * client callbacks (5 to 7), the kind-8 and kind-12 constructors (the OpenTelemetry-Android disk
 * buffering export, which no registry serves), fragment, toolbar, sheet and grid-layout callbacks
 * (9, 11, 14 to 21 and the default), and kinds 1 and 13, whose targets (DeviceListFragment, a
 * repeating ButtonGroupBinding) no code makes. They name classes that are missing or private to
 * the real libraries, so this file stays out of the build (build/not-compiling.txt); the kinds the
 * app posts (2, 3 and 10) stay in DispatchRunnable.
 */
final class DispatchRunnableLibraryKinds
{
	private DispatchRunnableLibraryKinds()
	{
	}

	/**
	 * Each kind expects a different target type; a mismatched target fails with ClassCastException.
	 */
	public final class DispatchRunnable implements Runnable
	{
		public final Object target;

		public final int kind;

		public DispatchRunnable(int kind, Object target)
		{
			this.kind = kind;
			this.target = target;
		}

		public final void run()
		{
			switch (kind)
			{
				case 0:
					while (true) {
						Task task;
						TaskQueue queue;
						// Only the selection of the next task holds the runner's lock, so other
						// threads can pick tasks while this one runs.
						synchronized ((TaskRunner) target) {
							task = ((TaskRunner) target).nextTask();
						}
						if (task == null) {
							return;
						}
						queue = task.queue;
						NullChecks.checkNotNull(queue);
						TaskRunner runner = (TaskRunner) target;
						TaskRunner.Companion.getClass();
						long startNanos;
						// Read once per task so the start time and the finish log stay consistent even
						// if the log level changes mid-run.
						boolean loggable = TaskRunner.logger.isLoggable(Level.FINE);
						if (loggable) {
							startNanos = System.nanoTime();
							CoroutineUtilsKt.logTask(task, queue, "starting");
						} else {
							startNanos = -1L;
						}
						try {
							TaskRunner.runTask(runner, task);
						} catch (Throwable th) {
							// Hand the loop to a fresh thread before the failure propagates
							try {
								((ThreadPoolExecutor) runner.backend.value).execute(this);
								// The finally block logs the failure before the throwable leaves this
								// thread.
								throw th;
							} finally {
								if (loggable) {
									CoroutineUtilsKt.logTask(task, queue, "failed a run in ".concat(CoroutineUtilsKt.formatDuration(System.nanoTime() - startNanos)));
								}
							}
						}
						if (loggable) {
							CoroutineUtilsKt.logTask(task, queue, "finished run in ".concat(CoroutineUtilsKt.formatDuration(System.nanoTime() - startNanos)));
						}
					}


				case 1:
					DeviceListFragment deviceListFragment = (DeviceListFragment) target;
					deviceListFragment.refreshing = false;
					deviceListFragment.reload();
					break;

				case 4:
					var scroller = (AutoScroller) target;
					if (scroller.running) {
						var spec = scroller.spec;
						if (scroller.firstFrame) {
							scroller.firstFrame = false;
							spec.startTime = AnimationUtils.currentAnimationTimeMillis();
							spec.endTime = -1L;
							spec.lastTime = spec.startTime;
							spec.fraction = 0.5f;
						}
						long startTime = spec.startTime;
						// Keeps scrolling while no end time is set, or until the duration has elapsed
						// past the end time, and while the scroller can continue.
						if ((spec.endTime <= 0L || (startTime = AnimationUtils.currentAnimationTimeMillis()) <= spec.endTime + spec.duration)
						&& scroller.canContinue()) {
							var cancelTouch = scroller.cancelTouch;
							var view = scroller.view;
							if (cancelTouch) {
								scroller.cancelTouch = false;
								startTime = SystemClock.uptimeMillis();
								// Action 3 is ACTION_CANCEL; it ends the view's own touch handling
								// before programmatic scrolling begins.
								var event = MotionEvent.obtain(startTime, startTime, 3, 0.0f, 0.0f, 0);
								view.onTouchEvent(event);
								event.recycle();
							}
							// lastTime is zero only before the first frame has set it.
							if (spec.lastTime == 0L) {
								throw new RuntimeException("Cannot compute scroll delta before calling start()");
							}
							startTime = AnimationUtils.currentAnimationTimeMillis();
							var interpolation = spec.interpolate(startTime);
							// The factor 4v - 4v² is 0 at v = 0 and 1 and peaks at 1 for v = 0.5; 16
							// ms at v = 0.5 with scale 10 scrolls 160.
							var deltaValue = (int) ((startTime - spec.lastTime) * (interpolation * 4f + -4f * interpolation * interpolation) * spec.scale);
							spec.lastTime = startTime;
							scroller.recyclerView.scrollListBy(deltaValue);
							WeakHashMap<?, ?> tags = ViewTagStore.tags;
							// Reposts for the next animation frame; the loop stops once running is
							// false.
							view.postOnAnimation(this);
						} else {
							scroller.running = false;
						}
					}
					break;

				case 5:
					((BindingFragment) target).update();
					break;

				case 6:
					ClientInfo client = ((BindingFragment) ((MultiDispatcher) target).value).client;
					client.log(client.getClass().getName().concat(" disconnecting because it was signed out."));
					break;

				case 7:
					((EventSink) target).sink.report(new ConnectionOutcome(4));
					break;

				case 8:
					throw null;

				case 9:
					((SheetDragHelper) target).setState(0);
					break;

				case 11:
					try {
						var helper = ((FragmentHelper) target);
						FragmentHelper.commitPending(helper);
					} catch (IllegalStateException ex) {
						var str = ex.getMessage();
						// Only these two exact messages are swallowed; any other exception is
						// rethrown.
						if (!TextUtils.equals(str, "Can not perform this action after onSaveInstanceState")) throw ex;
					} catch (NullPointerException ex) {
						var str = ex.getMessage();
						if (!TextUtils.equals(str, "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) throw ex;
					}
					break;

				case 12:
					ExporterBuilder builder = new ExporterBuilder("log", "http://localhost:4318/v1/logs");
					builder.headers.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");
					builder.setFallbackEndpoint("https://collector.example/v1/logs");
					Exporter logsExporter = builder.build();
					LogExportClient lexporter = new LogExportClient(builder, logsExporter);
					ExporterBuilder exporterBuilder = new ExporterBuilder("span", "http://localhost:4318/v1/traces");
					exporterBuilder.headers.put("User-Agent", "OTel-OTLP-Exporter-Java/1.47.0");
					exporterBuilder.setFallbackEndpoint("https://collector.example/v1/traces");
					Exporter spansExporter = exporterBuilder.build();
					SpanExportClient sexporter = new SpanExportClient(exporterBuilder, spansExporter);

					LogExporter logExporter = new LogExporter(lexporter, 0);
					DiskBufferConfig storageConfig = (DiskBufferConfig) target;
					storageConfig.getClass();
					File dir = new File(".");
					DiskBufferConfigBuilder builder2 = DiskBufferConfig.builder();
					builder2.directory = dir;
					builder2.build();
					// Builds the logs and spans disk queues over the same storage config, each with
					// its own serializer and exporter.
					DescriptorLambda dl = new DescriptorLambda(16);
					DescriptorLambda dl2 = new DescriptorLambda(17);
					FileQueue queue = new FileQueue(storageConfig, "logs", dl, dl2);
					ButtonGroupBinding logsGroupEvent = new ButtonGroupBinding(queue, Serializers.LOGS, logExporter, 12);

					SpanExporter spexporter = new SpanExporter(sexporter, 0);
					File dir2 = new File(".");
					DiskBufferConfigBuilder spanBuilder = DiskBufferConfig.builder();
					spanBuilder.directory = dir2;
					spanBuilder.build();
					DescriptorLambda dl3 = new DescriptorLambda(18);
					DescriptorLambda dl4 = new DescriptorLambda(19);
					FileQueue queue2 = new FileQueue(storageConfig, "spans", dl3, dl4);
					ButtonGroupBinding spansGroupEvent = new ButtonGroupBinding(queue2, Serializers.SPANS, spexporter, 12);

					var unit = TimeUnit.SECONDS;
					NullChecks.checkNotNullParameter(unit, "unit");

					// Spans are scheduled before logs, and both queues are closed right after
					// scheduling.
					queue2.schedule(new ActionFunction(spansGroupEvent, 8, unit), 1);
					queue.schedule(new ActionFunction(logsGroupEvent, 8, unit), 1);
					ExportResult exportResult;
					try
					{
						queue.close();
						exportResult = ExportResult.SUCCESS;
						NullChecks.checkNotNullValue(exportResult, "ofSuccess(...)");
					}
					catch (Exception ex)
					{
						// close() declares no checked exception, so only I/O failures are handled here
						if (!(ex instanceof IOException)) throw ex;
						exportResult = ExportResult.FAILURE;
						NullChecks.checkNotNullValue(exportResult, "ofFailure(...)");
					}
					// A failed close of the logs queue does not prevent closing the spans queue.
					try
					{
						((FileQueue) spansGroupEvent.target).close();
						exportResult = ExportResult.SUCCESS;
						NullChecks.checkNotNullValue(exportResult, "ofSuccess(...)");
					}
					catch (Exception ex)
					{
						if (!(ex instanceof IOException)) throw ex;
						exportResult = ExportResult.FAILURE;
						NullChecks.checkNotNullValue(exportResult, "ofFailure(...)");
					}

					break;

				case 13:
					var b = (ButtonGroupBinding) target;
					((DispatchRunnable) b.payload).run();
					((Handler) b.target).postDelayed(this, 5000L);
					break;

				case 14:
					DismissHolder holder = (DismissHolder) target;
					holder.dismissListener.onDismiss(holder.dialog);
					break;

				case 15:
					TabsController tbc = (TabsController) target;
					if (tbc.tabs != null) {
						tbc.requireTabs().getClass();
					}
					break;

				case 16:
					((ExpandController) target).setExpanded(true);
					break;

				case 17:
					((StyledView) target).pendingDrawable = null;
					((StyledView) target).drawableStateChanged();
					break;

				case 18:
					ActionMenuView menuView = ((Toolbar) target).g;
					if (menuView != null)
					{
						IBinderService w = menuView.z;
						if (w != null) w.dismiss();
					}
					break;

				case 19:
					((RefreshController) target).refresh();
					break;

				case 20:
					var view = (FadingView) target;
					int state = view.state;
					var valueAnimator = view.animator;
					// Only states 1 and 2 start a fade-out; a running animation (state 1) is cancelled
					// first.
					if (state != 1) {
						if (state != 2) break;
					} else {
						valueAnimator.cancel();
					}
					view.state = 3;
					// Fades from the current animated value to zero over 500 ms, so an interrupted
					// fade-in does not jump.
					valueAnimator.setFloatValues((Float)valueAnimator.getAnimatedValue(), 0.0f);
					valueAnimator.setDuration(500);
					valueAnimator.start();

					break;

				case 21:
					((StaggeredGridLayoutManager) target).B0();
					break;

				default:
					SideSheetController sideSheet = (SideSheetController) target;
					// Cleared first so another settle can be scheduled while this one runs.
					sideSheet.scheduled = false;
					BottomSheetBehavior behavior = (BottomSheetBehavior) sideSheet.sheet;
					SheetDragHelper dragHelper = behavior.M;
					// Settles while a drag is in progress; otherwise the target state is applied only
					// when L is 2.
					if (dragHelper != null && dragHelper.isDragging()) {
						sideSheet.settle(sideSheet.targetState);
					} else if (behavior.L == 2) {
						behavior.C(sideSheet.targetState);
					}
			}
		}

		public DispatchRunnable(EventAttributeKeys handler, MultiTypeHolder runnable)
		{
			// Kind 8 makes run() throw NullPointerException.
			kind = 8;
			target = runnable;
		}

		public DispatchRunnable(ClientApplication app)
		{
			kind = 12;

			TelemetryInitializer.Companion.getClass();
			// Kind 12 carries the storage config created from the application.
			DiskBufferConfig storageConfig = TelemetryConfigs.createRecordConfig(app);
			target = storageConfig;
		}
	}
}
