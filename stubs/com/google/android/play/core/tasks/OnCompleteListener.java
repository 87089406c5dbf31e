// Stand-in for the Play Core in-app review API (not served by any registry): every flow succeeds at once, with no UI.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
