package app.ui.dialog;

import app.chat.click.ItemClickHandler;

/**
 * All behaviour comes from ItemClickHandler. This class adds nothing to it.
 */
public final class AppDialogFragment extends ItemClickHandler {}
