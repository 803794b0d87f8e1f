/*
 * Creates three keyframe animations from a group config, registers them with the registry, and
 * listens to each. Any update from any of the three is passed on to its own listeners in the order
 * they were added through addListener. The enabled flag and limit are copied from the config when
 * it is constructed.
 */
package app.vpn.state;

import java.util.ArrayList;
import java.util.List;

import animation.KeyframeAnimation;
import animation.ValueAnimation;
import animation.ValueListener;
import layers.AnimationRegistry;
import model.GroupConfig;

public final class ListenerGroup implements ContentItem, ValueListener {
   public final ArrayList listeners;
   public final boolean enabled;
   public final int limit;
   public final ValueAnimation primaryState;
   public final ValueAnimation secondaryState;
   public final ValueAnimation tertiaryState;

   public ListenerGroup(AnimationRegistry registry, GroupConfig config) {
      this.listeners = new ArrayList();
      this.enabled = config.enabled;
      this.limit = config.limit;
      KeyframeAnimation primary = config.primary.createAnimation();
      // The cast requires each config's createAnimation to return a ValueAnimation; otherwise
      // construction fails with ClassCastException before anything is registered.
      this.primaryState = (ValueAnimation)primary;
      KeyframeAnimation secondary = config.secondary.createAnimation();
      this.secondaryState = (ValueAnimation)secondary;
      KeyframeAnimation tertiary = config.tertiary.createAnimation();
      this.tertiaryState = (ValueAnimation)tertiary;
      registry.addAnimation(primary);
      registry.addAnimation(secondary);
      registry.addAnimation(tertiary);
      primary.addUpdateListener(this);
      secondary.addUpdateListener(this);
      tertiary.addUpdateListener(this);
   }

   // forwards every animation update to the registered listeners
   @Override
   public final void onValueChanged() {
      int index = 0;

      // The size is read again on every pass, so a listener added during dispatch is also called
      // in that same pass.
      while (index < listeners.size()) {
         ValueListener listener = (ValueListener) listeners.get(index);
         listener.onValueChanged();
         ++index;
      }
   }

   @Override
   public final void setContents(List added, List removed) {
   }

   public final void addListener(ValueListener listener) {
      listeners.add(listener);
   }
}
