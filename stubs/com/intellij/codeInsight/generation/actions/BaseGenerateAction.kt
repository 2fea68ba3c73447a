// Stand-in for the IDE's base of Generate actions: only what the plug-in and the stand-in start call.
package com.intellij.codeInsight.generation.actions

import com.intellij.codeInsight.generation.GenerateMembersHandlerBase
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner

open class BaseGenerateAction(val handler: GenerateMembersHandlerBase) {
    protected open fun isValidForClass(targetClass: PsiClass?): Boolean = true

    // How the IDE asks whether the action is offered for the class in the editor's file.
    fun isValidForFile(file: PsiClassOwner) = isValidForClass(file.classes.firstOrNull())
}
