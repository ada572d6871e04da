// Stand-in for the vendor's cloud server (not part of the app): the account commands of the app's TCP protocol
// (salt, log-in, visitor log-in, register, verification code, password reset, clear account, heartbeat, log-out,
// app version, location report). Body layouts as the app's ServerDatagramFactory writes them and its
// DataParser0x110A / 0x1107 / 0x1F01 read the answers.
package standin.cloud;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AccountCommands {

    /** Bytes before the log-in/register type: flag, OS 16, client type, protocol, app name 8, version 2, phone id 6, BSSID 6, IP 4. */
    private static final int LOGIN_TYPE_OFFSET = 45;
    private static final int HEARTBEAT_SECONDS = 30;
    private static final int TIMEOUT_SECONDS = 10;

    static void register(Map<Integer, Connection.Command> m) {
        m.put(0x1107, AccountCommands::salt);
        m.put(0x110C, AccountCommands::login);
        m.put(0x110A, AccountCommands::login);
        m.put(0x1109, AccountCommands::register);
        m.put(0x110B, AccountCommands::register);
        m.put(0x110E, AccountCommands::verificationCode);
        m.put(0x110D, AccountCommands::resetPassword);
        m.put(0x110F, AccountCommands::clearAccount);
        m.put(0x1104, AccountCommands::accept);
        m.put(0x1201, AccountCommands::accept);
        m.put(0x1103, AccountCommands::logout);
        m.put(0x1F01, AccountCommands::appVersion);
    }

    /** 0x1107: a fresh 32-byte salt for this connection. */
    private static void salt(Connection c, Frame f) throws IOException {
        byte[] salt = new byte[32];
        c.server.random.nextBytes(salt);
        c.salt = salt;
        c.reply(f, salt.clone());
    }

    /**
     * 0x110C (account, 198 bytes) and 0x110A (visitor, 166 bytes): type, account[32], password[32], uid.
     * password = ASCII MD5hex(salt + MD5hex(password)); a visitor (empty account) is found by uid.
     */
    private static void login(Connection c, Frame f) throws IOException {
        if (f.body.length < LOGIN_TYPE_OFFSET + 69) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(LOGIN_TYPE_OFFSET + 1);
        String name = Frame.string(b, 32);
        String password = Frame.string(b, 32);
        int uid = b.getInt();
        Account a = name.isEmpty() ? c.server.accountByUid(uid) : c.server.account(name);
        if (a == null) {
            c.reply(f, Connection.ERR_NO_ACCOUNT);
        } else if (c.salt == null || !password.equals(saltedMd5(c.salt, a.passwordMd5()))) {
            c.reply(f, Connection.ERR_LOGIN);
        } else {
            loginReply(c, f, a);
        }
    }

    /**
     * 0x110B (account, 230 bytes) and 0x1109 (visitor, 198 bytes): type, account[32], MD5hex(password)[32],
     * verification code[6], ... The answer is a log-in answer.
     */
    private static void register(Connection c, Frame f) throws IOException {
        if (f.body.length < LOGIN_TYPE_OFFSET + 71) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(LOGIN_TYPE_OFFSET + 1);
        String name = Frame.string(b, 32);
        String passwordMd5 = Frame.string(b, 32);
        String code = Frame.string(b, 6);
        if (f.cmd == 0x110B) {
            if (name.isEmpty()) {
                c.reply(f, Connection.ERR_FAILED);
                return;
            }
            if (c.server.account(name) != null) {
                c.reply(f, Connection.ERR_ACCOUNT_EXISTS);
                return;
            }
            if (!c.server.takeCode(name, code)) {
                c.reply(f, Connection.ERR_CODE);
                return;
            }
        } else {
            name = "";
        }
        loginReply(c, f, c.server.createAccount(name, passwordMd5));
    }

    /** The 193-byte log-in answer (paramNum 0), read by DataParser0x110A. */
    private static void loginReply(Connection c, Frame f, Account a) throws IOException {
        CloudServer.Session s = c.server.openSession(a);
        byte[] appKey = new byte[32];
        c.server.random.nextBytes(appKey);
        byte[] token = new byte[16];
        c.server.random.nextBytes(token);
        ByteBuffer r = Frame.allocate(193);
        r.putInt(s.id).putInt(a.uid());
        r.put(s.commKey).put(appKey);
        r.put((byte) 0).put((byte) 0); // secret types
        r.putInt(Frame.now());
        r.putShort((short) 0); // paramNum
        for (int i = 0; i < 2; i++) { // gateway and standby gateway: this server
            Frame.putString(r, c.localHost(), 32);
            r.putShort((short) c.localPort()).put((byte) 3);
        }
        r.put(c.localAddress());
        r.putShort((short) c.localPort()).put((byte) 3);
        r.putShort((short) HEARTBEAT_SECONDS).putShort((short) TIMEOUT_SECONDS);
        String tokenHex = CloudServer.md5Hex(token);
        c.server.bindToken(tokenHex, a);
        Frame.putString(r, tokenHex, 32);
        c.reply(f, s.id, 0, r.array());
    }

    /** 0x110E: code use (1 register, 2 reset), account type, country code, account[32], region, appId. */
    private static void verificationCode(Connection c, Frame f) throws IOException {
        if (f.body.length < 36) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        int use = b.get();
        b.position(4);
        String name = Frame.string(b, 32);
        boolean exists = c.server.account(name) != null;
        if (use == 1 && exists) {
            c.reply(f, Connection.ERR_ACCOUNT_EXISTS);
        } else if (use == 2 && !exists) {
            c.reply(f, Connection.ERR_NO_ACCOUNT);
        } else {
            c.server.issueCode(name);
            c.reply(f, 0);
        }
    }

    /** 0x110D: type, account[32], MD5hex(new password)[32], code[6], language, appId. */
    private static void resetPassword(Connection c, Frame f) throws IOException {
        if (f.body.length < 71) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(1);
        String name = Frame.string(b, 32);
        String passwordMd5 = Frame.string(b, 32);
        String code = Frame.string(b, 6);
        Account a = c.server.account(name);
        if (a == null) {
            c.reply(f, Connection.ERR_NO_ACCOUNT);
        } else if (!c.server.takeCode(name, code)) {
            c.reply(f, Connection.ERR_CODE);
        } else {
            a.setPasswordMd5(passwordMd5);
            c.reply(f, 0);
        }
    }

    /** 0x110F: ... MD5hex(uid + MD5hex(password))[32] at 37, uid; deletes the logged-in account. */
    private static void clearAccount(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 73);
        if (s == null) {
            return;
        }
        ByteBuffer b = Frame.le(f.body);
        b.position(37);
        String check = Frame.string(b, 32);
        int uid = b.getInt();
        Account a = s.account;
        String expected = CloudServer.md5Hex((a.uid() + a.passwordMd5()).getBytes(StandardCharsets.UTF_8));
        if (uid != a.uid() || !check.equals(expected)) {
            c.reply(f, Connection.ERR_LOGIN);
            return;
        }
        c.server.deleteAccount(a);
        c.reply(f, 0);
    }

    /** 0x1104 heartbeat, 0x1201 location report: accepted with an empty answer. */
    private static void accept(Connection c, Frame f) throws IOException {
        if (c.sessionOrFail(f) != null) {
            c.reply(f, 0);
        }
    }

    /** 0x1103: ends the session. */
    private static void logout(Connection c, Frame f) throws IOException {
        if (c.sessionOrFail(f) != null) {
            c.reply(f, 0);
            c.server.closeSession(f.session);
        }
    }

    /**
     * 0x1F01: body appName[8], version[2], language[8]. Answer: appName[8], version[2], apk length i32, download
     * type i16, address length i16, authCode[32], hash[16], description length i16, address, description.
     * Without a configured latest version the app's own version is echoed (nothing newer); with one, its APK's length,
     * hash and address on the HTTP side.
     */
    private static void appVersion(Connection c, Frame f) throws IOException {
        if (c.sessionOrFail(f) == null) {
            return;
        }
        if (f.body.length < 10) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        CloudServer.AppVersion latest = c.server.latestVersion();
        byte[] version = latest == null ? new byte[]{f.body[8], f.body[9]} : latest.version;
        byte[] address = (latest == null ? "" : latest.downloadUrl).getBytes(StandardCharsets.UTF_8);
        byte[] description = (latest == null ? "" : latest.description).getBytes(StandardCharsets.UTF_8);
        ByteBuffer r = Frame.allocate(68 + address.length + description.length);
        r.put(f.body, 0, 8);
        r.put(version);
        r.putInt(latest == null ? 0 : latest.apk.length);
        r.putShort((short) 0);
        r.putShort((short) address.length);
        r.put(new byte[32]);
        // the hash: the middle 16 hex digits of the APK's MD5, as the upgrade dialog checks a downloaded file
        r.put(latest == null ? new byte[16]
                : CloudServer.md5Hex(latest.apk).substring(8, 24).getBytes(StandardCharsets.US_ASCII));
        r.putShort((short) description.length);
        r.put(address).put(description);
        c.reply(f, r.array());
    }

    private static String saltedMd5(byte[] salt, String passwordMd5) {
        byte[] pwd = passwordMd5.getBytes(StandardCharsets.UTF_8);
        byte[] all = new byte[salt.length + pwd.length];
        System.arraycopy(salt, 0, all, 0, salt.length);
        System.arraycopy(pwd, 0, all, salt.length, pwd.length);
        return CloudServer.md5Hex(all);
    }
}
