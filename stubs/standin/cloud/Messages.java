// Stand-in for the vendor's cloud server (not part of the app): the message centre. Keeps each account's messages
// (device alarms, automation runs, share invitations and their answers), numbered server-wide, and tells the
// account's logged-in connections about new ones with a pushed 0x1402 (the app then fetches them with 0x1411).
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Messages {

    /** Message types of the app's MessageType. */
    public static final int NOTICE = 101;
    public static final int SHARE_DEVICE = 108;
    public static final int SHARE_AGREED = 109;
    public static final int SHARE_REFUSED = 110;
    public static final int AUTOMATION_RUN = 421;

    /** Operate results of 0x1403: 0 = not handled yet, 1 = read, 4 = share accepted, 5 = share refused. */
    public static final int UNHANDLED = 0;
    public static final int READ = 1;
    public static final int AGREE = 4;
    public static final int REFUSE = 5;

    /** One message of an account. */
    public static final class Message {
        final int sid;
        final int type;
        final String title;
        final String content;
        final int created;
        volatile int updated;
        volatile int result = UNHANDLED;
        /** For a share invitation: who shares which devices. */
        final Account sharer;
        final int[] dids;

        Message(int sid, int type, String title, String content, Account sharer, int[] dids) {
            this.sid = sid;
            this.type = type;
            this.title = title;
            this.content = content;
            this.created = Frame.now();
            this.updated = created;
            this.sharer = sharer;
            this.dids = dids;
        }

        public int sid() {
            return sid;
        }

        public int type() {
            return type;
        }

        public String title() {
            return title;
        }

        public String content() {
            return content;
        }

        /** The operate result the app last reported (UNHANDLED, READ, AGREE, REFUSE). */
        public int result() {
            return result;
        }
    }

    private final CloudServer server;
    private final AtomicInteger nextSid = new AtomicInteger(1);
    private final Map<Integer, List<Message>> byUid = new ConcurrentHashMap<>();
    /** Message switches per account: type -> 1 on / 0 off (0x1407 / 0x1408); types never written are on. */
    private final Map<Integer, Map<Integer, Integer>> switches = new ConcurrentHashMap<>();

    Messages(CloudServer server) {
        this.server = server;
    }

    /** The account's messages, oldest first. */
    public List<Message> of(Account a) {
        return new ArrayList<>(list(a));
    }

    public Message find(Account a, int sid) {
        for (Message m : list(a)) {
            if (m.sid == sid) {
                return m;
            }
        }
        return null;
    }

    /** Gives the account a new message (an alarm, an automation run...) and pushes 0x1402 to it; returns it. */
    public Message post(Account to, int type, String title, String content) {
        return add(to, new Message(nextSid.getAndIncrement(), type, title, content, null, null));
    }

    /**
     * The owner of the devices shares them with another account: the other account gets a share invitation
     * (content = the sharer's nickname) and the devices once it accepts. False if the sharer owns none of them.
     */
    public boolean share(Account from, Account to, int[] dids) {
        for (int did : dids) {
            VirtualDevice d = from.device(did);
            if (d == null || from.isShared(did)) {
                return false;
            }
        }
        add(to, new Message(nextSid.getAndIncrement(), SHARE_DEVICE, "", server.profiles().nickName(from), from,
                dids.clone()));
        return true;
    }

    /** 1 (on) or 0 (off) for the account's message type. */
    public int switchState(Account a, int type) {
        Integer state = switches(a).get(type);
        return state == null ? 1 : state;
    }

    void setSwitch(Account a, int type, int state) {
        switches(a).put(type, state);
    }

    Map<Integer, Integer> switches(Account a) {
        Map<Integer, Integer> m = switches.get(a.uid());
        if (m == null) {
            switches.putIfAbsent(a.uid(), new ConcurrentHashMap<Integer, Integer>());
            m = switches.get(a.uid());
        }
        return m;
    }

    /**
     * The app's answer to a message (0x1403): read, or accept/refuse a share invitation. Accepting gives the
     * devices to the account; both answers tell the sharer with a message of its own.
     */
    void answer(Account a, Message m, int result) {
        boolean firstAnswer = m.result == UNHANDLED || m.result == READ;
        m.result = result;
        m.updated = Frame.now();
        if (m.type != SHARE_DEVICE || !firstAnswer || (result != AGREE && result != REFUSE)) {
            return;
        }
        if (result == AGREE) {
            for (int did : m.dids) {
                VirtualDevice d = m.sharer.device(did);
                if (d != null) {
                    a.addSharedDevice(d);
                }
            }
        }
        post(m.sharer, result == AGREE ? SHARE_AGREED : SHARE_REFUSED, "", server.profiles().nickName(a));
    }

    boolean delete(Account a, int sid) {
        Message m = find(a, sid);
        return m != null && list(a).remove(m);
    }

    /** The account's messages with a sid above after, oldest first. */
    List<Message> after(Account a, int after) {
        List<Message> result = new ArrayList<>();
        for (Message m : list(a)) {
            if (m.sid > after) {
                result.add(m);
            }
        }
        return result;
    }

    private List<Message> list(Account a) {
        List<Message> l = byUid.get(a.uid());
        if (l == null) {
            byUid.putIfAbsent(a.uid(), new CopyOnWriteArrayList<Message>());
            l = byUid.get(a.uid());
        }
        return l;
    }

    private Message add(Account to, Message m) {
        list(to).add(m);
        push(to);
        return m;
    }

    /** 0x1402 to every logged-in connection of the account: uid, unhandled count, newest handled sid, newest unhandled sid. */
    void push(Account a) {
        int unhandled = 0;
        int newestHandled = 0;
        int newestUnhandled = 0;
        for (Message m : list(a)) {
            if (m.result == UNHANDLED) {
                unhandled++;
                newestUnhandled = Math.max(newestUnhandled, m.sid);
            } else {
                newestHandled = Math.max(newestHandled, m.sid);
            }
        }
        ByteBuffer b = Frame.allocate(16);
        b.putInt(a.uid()).putInt(unhandled).putInt(newestHandled).putInt(newestUnhandled);
        for (Connection c : server.connectionsOf(a)) {
            try {
                c.push(0x1402, c.session, b.array());
            } catch (IOException e) {
                // the connection is closing; the app fetches the messages after its next log-in
            }
        }
    }
}
