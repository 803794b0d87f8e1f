/*
 * A single shared function that does nothing and returns Unit.
 */
package app.channel

class UnitLambda : Function0<Unit> {
    override fun invoke(): Unit = Unit
    companion object{
        val INSTANCE = UnitLambda()
    }
}
