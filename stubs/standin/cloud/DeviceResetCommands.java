// Stand-in for the vendor's cloud server (not part of the app): the factory reset the app sends to a device, 0x0F11
// (did i32, uid i32, AESUtils.encryptAES(admin password)[32], as CommonDeviceDatagramFactory.build0x0F11 writes it), a
// request the device answers itself (DeviceControl). The device answers empty (C0x0F11Parser takes any answer) and
// leaves the cloud to wait for a new configuration (offline); the app then drops it from the account with 0x1307.
package standin.cloud;

import java.util.Map;

final class DeviceResetCommands {

    static void register(Map<Integer, DeviceControl.Request> devices) {
        devices.put(0x0F11, (d, b, account) -> {
            d.setState(VirtualDevice.STATE_OFFLINE);
            return new byte[0];
        });
    }
}
