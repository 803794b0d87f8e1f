/*
 * Callbacks delivered to a command client: connection state, logs, outbound groups, status, clash
 * mode and connection events. Several of them arrive as iterators.
 */
package io.albeto.libbox;

public interface CommandClientHandler {

    void connected();

    void disconnected(String message);

    void clearLogs();

    void writeGroups(OutboundGroupIterator groups);

    void writeStatus(StatusMessage message);

    void initializeClashMode(StringIterator modeList, String currentMode);

    void updateClashMode(String newMode);

    void writeLogs(LogIterator messageList);

    void writeConnectionEvents(ConnectionEvents events);

    void setDefaultLogLevel(int level);

}
