package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup

/** Inflates a view binding: (inflater, parent, attachToParent) -> binding. */
typealias InflateFunction<VB> = (LayoutInflater, ViewGroup?, Boolean) -> VB
