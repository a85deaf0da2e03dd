package com.fennolor.util;

/** Called once the explanation dialog has been dismissed. */
public interface OnExplainFinishCallback {
    /**
     * Run from the dismiss listener, after Close or the last Next.
     */
    void onFinish();
}
