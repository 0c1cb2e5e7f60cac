/*
 * Builds the byte frames written to the scale. buildCmd lays out the command, the length, the
 * scale type, the data bytes and the checksum. The time and measurement-end commands are thin
 * wrappers that only choose the command number and the data bytes.
 */
package com.dravanex.scale.decoder;

/**
 * 写给秤的命令帧: [命令][帧长][秤类型或第一个参数][数据...][校验]，
 * 与秤发来的帧一样第 0 字节是命令、第 2 字节是秤类型；校验为前面所有字节之和的低 8 位。
 */
public class CmdBuilder {
    /** 对时命令 */
    public static final int CMD_TIME = 32;
    /** 秤的时间从 2000-01-01 00:00(东八区)起按秒计，与存储数据的解析相同 */
    public static final long SCALE_EPOCH_SECONDS = 946656000L;

    public static byte[] buildCmd(int cmd, int scaleType, int... data) {
        // Three header bytes plus one checksum byte, and the length byte counts the whole frame.
        // So buildCmd(31, 2, 1) gives [31, 5, 2, 1, 39], where 39 = 31 + 5 + 2 + 1.
        byte[] bytes = new byte[data.length + 4];
        bytes[0] = (byte) cmd;
        bytes[1] = (byte) bytes.length;
        bytes[2] = (byte) scaleType;
        for (int i = 0; i < data.length; i++) {
            bytes[3 + i] = (byte) data[i];
        }
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            sum += bytes[i] & 0xFF;
        }
        bytes[bytes.length - 1] = (byte) sum;
        return bytes;
    }

    /**
     * 对时: 秤时间的秒数，4 字节小端
     */
    public static byte[] buildTimeCmd(int scaleType, long timeMillis) {
        // Four little-endian bytes, low byte first: 256 seconds after the scale epoch becomes 0,
        // 1, 0, 0.
        long seconds = timeMillis / 1000 - SCALE_EPOCH_SECONDS;
        return buildCmd(CMD_TIME, scaleType, (int) (seconds & 0xFF), (int) ((seconds >> 8) & 0xFF),
                (int) ((seconds >> 16) & 0xFF), (int) ((seconds >> 24) & 0xFF));
    }

    /**
     * 测量结束: 与下发体脂等级相同的 31 号命令，只带第一个数据字节
     */
    public static byte[] buildOverCmd(int scaleType, int flag) {
        return buildCmd(31, scaleType, flag);
    }
}
