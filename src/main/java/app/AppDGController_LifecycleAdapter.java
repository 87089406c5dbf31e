/*
 * Passes process lifecycle events to AppDGController. Only a non-onAny ON_START event calls
 * onStart, and when a logger is given it must approve the call first, which prevents a duplicate
 * invocation for the same event.
 */
package app;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppDGController_LifecycleAdapter implements GeneratedAdapter {

    final AppDGController mReceiver;

    AppDGController_LifecycleAdapter(AppDGController receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
