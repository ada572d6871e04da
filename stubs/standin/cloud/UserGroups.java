// Stand-in for the vendor's cloud server (not part of the app): an account's device groups (rooms), kept in memory.
// A device's membership is its VirtualDevice.group() (the group id of its 0x1333 record; 0 = no group).
package standin.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserGroups {

    /** One group: id (i16 on the wire, from 1), name (at most 32 bytes on the wire) and its place in the list. */
    public static final class Group {
        private final int id;
        private volatile String name;
        private final int sortNum;

        Group(int id, String name, int sortNum) {
            this.id = id;
            this.name = name;
            this.sortNum = sortNum;
        }

        public int id() {
            return id;
        }

        public String name() {
            return name;
        }

        void setName(String name) {
            this.name = name;
        }

        public int sortNum() {
            return sortNum;
        }
    }

    private final List<Group> groups = new CopyOnWriteArrayList<>();
    private int nextId = 1;

    public List<Group> list() {
        return new ArrayList<>(groups);
    }

    public Group find(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    public Group find(String name) {
        for (Group g : groups) {
            if (g.name.equals(name)) {
                return g;
            }
        }
        return null;
    }

    /** A new group with the next free id, or null when the name is taken. */
    public synchronized Group add(String name) {
        if (find(name) != null) {
            return null;
        }
        Group g = new Group(nextId++, name, groups.size() + 1);
        groups.add(g);
        return g;
    }

    boolean remove(Group g) {
        return groups.remove(g);
    }
}
