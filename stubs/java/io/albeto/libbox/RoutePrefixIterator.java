/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * RoutePrefixIterator: iterates the addresses and routes of TunOptions.
 */
package io.albeto.libbox;

import java.util.Iterator;
import java.util.List;

public interface RoutePrefixIterator {
    boolean hasNext();

    RoutePrefix next();

    static RoutePrefixIterator of(List<RoutePrefix> list) {
        Iterator<RoutePrefix> it = list.iterator();
        return new RoutePrefixIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public RoutePrefix next() {
                return it.next();
            }
        };
    }
}
