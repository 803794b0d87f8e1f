/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * OutboundGroupIterator: iterates the outbound groups sent to a command client.
 */
package io.albeto.libbox;

import java.util.Iterator;
import java.util.List;

public interface OutboundGroupIterator {
    boolean hasNext();

    OutboundGroup next();

    static OutboundGroupIterator of(List<OutboundGroup> list) {
        Iterator<OutboundGroup> it = list.iterator();
        return new OutboundGroupIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public OutboundGroup next() {
                return it.next();
            }
        };
    }
}
