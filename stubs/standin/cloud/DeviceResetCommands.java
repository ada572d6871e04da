// Stand-in for the vendor's cloud server (not part of the app): the factory reset the app relays to a device through
// the cloud, 0x0F11 (did i32, uid i32, AESUtils.encryptAES(admin password)[32], as CommonDeviceDatagramFactory.build0x0F11
// writes it). The device answers in a pushed 0x0103 (C0x0F11Parser takes any answer) and leaves the cloud to wait for a
// new configuration (offline); the app then drops it from the account with 0x1307.
package standin.cloud;

import java.io.IOException;
import java.util.Map;

final class DeviceResetCommands {

    static void register(Map<Integer, Connection.Command> m) {
        m.put(0x0F11, DeviceResetCommands::factoryReset);
    }

    private static void factoryReset(Connection c, Frame f) throws IOException {
        CloudServer.Session s = c.sessionOrFail(f, 40);
        if (s == null) {
            return;
        }
        VirtualDevice d = DeviceControl.addressed(s, Frame.le(f.body));
        if (d == null) {
            c.reply(f, Connection.ERR_FAILED);
            return;
        }
        d.setState(VirtualDevice.STATE_OFFLINE);
        c.answerFromDevice(f, s, new byte[0]);
    }
}
