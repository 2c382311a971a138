/*
 * Converts between address forms: the Wi-Fi link's integer IPv4 address, raw address bytes and
 * colon-separated MAC strings. Each conversion to InetAddress builds a dotted-decimal string and
 * passes it to InetAddress.getByName, returning null if that throws UnknownHostException.
 */
package com.rk.android.weather.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IpAddressUtils {

    /**
     * 获取当前wifi连接ip地址
     * @return wifi的IP地址
     */
    public static InetAddress getWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        // getIpAddress holds the first octet in the lowest byte, which intToIp accounts for.
        int localIp = info.getIpAddress();
        String ip = intToIp(localIp);
        InetAddress address = null;
        try {
            address = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }

    private static String intToIp(int i) {
        byte[] ipAddress = intToBytes(i);
        String ipAddressStr = "";
        // intToBytes puts the high byte first, so walking backward prints the lowest byte first.
        // For example, 0x0100A8C0 gives bytes {01,00,A8,C0} and the string 192.168.0.1.
        for (int j = ipAddress.length - 1; j >= 0; j--) {
            ipAddressStr = ipAddressStr + (ipAddress[j] & 0xFF);
            if (j > 0) {
                ipAddressStr = ipAddressStr + ".";
            }
        }
        return ipAddressStr;
    }

    private static byte[] intToBytes(int int32) {
        byte[] int32Bytes = new byte[4];
        for (int i = 0; i < int32Bytes.length; i++) {
            // Shift binds tighter than &, so this is (int32 >>> (3 - i) * 8) & 0xFF, which puts
            // the top byte at index 0.
            int32Bytes[i] = (byte) (int32 >>> (int32Bytes.length - 1 - i) * 8 & 0xFF);
        }
        return int32Bytes;
    }

    /**
     * 将byte[]转InetAddress
     * @param bytes 字节数组
     * @param arrayOffset 开始位置
     * @param length 长度
     * @return InetAddress
     */
    public static InetAddress bytesToInetAddress(byte[] bytes, int arrayOffset, int length) {
        InetAddress ia = null;
        StringBuilder ipString = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xff prints each byte as 0..255 rather than as a negative value.
            ipString.append(Integer.toString(bytes[arrayOffset + i] & 0xff));
            if (i != length - 1) {
                ipString.append('.');
            }
        }

        try {
            ia = InetAddress.getByName(ipString.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ia;
    }

    /**
     * 将MAC地址字符串转二进制数组
     * @param macStr 十六进制MAC地址
     * @return 二进制MAC地址数组
     */
    public static byte[] macToBytes(String macStr) {
        String[] macAddressParts = macStr.split(":");
        // convert hex string to byte values
        byte[] macAddressBytes = new byte[macAddressParts.length];
        for (int i = 0; i < macAddressParts.length; i++) {
            // Each part is read as hex and byteValue keeps the low 8 bits, so "ff" gives 255 and
            // then the byte -1. A non-hex part throws NumberFormatException to the caller.
            Integer tempInt = Integer.parseInt(macAddressParts[i], 16);
            byte b = tempInt.byteValue();
            macAddressBytes[i] = b;
        }
        return macAddressBytes;
    }
}
