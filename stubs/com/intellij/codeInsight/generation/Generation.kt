// Stand-in for the IDE's Generate classes, which no reachable registry serves: only what the plug-in calls.
package com.intellij.codeInsight.generation

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.PsiTreeUtil

interface ClassMember

class PsiFieldMember(val element: PsiField) : ClassMember

class PsiMethodMember(val element: PsiMethod) : ClassMember

open class GenerationInfo(val psiMember: PsiMember) {
    companion object {
        val EMPTY_ARRAY = arrayOf<GenerationInfo>()
    }
}

class PsiGenerationInfo(psiMember: PsiMember) : GenerationInfo(psiMember)

abstract class GenerateMembersHandlerBase(val chooserTitle: String) {
    protected abstract fun getAllOriginalMembers(aClass: PsiClass): Array<ClassMember>

    protected abstract fun generateMemberPrototypes(aClass: PsiClass, originalMember: ClassMember): Array<GenerationInfo>

    // The chooser picks among the members; the prototypes go before the closing brace of the class in a copy
    // of its file, since the core's files are read-only.
    fun invoke(aClass: PsiClass, chooser: (Array<ClassMember>) -> List<ClassMember>): PsiFile {
        val chosen = chooser(getAllOriginalMembers(aClass))
        val file = aClass.containingFile.copy() as PsiFile
        val patch = PsiTreeUtil.findSameElementInCopy(aClass, file)
        for (member in chosen) {
            for (info in generateMemberPrototypes(patch, member)) patch.addBefore(info.psiMember, patch.rBrace)
        }
        return file
    }
}
