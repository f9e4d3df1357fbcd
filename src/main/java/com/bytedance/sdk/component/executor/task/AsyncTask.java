/*
 * Abstract Android AsyncTask base with its parameter, progress and result types fixed to Object.
 */
package com.bytedance.sdk.component.executor.task;

public abstract class AsyncTask extends android.os.AsyncTask<Object, Object, Object> {
}
