/*
 * Lets the user pick fields, constructors and methods of the same-named counterpart class and
 * inserts @Shadow copies of them into the current class. getAllOriginalMembers builds the choice
 * list from the class returned by findTargetClass. For each chosen member, the base handler calls
 * generateMemberPrototypes, which dispatches to the method or field builder. Each builder parses a
 * placeholder declaration from text and then grafts the target's modifiers, types and signature
 * onto it. Being final is expressed as the Final annotation.
 */
package io.github.quatetec.tateridea

import com.intellij.codeInsight.generation.ClassMember
import com.intellij.codeInsight.generation.GenerateMembersHandlerBase
import com.intellij.codeInsight.generation.GenerationInfo
import com.intellij.codeInsight.generation.PsiFieldMember
import com.intellij.codeInsight.generation.PsiGenerationInfo
import com.intellij.codeInsight.generation.PsiMethodMember
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiField
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiModifier

object GeneratePatchHandler: GenerateMembersHandlerBase("Choose Members to Shadow") {
    override fun getAllOriginalMembers(aClass: PsiClass): Array<ClassMember> {
        // Throws NullPointerException if no other class shares the qualified name.
        val target = findTargetClass(aClass)!!
        return mutableListOf<ClassMember>().apply {
            for (field in target.fields) {
                add(PsiFieldMember(field))
            }
            for (ctor in target.constructors) {
                add(PsiMethodMember(ctor))
            }
            // Constructors were already added above, so they are filtered out here to keep them
            // from appearing twice.
            for (method in target.methods.filterNot { it.isConstructor }) {
                add(PsiMethodMember(method))
            }
        }.toTypedArray()
    }

    override fun generateMemberPrototypes(aClass: PsiClass, originalMember: ClassMember): Array<GenerationInfo> {
        if (originalMember is PsiMethodMember) {
            return arrayOf(PsiGenerationInfo(generateMethodShadow(originalMember.element, aClass)))
        } else if (originalMember is PsiFieldMember) {
            return arrayOf(PsiGenerationInfo(generateFieldShadow(originalMember.element, aClass)))
        }
        // Members of any other kind produce nothing.
        return GenerationInfo.EMPTY_ARRAY
    }

    private fun generateMethodShadow(target: PsiMethod, context: PsiElement): PsiMethod {
        val factory = JavaPsiFacade.getElementFactory(target.project)
        val isConstructor = target.isConstructor

        // Constructors have no return type, so "void " is left out for them. The throwing body
        // stays, and only the signature parts are replaced below.
        val method = factory.createMethodFromText("""
            public ${if (isConstructor) "" else "void "}${target.name}() {
                throw new UnsupportedOperationException();
            }
        """.trimIndent(), context)

        // Copies the target's modifiers and annotations wholesale. This must come before SHADOW is
        // added, or the replacement would discard it.
        method.modifierList.replace(target.modifierList)
        method.modifierList.addAnnotation(Annotations.SHADOW)

        if (target.hasModifierProperty(PsiModifier.FINAL)) {
            method.modifierList.addAnnotation(Annotations.FINAL)
        }

        // Constructors have no return type element, so nothing is replaced for them.
        target.returnTypeElement?.let { method.returnTypeElement?.replace(it) }

        method.parameterList.replace(target.parameterList)
        method.throwsList.replace(target.throwsList)

        return method
    }

    private fun generateFieldShadow(target: PsiField, context: PsiElement): PsiField {
        val factory = JavaPsiFacade.getElementFactory(target.project)

        // FieldType is a placeholder that the target's type element replaces just below.
        val field = factory.createFieldFromText("""
            @${Annotations.SHADOW}
            public FieldType ${target.name};
        """.trimIndent(), context)

        target.typeElement?.let { field.typeElement?.replace(it) }

        // Only access and static modifiers are copied. Because the placeholder starts as public, a
        // non-public target clears it, so a package-private target ends with no access modifier.
        field.modifierList?.setModifierProperty(PsiModifier.PUBLIC, target.hasModifierProperty(PsiModifier.PUBLIC))
        field.modifierList?.setModifierProperty(PsiModifier.PROTECTED, target.hasModifierProperty(PsiModifier.PROTECTED))
        field.modifierList?.setModifierProperty(PsiModifier.PRIVATE, target.hasModifierProperty(PsiModifier.PRIVATE))
        field.modifierList?.setModifierProperty(PsiModifier.STATIC, target.hasModifierProperty(PsiModifier.STATIC))
        if (target.hasModifierProperty(PsiModifier.FINAL)) field.modifierList?.addAnnotation(Annotations.FINAL)

        return field
    }
}
