/*
 * Contract with one method, test, that takes a string and returns a string.
 */
package io.albeto.libbox;

public interface AgentClient {

    String test(String hello);

}
