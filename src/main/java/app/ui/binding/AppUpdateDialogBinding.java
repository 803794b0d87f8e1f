/*
 * Holds the views of the app update dialog under a ConstraintLayout root: the title and info
 * texts, the update button, the later text, the viewLaterLine and viewUpdateLine views, and two
 * Groups. The holder only stores what its constructor receives.
 */
package app.ui.binding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

public final class AppUpdateDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A constraint Group sets the visibility of the views it lists in the layout, so showing or
     * hiding a group toggles all its members together.
     */
    public final Group groupLater;

    public final Group groupUpdate;

    public final AppCompatTextView tvLater;

    public final BLTextView tvUpdateButton;

    public final AppCompatTextView tvUpdateInfo;

    public final AppCompatTextView tvUpdateTitle;

    public final View viewLaterLine;

    public final View viewUpdateLine;

    public AppUpdateDialogBinding(ConstraintLayout rootView, Group groupLater, Group groupUpdate, AppCompatTextView tvLater, BLTextView tvUpdateButton, AppCompatTextView tvUpdateInfo, AppCompatTextView tvUpdateTitle, View viewLaterLine, View viewUpdateLine) {
        this.rootView = rootView;
        this.groupLater = groupLater;
        this.groupUpdate = groupUpdate;
        this.tvLater = tvLater;
        this.tvUpdateButton = tvUpdateButton;
        this.tvUpdateInfo = tvUpdateInfo;
        this.tvUpdateTitle = tvUpdateTitle;
        this.viewLaterLine = viewLaterLine;
        this.viewUpdateLine = viewUpdateLine;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
