package app.bootstrap

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import com.talrotec.vpn.plato.container.ContainerActivity

/**
 * Opens a fragment in ContainerActivity for a result: the input is (fragment id, title string,
 * child page), as ContainerLauncher sends them; the result is the id the page handed back as
 * "result_data" (the server list's picked group), or null.
 */
object ContainerResultContract : ActivityResultContract<Triple<String, Int, Int>, String?>() {
    override fun createIntent(context: Context, input: Triple<String, Int, Int>): Intent =
        Intent(context, ContainerActivity::class.java)
            .putExtra("extra_fragment_identifier", input.first)
            .putExtra("extra_fragment_title", input.second)
            .putExtra("extra_fragment_title_sub", 0)
            .putExtra("extra_fragment_child_type", input.third)

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("result_data") else null
}

/** Launches the page [input] names (the name CaseDispatchLambda case 2 calls launch by). */
fun <I> ActivityResultLauncher<I>.navigate(input: I, options: ActivityOptionsCompat?) = launch(input, options)
