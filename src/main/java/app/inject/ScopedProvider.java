/*
 * Wraps a factory so that its object is built on the first get and that same object is returned on
 * every later get. UNINITIALIZED is a private sentinel, so a factory that returns null still
 * counts as built.
 */
package app.inject;

import providers.InstanceSource;

public final class ScopedProvider implements InstanceSource {
   public static final Object UNINITIALIZED = new Object();
   public volatile Object instance;
   public volatile InstanceFactory provider;

   public static InstanceSource of(InstanceFactory provider) {
      // Wrapping is skipped when the argument is already a ScopedProvider, so one factory is never
      // cached twice.
      if ((Object) provider instanceof ScopedProvider) {
         return provider;
      } else {
         ScopedProvider scoped = new ScopedProvider();
         scoped.instance = UNINITIALIZED;
         scoped.provider = provider;
         return scoped;
      }
   }

   // double-checked locking: the factory runs at most once
   @Override
   public final Object get() {
      Object result = this.instance;
      if (result == UNINITIALIZED) {
         synchronized (this) {
            result = this.instance;
            if (result == UNINITIALIZED) {
               result = this.provider.get();
               Object old = this.instance;
               // The factory may call back into get on the same thread, since the lock is
               // reentrant. If that inner call already stored an object and this call built a
               // different one, it throws instead of overwriting.
               if (old != UNINITIALIZED && old != result) {
                  throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                        + old + " & " + result + ". This is likely due to a circular dependency.");
               }
               this.instance = result;
               // Clearing the factory lets it be collected; later calls never reach it, because
               // instance no longer holds the sentinel.
               this.provider = null;
            }
         }
         return result;
      } else {
         return result;
      }
   }
}
