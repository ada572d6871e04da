/*
 * Runs a device network-configuration task off the main thread and reports failure through
 * ResultCallBack. doInBackground builds an EsptouchTask under mLock from its parameters and asks
 * it for one result. stopEsptouchTask interrupts that task under the same lock. onPostExecute
 * looks at the first result and calls failed when it was neither cancelled nor successful.
 */
package com.dalvevio.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvevio.smartconfig4.EsptouchTask;
import com.dalvevio.smartconfig4.IEsptouchResult;
import com.dalvevio.smartconfig4.IEsptouchTask;

import java.util.List;

public class AsyncConfigTask extends AsyncTask<Object, Void, List<IEsptouchResult>> {

    public final static String TAG = AsyncConfigTask.class.getSimpleName();
    private Context mContext;
    private IEsptouchTask mEsptouchTask;
    /**
     * Guards mEsptouchTask so that a stop cannot race the task's creation. A stop that comes
     * before creation finds null and does nothing.
     */
    private final Object mLock = new Object();
    private ResultCallBack mResultCallBack;

    public AsyncConfigTask(Context context, ResultCallBack callBack) {
        this.mContext = context;
        this.mResultCallBack = callBack;
    }

    public void stopEsptouchTask() {
        synchronized (mLock) {
            Log.i(TAG, "config is canceled");
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }
    }

    @Override
    protected List<IEsptouchResult> doInBackground(Object... params) {
        int taskResultCount;
        synchronized (mLock) {
            // Parameters must arrive in this order: String SSID, String password, byte[] user data
            // and Byte device type. A different type throws ClassCastException.
            String apSsid = (String) params[0];
            String apPassword = (String) params[1];
            byte[] userData = (byte[]) params[2];
            byte deviceType = (Byte) params[3];
            mEsptouchTask = new EsptouchTask(apSsid, apPassword, userData, deviceType, mContext);
        }
        // The task runs outside the lock so that stopEsptouchTask can take the lock and interrupt
        // it mid-run. It asks for a single result.
        List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount = 1);
        return resultList;
    }

    @Override
    protected void onPostExecute(final List<IEsptouchResult> result) {
        // Expects a non-empty result list.
        IEsptouchResult firstResult = result.get(0);
        // skip if the task was cancelled
        if (!firstResult.isCancelled()) {
            if (firstResult.isSuc()) {
                firstResult.getUserData();
            } else {
                mResultCallBack.failed();

            }
        }
    }

    public interface ResultCallBack {
        void failed();
    }
}
