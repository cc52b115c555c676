/*
 * Sends one NTP request over UDP to a given host and works out two things: the round-trip delay
 * and the offset between the local wall clock and the server's. It uses the server's timestamps
 * together with the local monotonic clock. syncWithServer drives the whole exchange. It encodes
 * the local send time with writeTimestamp and reads the reply's three timestamps with
 * readTimestamp, which builds on readUnsignedInt. It checks the reply header with validatePacket,
 * then stores the offset, the corrected time and an elapsedRealtime anchor in public fields. Those
 * fields keep their last successful values and are zero before any sync succeeds.
 */
package com.rentatec.agh.xxy.wqe;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.assets.secure.LogUtil;
import app.assets.secure.NtpTimeSync;
import app.text.codec.core.AdLogger.StringDecoder;
import app.text.codec.core.AdLogger.StringDecoder2;

public class NtpClient {
    // 论证后的本地时间（根据到NTP服务器的延迟到偏移来计算）
    public long correctedTime;
    // 本地时钟与服务器时钟的偏移
    public long offset;
    // 校正时对应的 elapsedRealtime
    public long lastElapsedRealtime;

    /**
     * Returns true only once a reply has passed validatePacket. Any failure returns false and
     * leaves the three fields as they were: an unknown host, no reply within TIMEOUT milliseconds,
     * or a rejected header.
     */
    public boolean syncWithServer(String ntpHost, int TIMEOUT) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(ntpHost);
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);
            // 48 bytes is the fixed NTP header size; the same array is reused below as the receive
            // buffer.
            byte[] request = new byte[48];
            // Port 123 is the standard NTP port.
            DatagramPacket requestPacket = new DatagramPacket(request, request.length, address, 123);

            /*
             NTP 请求包首字节：LI | VN | Mode . LI occupies the top two bits, VN occupies the middle three bits,
             Mode occupies the bottom three bits, equating to 0b00-011-011 or 27 decimal.
             */
            request[0] = 0x1B;

            // 获取客户端系统的时间 （t0）
            long requestTime = System.currentTimeMillis();

            // 获取客户端系统的开机时间
            long requestTicks = SystemClock.elapsedRealtime();

            // Offset 40 is the transmit timestamp field. A conforming server copies it back into
            // the originate field at offset 24, which is how originateTime below lines up with
            // requestTime.
            writeTimestamp(request, 40, requestTime);
            socket.send(requestPacket);

            // 请求服务器之后获取服务器响应
            DatagramPacket responsePacket = new DatagramPacket(request, request.length);
            // The reply overwrites request in place, so every field read from request after this
            // point is the server's.
            socket.receive(responsePacket);

            // 获取客户端系统的开机时间
            long responseTicks = SystemClock.elapsedRealtime();

            // 响应时间 = 请求时间 + 往返耗时
            long responseTime = requestTime + (responseTicks - requestTicks);

            // The leap indicator is the top two bits of the first byte and the mode is the low
            // three; masking stratum with 0xff keeps it in 0 to 255.
            byte leap = (byte) ((request[0] >> 6) & 0x3);
            byte mode = (byte) (request[0] & 0x7);
            int stratum = request[1] & 0xff;
            // 原始请求时间 t0
            long originateTime = readTimestamp(request, 24);
            // t1 服务器收到请求的时间
            long receiveTime = readTimestamp(request, 32);
            // t2 服务器的发送时间
            long transmitTime = readTimestamp(request, 40);
            // 校验数据包
            validatePacket(leap, mode, stratum, transmitTime);
            // 延迟 它根据参数中的响应和传输时间来计算。
            long roundTripTime = (responseTicks-requestTicks) - (transmitTime - receiveTime);
            // 时钟偏移：(t1 - t0) 与 (t2 - 响应时间) 的平均值
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // Logging only reports the address, delay and offset; it does not touch the stored
            // fields.
            LogUtil.logInfo(NtpTimeSync.TAG, StringDecoder2.decode(new byte[]{}, 202) + address.toString() + StringDecoder2.decode(new byte[]{}, 134) + roundTripTime);
            LogUtil.logInfo(NtpTimeSync.TAG, StringDecoder.decode(new byte[]{}, 235) + roundTripTime + StringDecoder.decode(new byte[]{}, 172) + clockOffset + StringDecoder.decode(new byte[]{}, 55));

            // Example: originate 1000, receive 1600, transmit 1610 and a measured 50 ms trip give
            // responseTime 1050. The round trip is 50 - 10 = 40 and the offset is (600 + 560) / 2
            // = 580, so correctedTime is 1630.
            offset = clockOffset;
            // A snapshot of server-aligned wall time at the reply. A later time follows as
            // correctedTime plus the current elapsedRealtime minus lastElapsedRealtime, which does
            // not depend on the user-settable wall clock.
            correctedTime = responseTime + offset;
            lastElapsedRealtime = responseTicks;

            return true;
        } catch (Exception e) {
            // This catch also receives the NtpException from validatePacket, not just I/O errors
            // such as a receive timeout.
            LogUtil.logInfo(NtpTimeSync.TAG, StringDecoder.decode(new byte[]{}, 52) + ntpHost + StringDecoder.decode(new byte[]{}, 250) + e.getMessage());
        } finally {
            // socket is still null when the host lookup failed, hence the check before closing.
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    /**
     * 校验数据包，有异常抛出 NtpException
     */
    public static void validatePacket(byte leap, byte mode, int stratum, long transmitTime) throws NtpException {
        // A leap indicator of 3 is the NTP alarm state, meaning the server's clock is not
        // synchronized.
        if (leap == 3) {
            throw new NtpException(StringDecoder.decode(new byte[]{}, 227));
        }
        // Only server (4) and broadcast (5) replies are accepted.
        if (!((mode == 4) || (mode == 5))) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 169) + mode);
        }
        // Stratum 0 is unspecified and values above 15 mark an unsynchronized server in NTP, so
        // only 1 to 15 pass.
        if ((stratum == 0) || (stratum > 15)) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 255) + stratum);
        }
        // readTimestamp maps an all-zero field to 0, so this rejects a reply with no transmit
        // time.
        if (transmitTime == 0) {
            throw new NtpException(StringDecoder2.decode(new byte[]{}, 193));
        }
    }

    /**
     * A checked exception thrown only by validatePacket; syncWithServer catches it with every
     * other failure.
     */
    public static class NtpException extends Exception {
        public NtpException(String s) {
            super(s);
        }
    }

    /**
     * time = (seconds - 2208988800) * 1000 + (fraction * 1000) / 0x100000000L
     * <p>
     * 秒与小数部分均为零时返回 0。
     */
    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // The zero case mirrors writeTimestamp, which writes eight zero bytes for time 0.
        if ((seconds == 0L) && (fraction == 0L)) {
            return 0L;
        }
        // Example: seconds 2208988800 with fraction 0x80000000 give 0 * 1000 + 2147483648 * 1000 /
        // 2^32 = 500 ms of Unix time. The division truncates sub-millisecond parts.
        return ((seconds - 2208988800L) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes NTP timestamp at some offset in the supplied byte array
     *
     * @param buffer   Big-endian byte array to write into
     * @param offset   Starting index of the timestamp data in the buffer
     * @param time     Unix time to encode (in millis)
     */
    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        // The all-zero field written here reads back as 0 in readTimestamp.
        if (time == 0) {
            Arrays.fill(buffer, offset, offset + 8, (byte) 0x00);
            return;
        }
        // Integer division drops the milliseconds; they are encoded in the fraction below.
        long seconds = time / 1000L;
        // NTP是自1900-01-01 00:00:00开始算起的，UNIX是自1970-01-01 00:00:00
        // 这里就是加上这段时间差
        seconds += 2208988800L;

        // Big-endian; each cast keeps one byte, so only the low 32 bits of seconds are written.
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // The millisecond remainder scaled to a 32-bit binary fraction: 500 ms gives 500 * 2^32 /
        // 1000 = 0x80000000. Only its top three bytes are written.
        long fraction = ((time - (time / 1000L * 1000L)) * 0x100000000L) / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // Fill the lowest fraction byte with a random value.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }


    public final long readUnsignedInt(byte[] response, int offset) {
        // Widening a byte to int sign-extends it. Clearing the top bit and adding 128 restores 0
        // to 255: 0xF0 reads as -16, becomes 112, then 240.
        int b0 = response[offset];
        if ((b0 & 0x80) == 0x80) {
            b0 &= 0x7f;
            b0 += 128;
        }
        int b1 = response[offset + 1];
        if ((b1 & 0x80) == 0x80) {
            b1 &= 0x7f;
            b1 += 128;
        }
        int b2 = response[offset + 2];
        if ((b2 & 0x80) == 0x80) {
            b2 &= 0x7f;
            b2 += 128;
        }
        int b3 = response[offset + 3];
        if ((b3 & 0x80) == 0x80) {
            b3 &= 0x7f;
            b3 += 128;
        }
        // Assembled big-endian in long arithmetic, so the result spans 0 to 2^32 - 1 without going
        // negative.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
    }

    /**
     * 获取ntp time 与本地时间差
     */
    public long getOffset() {
        // Positive when the server clock is ahead of the local one; zero until a sync succeeds.
        return offset;
    }

    /**
     * 获取当前系统 经过 修正偏移时长后的最新时间 milliseconds
     */
    public long getCorrectedTime() {
        // Does not advance with time; it is the value fixed at the last successful reply.
        return correctedTime;
    }

    /**
     * 获取上次更新时间到系统开机到时长 milliseconds
     */
    public long getLastElapsedRealtime() {
        return lastElapsedRealtime;
    }

}
