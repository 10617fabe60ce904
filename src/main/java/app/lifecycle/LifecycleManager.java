/*
 * Forwards lifecycle calls to a delegate that arrives asynchronously, queueing create and resume
 * until it exists. Subclasses begin loading in startLoading; the PendingDispatcher listener
 * installs the delegate, replays queued tasks in order and clears the stored saved state. Until
 * then, pause and destroy trim queued tasks by level and saveState returns the merged saved
 * bundles.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import errors.ErrorMessages;

import java.util.LinkedList;

public abstract class LifecycleManager
{
    private LifecycleDelegate delegate;
    private final StateListener listener = new PendingDispatcher(this);
    /**
     * Created lazily on the first queued task; keeps tasks in call order.
     */
    private LinkedList pendingTasks;
    
    private Bundle savedState;
    
    /**
     * Pops from the tail while the last level is at least level: queue [create 1, resume 5] with
     * level 5 leaves [create], with level 1 leaves it empty.
     */
    private final void removePendingTasksAbove(int level)
    {
        while (!pendingTasks.isEmpty() && ((PendingTask)pendingTasks.getLast()).getLevel() >= level) {
            pendingTasks.removeLast();
        }
    }
    
    private final void queueTask(Bundle savedInstanceState, PendingTask task)
    {
        // The argument is the same object tasks read through delegateOf, on this path and in the
        // dispatcher.
        if (delegate != null) {
            task.apply(delegate);
            return;
        }
        
        if (pendingTasks == null) {
            pendingTasks = new LinkedList();
        }
        pendingTasks.add(task);
        
        // The first bundle is cloned so later merges leave the caller's bundle unchanged; later
        // bundles are merged over it, newer keys winning.
        if (savedInstanceState != null) {
            if (savedState == null) {
                savedState = ((Bundle) savedInstanceState.clone());
            } else {
                savedState.putAll(savedInstanceState);
            }
        }

        // Runs for every queued task, so startLoading may be called several times before the
        // delegate arrives.
        startLoading(this.listener);
    }

    protected abstract void startLoading(StateListener listener);

    public LifecycleDelegate getDelegate()
    {
        return delegate;
    }
    
    public void create(Bundle savedInstanceState)
    {
        queueTask(savedInstanceState, new CreateTask(this, savedInstanceState));
    }

    public void destroy()
    {
        if (delegate != null) {
            delegate.onDestroy();
        } else {
            removePendingTasksAbove(1);
        }
    }

    public void lowMemory()
    {
        // Low-memory events are not queued; without a delegate they are dropped.
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    public void pause()
    {
        if (delegate != null) {
            delegate.onPause();
        } else {
            removePendingTasksAbove(5);
        }
    }
    
    public void resume()
    {
        queueTask(null, new ResumeTask(this));
    }

    public void saveState(Bundle outState)
    {
        if (delegate != null) {
            delegate.onSaveInstanceState(outState);
        } else if (savedState != null) {
            outState.putAll(savedState);
        }
    }

    public static void showErrorView(FrameLayout frameLayout)
    {
        com.google.android.gms.common.a_2 availability = com.google.android.gms.common.a_2.m();
        Context ctx  = frameLayout.getContext();
        // rco selects both the text shown in the view and the button label, through ErrorMessages.
        int  rco = availability.g(ctx);
        String code   =   ErrorMessages.getErrorMessage(ctx, rco);
        String title   =  ErrorMessages.getButtonText(ctx, rco);

        LinearLayout layout = new LinearLayout(frameLayout.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(layout);

        TextView titleText = new TextView(frameLayout.getContext());
        titleText.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        titleText.setText(code);
        layout.addView(titleText);

        final Intent intent = availability.b(ctx, rco, null);
        // A button is added only when an Intent comes back for rco; clicks go to
        // ResolutionClickListener with the context and that Intent.
        if (intent != null) {
            Button btn = new Button(ctx);
            btn.setId(android.R.id.button1);
            btn.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            btn.setText(title);
            layout.addView(btn);
            btn.setOnClickListener(new ResolutionClickListener(ctx, intent));
        }
    }

    /**
     * Package-level accessors let tasks and the dispatcher reach the private state.
     */
    static LifecycleDelegate delegateOf(LifecycleManager host) {
        return host.delegate;
    }

    static LinkedList getPendingTasks(LifecycleManager host) {
        return host.pendingTasks;
    }

    static void setDelegate(LifecycleManager host, LifecycleDelegate delegate) {
        host.delegate = delegate;
    }

    static void clearSavedState(LifecycleManager host, Bundle bundle) {
        host.savedState = null;
    }
}
