/*
 * Abstract clickable span that TextWatcherAdapter looks up to delete or detach mentions.
 */
package ui.listeners;

import android.text.style.ClickableSpan;

public abstract class MentionSpan extends ClickableSpan {
}
