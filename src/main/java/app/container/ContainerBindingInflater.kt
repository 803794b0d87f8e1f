/*
 * Wraps ActivityContainerBinding.inflate as a singleton function object that takes a
 * LayoutInflater and returns the binding.
 */
package app.container

import android.view.LayoutInflater
import app.ui.binding.ActivityContainerBinding

object ContainerBindingInflater :
    (LayoutInflater) -> ActivityContainerBinding {
    override fun invoke(
        inflater: LayoutInflater,
    ): ActivityContainerBinding = ActivityContainerBinding.inflate(inflater)
}
