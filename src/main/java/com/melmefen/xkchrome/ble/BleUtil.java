/*
 * Reads a BLE advertisement's raw bytes into the list of service UUIDs it names, and checks either
 * that list or the platform's parsed ParcelUuid list for the controller service. Scan code can use
 * parseUuids with isServiceFound on raw bytes, or isServiceFoundFromParcel when the platform has
 * already parsed the record. Neither check keeps any state between calls.
 */
package com.melmefen.xkchrome.ble;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads the service UUIDs a controller advertises and tells whether the controller service is
 * among them.
 */
public class BleUtil {

    /**
     * Parsed once from the shared string constant, so both checks compare against the same UUID
     * object with equals.
     */
    private static final UUID CONTROLLER_SERVICE = UUID.fromString(MelmeFenGattAttributes.CONTROLLER_SERVICE);

    /**
     * Walks the advertisement's length-type-value records and collects the 16-bit and 128-bit
     * service UUID lists. Values are little-endian; a 16-bit UUID is placed in the Bluetooth base
     * UUID. A zero length ends the record, as in the zero-padded records Android hands out.
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        // A null record yields an empty list rather than null, so isServiceFound then gives false.
        if (scanRecord == null) {
            return uuids;
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // A record needs a length byte, a type byte and at least one value byte, so fewer than
        // three left bytes ends the walk.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xff;
            // The length counts the type byte plus the value, so a length longer than the rest of
            // the buffer marks a cut-off record and stops parsing.
            if (length == 0 || length > buffer.remaining()) {
                break;
            }
            int type = buffer.get() & 0xff;
            // Example: length 5 read at position p leaves the type at p and the value at p+1, so
            // end is p+5 after the 4 value bytes, room for two 16-bit UUIDs.
            int end = buffer.position() + length - 1;
            switch (type) {
                case 0x02: // Incomplete list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (end - buffer.position() >= 2) {
                        // Example: value bytes 0d 18 read little-endian give 0x180d, formatted
                        // into 0000180d-0000-1000-8000-00805f9b34fb.
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort() & 0xffff)));
                    }
                    break;
                case 0x06: // Incomplete list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                    while (end - buffer.position() >= 16) {
                        // The 128-bit value is little-endian, so its low 64 bits come first.
                        long leastSignificantBits = buffer.getLong();
                        long mostSignificantBits = buffer.getLong();
                        uuids.add(new UUID(mostSignificantBits, leastSignificantBits));
                    }
                    break;
                default:
                    break;
            }
            // Jumping to end skips unknown record types and any leftover bytes too short for a
            // whole UUID.
            buffer.position(end);
        }
        return uuids;
    }

    public static boolean isServiceFound(List<UUID> uuids) {
        return uuids != null && uuids.contains(CONTROLLER_SERVICE);
    }

    /**
     * ScanRecord.getServiceUuids() gives null when the advertisement lists no service.
     */
    public static boolean isServiceFoundFromParcel(List<ParcelUuid> parcelUuids) {
        if (parcelUuids == null) {
            return false;
        }
        for (ParcelUuid parcelUuid : parcelUuids) {
            if (CONTROLLER_SERVICE.equals(parcelUuid.getUuid())) {
                return true;
            }
        }
        return false;
    }
}
