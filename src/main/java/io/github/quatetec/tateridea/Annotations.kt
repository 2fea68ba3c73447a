/*
 * Holds the fully qualified annotation names that generated shadow members receive.
 */
package io.github.quatetec.tateridea

object Annotations {

    const val FINAL = "io.github.quatetec.fukkit.asm.Final"
    const val SHADOW = "io.github.quatetec.fukkit.asm.Shadow"
}
