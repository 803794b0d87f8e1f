package com.talrotec.vpn.plato.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.home.state.HomeViewState
import app.home.state.StateIdle
import app.home.state.StateLoading
import app.home.state.StateNoReward
import app.home.state.StateRewardReady
import com.talrotec.vpn.R

/** The home screen's connect button: a round button whose colour and word follow the connection state. */
class ConnectionStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    var state: HomeViewState = StateNoReward
        private set

    init {
        gravity = Gravity.CENTER
        textSize = 20f
        setTextColor(ContextCompat.getColor(context, R.color.start_background))
        setState(StateNoReward)
    }

    fun setState(s: HomeViewState) {
        state = s
        val (colour, word) = when (s) {
            // MainActionHandler 4 shows a connect being tried as StateIdle (and StartedState as
            // StateRewardReady), a stopped tunnel as StateNoReward, and a connection as StateLoading.
            StateNoReward -> R.color.start_state_idle to R.string.mg_connect_key
            StateIdle, StateRewardReady -> R.color.start_state_connecting to R.string.mg_connecting_key
            is StateLoading -> R.color.start_state_connected to R.string.mg_connected_key
        }
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, colour))
        }
        setText(word)
    }
}
