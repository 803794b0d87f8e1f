/*
 * Pull-style iterator over deprecated notes: check hasNext before each call to next.
 */
package io.albeto.libbox;

public interface DeprecatedNoteIterator {

    boolean hasNext();

    DeprecatedNote next();

}
