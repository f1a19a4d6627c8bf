/*
 * Derives device identifiers from Android settings and build properties. getDeviceId joins the
 * Android ID with a UUID from getDeviceUUID, which folds Build field lengths and getSERIAL's
 * result together. The join is then hashed through getHashByString and bytesToHex. The IMEI,
 * Android ID and serial getters return an empty string when their system call throws, rather than
 * raising.
 */
package com.melmefen.xkchrome.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * 移动设备信息工具类
 */
public class MobileInfoUtils {

    /**
     * 设备唯一id: AndroidId 与硬件识别码拼接后取 SHA1, 失败时使用随机 UUID
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();

        String androidId = getAndroidId(context);
        String uuid = getDeviceUUID();
        if (TextUtils.isEmpty(uuid)) {
            uuid = null;
        } else {
            uuid = uuid.replace("-", "");
        }

        // The separator is added only when an Android ID is present, so the hashed input is either
        // "id|uuid" or the bare uuid.
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }

        if (uuid != null && uuid.length() > 0) {
            deviceId.append(uuid);
        }

        // If nothing was collected, or hashing throws or yields nothing, a random dashless UUID is
        // returned instead, and it differs on every call.
        if (deviceId.length() > 0) {
            try {
                byte[] hash = getHashByString(deviceId.toString());
                String sha1 = bytesToHex(hash);
                if (sha1 != null && sha1.length() > 0) {
                    return sha1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String uuid2 = UUID.randomUUID().toString();
        return uuid2.replace("-", "");

    }


    /**
     * 获取唯一标识 - IMei
     */
    public static String getIMei(Context context) {
        String imei = "";

        try {
            // getImei exists only from Android O; on older versions, or if the call throws, the
            // empty initial value is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getImei();
            }
        } catch (Exception e) {

        }
        return imei;
    }

    /**
     * 获取唯一标识 - Android Id
     */
    public static String getAndroidId(Context context) {
        String m_szAndroidID = "";
        try {
            m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            ;
        }
        return m_szAndroidID;
    }

    /**
     * 获取唯一标识 - Serial
     */
    public static String getSERIAL() {
        String SERIAL = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SERIAL = Build.getSerial();
            }
        } catch (Exception e) {
            ;
        }
        return SERIAL;
    }

    /**
     * 获取唯一标识 - UUID
     */
    public static String getDeviceUUID() {
        // Appends seven digits to the fixed prefix, each the length of a Build field modulo 10; a
        // BOARD of length 12, for example, contributes 2.
        String m_szDevIDShort = "765151629" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 +
                Build.ID.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;
        UUID uuid;
        String serial = MobileInfoUtils.getSERIAL();
        // getSERIAL yields an empty string below Android O or when its call throws; the prefix
        // hash fills the UUID's high half and the serial hash its low half.
        if (serial != null) {
            uuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        } else {
            uuid = new UUID(m_szDevIDShort.hashCode(), 0);
        }
        return uuid.toString();
    }


    public static byte[] getHashByString(String content) throws NoSuchAlgorithmException {
        // A new digest instance is made per call, so no state carries over between calls; the
        // UTF-8 encoding is fixed, so the hash does not depend on the device charset.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
        messageDigest.reset();
        messageDigest.update(content.getBytes(Charset.forName("UTF-8")));
        return messageDigest.digest();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            String hex = Integer.toHexString(aByte);
            if (hex.length() == 1) {
                //得到一位的进行补0操作
                sb.append("0");
            }
            sb.append(hex);
        }
        // A fixed locale keeps the upper-casing independent of the device's default locale.
        return sb.toString().toUpperCase(Locale.CHINA);
    }
}
