/*
 * Runs one of three UI actions picked by the integer kind on the stored target. Kind 2 moves a
 * fragment's pager one page forward and posts itself again. Kind 3 disables pager input on the
 * host activity. Kind 10 replays a dot animation. Any other kind throws.
 */
package app.tasks;

import app.auth2.DocsFragment;
import app.auth2.TabbedFragment;

import app.keyguard.anim.PasswordDotsAnimator;

import app.ui.binding.FormBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewpager2.widget.ViewPager2;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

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
			case 2:
				TabbedFragment tabbedFragment = (TabbedFragment) target;
				FormBinding binding = tabbedFragment.binding;
				Intrinsics.checkNotNull(binding);
				FormBinding binding2 = tabbedFragment.binding;
				Intrinsics.checkNotNull(binding2);
				// The same binding field is read twice. The next page is the current index plus
				// one, so page 2 scrolls smoothly to page 3.
				int i = (((ViewPager2) binding2.placeholderPager).getCurrentItem() + 1);
				((ViewPager2) binding.placeholderPager).setCurrentItem(i, true);
				// Posting this same instance again makes kind 2 repeat every 3000 ms for as long
				// as the handler keeps running it.
				tabbedFragment.handler.postDelayed(this, 3000L);
				break;

			case 3:
				ClientAppMainActivity activity = (ClientAppMainActivity) ((DocsFragment) target).getHostActivity();
				activity.setPagerInputEnabled(activity.getPagerInputEnabled(), false);
				break;

			case 10:
				PasswordDotsAnimator dotsAnimator = (PasswordDotsAnimator) target;
				dotsAnimator.fadeOutRing(0L);
				dotsAnimator.animateAppear(30L);
				// The flag is cleared only after both animation calls have been started.
				dotsAnimator.pendingSelect = false;
				break;

			// The library kinds this class was merged with stand, as they stood, in
			// DispatchRunnableLibraryKinds, which stays out of the build; no code posts them.
			default:
				throw new IllegalArgumentException("DispatchRunnable kind " + kind);
		}
	}
}
