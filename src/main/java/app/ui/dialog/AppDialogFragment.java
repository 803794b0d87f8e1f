package app.ui.dialog;

import com.chad.library.adapter.base.BaseBinderAdapter;

/**
 * All behaviour comes from BaseBinderAdapter. This class adds nothing to it.
 */
public final class AppDialogFragment extends BaseBinderAdapter {}
