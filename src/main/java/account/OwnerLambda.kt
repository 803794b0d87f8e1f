/*
 * Returns the stored fragment on every call, whatever the kind.
 */
package account

class OwnerLambda(val owner: AccountFragment, val kind: Int) : Function0<AccountFragment> {
    override fun invoke(): AccountFragment = this.owner
}
