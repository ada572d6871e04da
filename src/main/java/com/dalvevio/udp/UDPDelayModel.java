/*
 * Holds one device's cached UDP data together with its expiry time. It implements Delayed so a
 * delay-based queue can release it once the SDK's UDP offline time, given in milliseconds, has
 * passed since construction. Ordering compares expiry times. Equality and hashing use only the
 * device ID.
 */
package com.dalvevio.udp;

import android.support.annotation.NonNull;

import com.dalvevio.api.SeeTimeSmartSDK;

import java.util.Arrays;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * UDP缓存的数据
 */
public class UDPDelayModel implements Delayed {
    private int did;           //did
    private byte[] data;             //data
    /**
     * Set from System.nanoTime(), so it is only meaningful against other nanoTime values, not as
     * wall-clock time.
     */
    private long lastReceiverTime;    //最近的一次时间
    private long removeTime;   //需要删除的时间

    public UDPDelayModel(int did, byte[] data) {
        this.did = did;
        this.data = data;
        this.lastReceiverTime = System.nanoTime();
        long time = SeeTimeSmartSDK.getInstance().getUDPOfflineTime();
        // Example: an offline time of 30000 ms adds 30,000,000,000 ns to the current nanoTime.
        // Changing lastReceiverTime later does not move this value; only setRemoveTime does, and
        // that value must also be on the nanoTime scale.
        this.removeTime = TimeUnit.NANOSECONDS.convert(time, TimeUnit.MILLISECONDS) + System.nanoTime();
    }

    @Override
    public long getDelay(@NonNull TimeUnit unit) {
        // Becomes zero or negative once removeTime has passed. Conversion truncates, so 1.5 s
        // remaining in SECONDS reads as 1.
        return unit.convert(removeTime - System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    @Override
    public int compareTo(@NonNull Delayed o) {
        if (o == this) {
            return 0;
        }
        if (o instanceof UDPDelayModel) {
            UDPDelayModel ptr = (UDPDelayModel) o;
            // Entries with equal removeTime compare as 0 even when their devices differ, while
            // equals looks only at did.
            return removeTime > ptr.getRemoveTime() ? 1 : (removeTime == ptr.getRemoveTime() ? 0 : -1);
        }

        // Any other kind of Delayed is always ordered before this entry.
        return 1;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public long getLastReceiverTime() {
        return lastReceiverTime;
    }

    public void setLastReceiverTime(long lastReceiverTime) {
        this.lastReceiverTime = lastReceiverTime;
    }

    public long getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UDPDelayModel that = (UDPDelayModel) o;

        // Two entries for the same device are equal whatever their data or times, so a lookup or
        // removal by object finds a device's entry by ID alone.
        return did == that.did;

    }

    @Override
    public int hashCode() {
        return did;
    }

    @Override
    public String toString() {
        return "UDPDelayModel{" +
               ", did=" + did +
               ", lastReceiverTime=" + lastReceiverTime +
               ", removeTime=" + removeTime +
               ", data=" + Arrays.toString(data) +
               '}';
    }
}
