/*
 * Dialog button handler for the account screen; the kind fixed at construction picks the action:
 * kind 0 finishes the owning fragment's activity, any other kind asks the account view model to
 * delete.
 */
package account;

import android.app.Activity;
import android.content.DialogInterface;

import com.talrotec.vpn.plato.accountinfo.AccountInfoViewModel;

public final class ExitOrDeleteListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AccountFragment owner;

    public ExitOrDeleteListener(AccountFragment owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        Activity activity;
        switch (this.kind) {
            case 0:
                activity = this.owner.getActivity();
                // getActivity returns null once the fragment is detached, and then there is no
                // activity to finish.
                if (activity == null) {
                    return;
                }
                break;
            default:
                ((AccountInfoViewModel) this.owner.getAccountViewModel()).delete();
                return;
        }
        activity.finish();
    }
}
