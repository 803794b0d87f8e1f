/*
 * Callbacks for a failed reconnect and for the agent killing the client.
 */
package io.albeto.libbox;

public interface AgentHandler {
    
    void onReconnectFailed();

    void onAgentKillClient();

}
