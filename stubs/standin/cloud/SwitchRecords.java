// Stand-in for the vendor's cloud server (not part of the app): the switching history of a virtual plug or fan, one
// entry per time a way was on (opened, closed, by whom, how, drawing how many watts, at which fan speed), from which
// the HTTP side answers the control record (SwitchRecord) and the power statistics (PowerStatisByDate).
package standin.cloud;

import java.util.ArrayList;
import java.util.List;

public final class SwitchRecords {

    /** How a switching was made, as ControlRecordResponse's OpenType / CloseType number them. */
    public static final int BY_HAND = 1;
    public static final int BY_APP = 2;
    public static final int BY_TIMER = 3;

    /** A period a way was on; closeTime 0 while it still is. */
    public static final class Entry {
        final int way;
        final long openTime;
        final int openType;
        final int openUid;
        final int watts;
        final int speed;
        long closeTime;
        int closeType;
        int closeUid;

        Entry(int way, long openTime, int openType, int openUid, int watts, int speed) {
            this.way = way;
            this.openTime = openTime;
            this.openType = openType;
            this.openUid = openUid;
            this.watts = watts;
            this.speed = speed;
        }

        public int way() {
            return way;
        }

        public long openTime() {
            return openTime;
        }

        public long closeTime() {
            return closeTime;
        }

        public int openUid() {
            return openUid;
        }

        public int speed() {
            return speed;
        }

        /** Seconds the way was on within [from, to) (up to now while it is still on). */
        long secondsWithin(long from, long to, long now) {
            long end = closeTime == 0 ? now : closeTime;
            return Math.max(0, Math.min(end, to) - Math.max(openTime, from));
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public synchronized List<Entry> all() {
        return new ArrayList<>(entries);
    }

    /**
     * A way was switched on (opening a period drawing watts, at a fan speed) or off (closing the open period) at time
     * (seconds) by uid; switching a way to the state it is in changes nothing.
     */
    synchronized void switched(int way, boolean on, long time, int type, int uid, int watts, int speed) {
        Entry open = open(way);
        if (on && open == null) {
            entries.add(new Entry(way, time, type, uid, watts, speed));
        } else if (!on && open != null) {
            open.closeTime = Math.max(time, open.openTime);
            open.closeType = type;
            open.closeUid = uid;
        }
    }

    /** Adds a finished period to the history, as the device would have reported it. */
    synchronized void add(int way, long openTime, long closeTime, int type, int uid, int watts, int speed) {
        Entry e = new Entry(way, openTime, type, uid, watts, speed);
        e.closeTime = closeTime;
        e.closeType = type;
        e.closeUid = uid;
        entries.add(e);
    }

    private Entry open(int way) {
        for (Entry e : entries) {
            if (e.way == way && e.closeTime == 0) {
                return e;
            }
        }
        return null;
    }

    /** The periods opened or closed within [from, to), newest first. */
    synchronized List<Entry> between(long from, long to) {
        List<Entry> result = new ArrayList<>();
        for (Entry e : entries) {
            boolean opened = e.openTime >= from && e.openTime < to;
            boolean closed = e.closeTime != 0 && e.closeTime >= from && e.closeTime < to;
            if (opened || closed) {
                result.add(e);
            }
        }
        result.sort((a, b) -> Long.compare(b.openTime, a.openTime));
        return result;
    }

    /** Switchings on within [from, to). */
    synchronized int openings(long from, long to) {
        int n = 0;
        for (Entry e : entries) {
            if (e.openTime >= from && e.openTime < to) {
                n++;
            }
        }
        return n;
    }

    /** Seconds any way was on within [from, to), each way counted. */
    synchronized long onSeconds(long from, long to, long now) {
        long seconds = 0;
        for (Entry e : entries) {
            seconds += e.secondsWithin(from, to, now);
        }
        return seconds;
    }

    /** Energy used within [from, to) in milliwatt-seconds (the unit of PowerConsumeResultBean.Power). */
    synchronized long energy(long from, long to, long now) {
        long energy = 0;
        for (Entry e : entries) {
            energy += e.watts * 1000L * e.secondsWithin(from, to, now);
        }
        return energy;
    }
}
