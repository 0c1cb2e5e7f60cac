/*
 * Byte helpers: unsigned conversion of a byte array, and splitting an array into chunks.
 */
package com.dravanex.scale.utils;

import java.util.ArrayList;

public class ConvertUtils {

    public static int[] bytes2Ints(byte[] bytes) {
        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns signed bytes into 0..255, so 0xFF becomes 255, not -1.
            ints[i] = bytes[i] & 0xFF;
        }
        return ints;
    }

    /**
     * 切分为第一段 firstLength 字节、其后每段 length 字节(最后一段可以更短)；空数组得到空列表
     */
    public static ArrayList<byte[]> splitArray(byte[] src, int firstLength, int length) {
        ArrayList<byte[]> list = new ArrayList<>();
        int start = 0;
        int size = firstLength;
        // Example: 10 bytes with firstLength 4 and length 3 give parts of 4, 3 and 3 bytes.
        while (start < src.length) {
            int end = Math.min(src.length, start + size);
            byte[] part = new byte[end - start];
            System.arraycopy(src, start, part, 0, part.length);
            list.add(part);
            start = end;
            size = length;
        }
        return list;
    }
}
