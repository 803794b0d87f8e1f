package app.bootstrap

import com.talrotec.vpn.plato.home.TrialOverDialogActivity

/** Supplies the activity's default ViewModel factory (0), ViewModelStore (1) or default creation extras (other). */
class ViewModelAccessor(val activity: TrialOverDialogActivity, val kind: Int) : () -> Any {
    /**
     * Any kind besides 0 and 1 yields the creation extras; nothing is cached between calls.
     */
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
