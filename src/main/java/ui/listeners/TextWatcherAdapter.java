/*
 * Routes Android text-change callbacks by mode: 0 to a ConversationInputPanel, 1 to
 * CreatePasswordActivity, 2 to LoginEmailActivity, 3 to LoginPasswordActivity, 4 to
 * LoginVerifyCodeActivity and any other value to SetPasswordActivity. Only onTextChanged does real
 * work: the login modes hide the field's error and refresh the continue state on each edit, the
 * password modes refresh their password state, and the conversation mode keeps mention spans in
 * step with typed and deleted text.
 */
package ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.talrotec.vpn.plato.chat.conversation.ConversationInputPanel;
import com.talrotec.vpn.plato.login.CreatePasswordActivity;
import com.talrotec.vpn.plato.login.LoginEmailActivity;
import com.talrotec.vpn.plato.login.LoginPasswordActivity;
import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity;
import com.talrotec.vpn.plato.login.SetPasswordActivity;

// One watcher class for several screens; the mode selects which target receives the text events.
public final class TextWatcherAdapter implements TextWatcher {
    public final int mode;
    /**
     * Must be an instance of the class its mode expects, or the casts below throw
     * ClassCastException.
     */
    public final KeyEvent.Callback target;

    private final void beforeConversationChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeCreatePasswordChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeLoginEmailChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeLoginPasswordChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeVerifyCodeChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void beforeSetPasswordChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void afterCreatePasswordChanged(Editable editable) {
    }

    private final void afterLoginEmailChanged(Editable editable) {
    }

    private final void afterLoginPasswordChanged(Editable editable) {
    }

    private final void afterVerifyCodeChanged(Editable editable) {
    }

    private final void afterSetPasswordChanged(Editable editable) {
    }

    public TextWatcherAdapter(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                ((ConversationInputPanel) this.target).getClass();
                return;
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                ConversationInputPanel panel = (ConversationInputPanel) target;
                // Changes reported while the input field lacks focus are ignored.
                if (panel.getActivity().getCurrentFocus() != panel.getInputField()) {
                    return;
                }
                if (before == 0 && count == 1) {
                    charSequence.charAt(start);
                }
                // A single-character deletion; only the first matching span is handled before the
                // method returns.
                if (before == 1 && count == 0) {
                    Editable text = panel.getInputField().getText();
                    MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
                    if (spans != null) {
                        for (MentionSpan span : spans) {
                            // When the deleted character sat at the span's end and its flags equal
                            // 17, the rest of the mention goes too; e.g. a span over 3..8 with a
                            // backspace at 7 now covers 3..7 with start 7, so 3..7 is deleted.
                            if (text.getSpanEnd(span) == start && text.getSpanFlags(span) == 17) {
                                text.delete(text.getSpanStart(span), text.getSpanEnd(span));
                                text.removeSpan(span);
                                return;
                            } else if (start >= text.getSpanStart(span) && start < text.getSpanEnd(span)) {
                                text.removeSpan(span);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } else if (before == 0 && count > 0) {
                    Editable text = panel.getInputField().getText();
                    MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
                    if (spans != null) {
                        for (MentionSpan span : spans) {
                            if (start >= text.getSpanStart(span) && start < text.getSpanEnd(span)) {
                                text.removeSpan(span);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 1:
                ((CreatePasswordActivity) this.target).updatePasswordState();
                return;
            case 2:
                LoginEmailActivity loginEmailActivity = (LoginEmailActivity) this.target;
                loginEmailActivity.hideEmailError();
                loginEmailActivity.updateContinueState();
                return;
            case 3:
                LoginPasswordActivity loginPasswordActivity = (LoginPasswordActivity) this.target;
                loginPasswordActivity.hidePasswordError();
                loginPasswordActivity.updateContinueState();
                return;
            case 4:
                LoginVerifyCodeActivity loginVerifyCodeActivity = (LoginVerifyCodeActivity) this.target;
                loginVerifyCodeActivity.hideCodeError();
                loginVerifyCodeActivity.updateContinueState();
                return;
            default:
                ((SetPasswordActivity) this.target).updatePasswordState();
                return;
        }
    }
}
