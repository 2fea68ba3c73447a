/*
 * Offers the patch-generation action only for classes that have a same-named counterpart, and
 * hands the work to GeneratePatchHandler.
 */
package io.github.quatetec.tateridea

import com.intellij.codeInsight.generation.actions.BaseGenerateAction
import com.intellij.psi.PsiClass

class GeneratePatchAction: BaseGenerateAction(GeneratePatchHandler) {
    override fun isValidForClass(targetClass: PsiClass?): Boolean {
        if (targetClass == null) return false
        return findTargetClass(targetClass) != null
    }
}
