// Stand-in for the vendor's cloud server (not part of the app): a user account kept in memory, with the virtual
// devices it owns. Visitor accounts (the app's log-in by phone id) have an empty name and are found by uid.
package standin.cloud;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Account {

    private final CloudServer server;
    private final String name;
    private final int uid;
    private volatile String passwordMd5;
    private final List<VirtualDevice> devices = new CopyOnWriteArrayList<>();
    /** Devices in the list that another account shared with this one (this account is their user, not admin). */
    private final java.util.Set<Integer> sharedDids = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final UserGroups groups = new UserGroups();
    private final UserScenes scenes = new UserScenes();

    Account(CloudServer server, String name, int uid, String passwordMd5) {
        this.server = server;
        this.name = name;
        this.uid = uid;
        this.passwordMd5 = passwordMd5;
    }

    CloudServer server() {
        return server;
    }

    public String name() {
        return name;
    }

    public int uid() {
        return uid;
    }

    /** MD5 hex of the password, as the app sends it on register and reset. */
    public String passwordMd5() {
        return passwordMd5;
    }

    void setPasswordMd5(String passwordMd5) {
        this.passwordMd5 = passwordMd5;
    }

    public List<VirtualDevice> devices() {
        return new ArrayList<>(devices);
    }

    /** The account's device groups (GroupCommands). */
    public UserGroups groups() {
        return groups;
    }

    /** The account's scenes and automations (SceneCommands, AutomationCommands). */
    public UserScenes scenes() {
        return scenes;
    }

    public VirtualDevice device(int did) {
        for (VirtualDevice d : devices) {
            if (d.did() == did) {
                return d;
            }
        }
        return null;
    }

    /** The first device of this main/sub type, or null. */
    public VirtualDevice device(int mainType, int subType) {
        for (VirtualDevice d : devices) {
            if (d.mainType() == mainType && d.subType() == subType) {
                return d;
            }
        }
        return null;
    }

    /** Gives the account a new virtual device; ways = number of switch channels (1 for a plain plug). */
    public VirtualDevice addDevice(int mainType, int subType, int ways, String name) {
        VirtualDevice d = new VirtualDevice(server.nextDid(), mainType, subType, ways, name);
        devices.add(d);
        return d;
    }

    /** Adds a device this account now owns (NewDevices: bound by the app's 0x1204). */
    void addOwnDevice(VirtualDevice d) {
        if (device(d.did()) == null) {
            devices.add(d);
        }
    }

    /** Adds another account's device to this account's list as a shared device (Messages: share accepted). */
    void addSharedDevice(VirtualDevice d) {
        if (device(d.did()) == null) {
            sharedDids.add(d.did());
            devices.add(d);
        }
    }

    /** True if the device in the list was shared with this account by its owner. */
    public boolean isShared(int did) {
        return sharedDids.contains(did);
    }

    boolean removeDevice(int did) {
        VirtualDevice d = device(did);
        return d != null && devices.remove(d);
    }
}
