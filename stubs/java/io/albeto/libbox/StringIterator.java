/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * StringIterator: iterates strings (package names of TunOptions).
 */
package io.albeto.libbox;

import java.util.Iterator;
import java.util.List;

public interface StringIterator {
    boolean hasNext();

    String next();

    static StringIterator of(List<String> list) {
        Iterator<String> it = list.iterator();
        return new StringIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public String next() {
                return it.next();
            }
        };
    }
}
