/*
 * Mutable holder that a spanWith lambda fills with a span object and its flags.
 */
package ir.dalredex.app.extensions

class SpannableBuilder{
    lateinit var what:Any
    var flags= 0
}
