/*
 * Contract for exchanging raw packets and log lines with the tunnel.
 */
package io.albeto.hy;

public interface PacketFlow {
    void writePacket(byte[] packet);

    byte[] readPacket();

    void log(String message);
}
