/*
 * Runs one Esptouch network configuration off the main thread. The SSID, password, user data and
 * device type are passed to execute, and the task asks for one result. It reports only a failed,
 * non-cancelled first result through ResultCallBack. stopEsptouchTask can interrupt the running
 * task from another thread.
 */
package com.dalvevio.smartconfig4;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class AsyncConfigTask extends AsyncTask<Object, Void, List<IEsptouchResult>> {
    public static final String TAG = AsyncConfigTask.class.getSimpleName();

    /**
     * Guards mEsptouchTask between its creation in doInBackground and stopEsptouchTask.
     */
    private final Object mLock = new Object();
    private IEsptouchTask mEsptouchTask;
    private Context mContext;
    private ResultCallBack mResultCallBack;

    public AsyncConfigTask(Context context, ResultCallBack resultCallBack) {
        this.mContext = context;
        this.mResultCallBack = resultCallBack;
    }

    public void stopEsptouchTask() {
        synchronized (mLock) {
            Log.i(TAG, "config is canceled");
            // Null if stop comes before doInBackground has built the task, so there is nothing to
            // interrupt.
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        }
    }

    @Override
    protected List<IEsptouchResult> doInBackground(Object... params) {
        List<IEsptouchResult> resultList;
        int taskResultCount = 1;
        synchronized (mLock) {
            // The params must be String, String, byte[] and Byte, in that order, or the casts
            // throw.
            String apSsid = (String) params[0];
            String apPassword = (String) params[1];
            byte[] userData = (byte[]) params[2];
            byte deviceType = (byte) params[3];
            mEsptouchTask = new EsptouchTask(apSsid, apPassword, userData, deviceType, mContext);
        }
        // Runs outside the lock so stopEsptouchTask can interrupt it while it blocks.
        resultList = mEsptouchTask.executeForResults(taskResultCount);
        return resultList;
    }

    @Override
    protected void onPostExecute(List<IEsptouchResult> iEsptouchResultList) {
        IEsptouchResult firstResult = iEsptouchResultList.get(0);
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
