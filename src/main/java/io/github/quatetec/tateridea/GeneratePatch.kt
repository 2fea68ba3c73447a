/*
 * Looks up a second class that declares the same qualified name as a given class.
 */
package io.github.quatetec.tateridea

import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope

// Finds another class with the same qualified name as aClass, skipping aClass itself
fun findTargetClass(aClass: PsiClass): PsiClass? {
    val facade = JavaPsiFacade.getInstance(aClass.project)
    val qualifiedName = aClass.qualifiedName
    if (qualifiedName != null) {
        val pcs = facade.findClasses(qualifiedName, GlobalSearchScope.allScope(aClass.project))
        // When aClass is not among the matches, every match is a candidate; otherwise its index is
        // dropped. The first remaining class wins, or null if none remain.
        return pcs.indexOf(aClass).let { idx ->
            if (idx == -1) {
                pcs.toList()
            } else {
                pcs.filterIndexed { i, _ -> i != idx }
            }
        }.firstOrNull()
    }

    // Reached for classes without a qualified name, such as anonymous or local ones.
    return null
}
