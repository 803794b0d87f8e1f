/*
 * Pull-style iterator over connections: check hasNext before each call to next.
 */
package io.albeto.libbox;

public interface ConnectionIterator {

    boolean hasNext();

    Connection next();

}
