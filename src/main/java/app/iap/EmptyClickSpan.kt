/*
 * Marks text as tappable and styled like a link, but ignores every tap.
 */
package app.iap

import android.text.style.ClickableSpan
import android.view.View

class EmptyClickSpan: ClickableSpan(){
    override fun onClick(view: View) {

    }
}
