package app.signin

/** The host of the sign-in fragments: receives the id of the view tapped in a fragment. */
interface FragmentClickListener {
    fun onFragmentViewClick(id: Int)
}
