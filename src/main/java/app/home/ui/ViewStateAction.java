/*
 * Runs one of two fixed updates on the main screen binding, chosen by the action id given at
 * construction. Each call reads the binding fresh from the owner, so nothing happens while no
 * binding is present.
 */
package app.home.ui;

import android.view.View;

import app.ui.binding.MainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewStateAction implements Function0<Unit> {
   public final int actionId;
   public final CountdownDelegate owner;

   public ViewStateAction(CountdownDelegate owner, int actionId) {
      this.actionId = actionId;
      this.owner = owner;
   }

   @Override
   public final Unit invoke() {
      // Id 0 hides the free-trial group. Every other id, not just 1, falls to the default branch,
      // which marks the connection status view selected and stops it taking clicks.
      switch (this.actionId) {
         case 0: {
            MainBinding binding = (MainBinding) this.owner.getBinding().invoke();
            if (binding != null) {
               binding.groupFreeTrail.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
         }
         default: {
            MainBinding binding = (MainBinding) this.owner.getBinding().invoke();
            if (binding != null) {
               View button = binding.viewConnectionStatus;
               button.setSelected(true);
               button.setClickable(false);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
