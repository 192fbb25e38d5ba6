package oaid.identifier.support.module

/**
 * A module of declarations: whether its instances are created eagerly and whether they may
 * override earlier ones, and the declarations added to it.
 */
class DeclarationModule(val createdEagerly: Boolean, val allowOverride: Boolean) {
    val declarations = ArrayList<Any>()

    fun declare(declaration: Any) {
        declarations.add(declaration)
    }
}
