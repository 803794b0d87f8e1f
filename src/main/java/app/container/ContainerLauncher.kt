/*
 * Starts ContainerActivity through an Intent that carries a fragment identifier and a title
 * resource. It also adds an extension on the activity's companion that forwards to the same
 * launcher.
 */
package app.container

import android.content.Context
import android.content.Intent
import com.talrotec.vpn.plato.container.ContainerActivity

object ContainerLauncher {

    fun startContainer(
        context: Context,
        fragmentIdentifier: String,
        title: Int,
    ) {
        val intent = Intent(
            context,
            ContainerActivity::class.java
        ).apply {
            putExtra("extra_fragment_identifier", fragmentIdentifier)
            putExtra("extra_fragment_title", title)
            // The subtitle extra is always sent as 0, whatever the caller passes.
            putExtra("extra_fragment_title_sub", 0)
        }

        context.startActivity(intent)
    }
}

fun ContainerActivity.Companion.startContainer(context: Context, fragmentIdentifier: String, title: Int) = ContainerLauncher.startContainer(context, fragmentIdentifier, title)
