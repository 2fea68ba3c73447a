/*
 * Tests the plug-in's generate action on the shared example project, using the empty patch
 * Greeter: when the action is offered, which class it targets, which members it lists and in what
 * order, and the exact text of the shadows it generates.
 */
package io.github.quatetec.tateridea

import com.intellij.codeInsight.generation.PsiFieldMember
import com.intellij.codeInsight.generation.PsiMethodMember
import com.intellij.idea.createAction
import com.intellij.idea.openFile
import com.intellij.idea.openProject
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Created once at top level and shared by every test; with both roots loaded, demo.Greeter is
 * declared twice.
 */
private val project = openProject(listOf("example/src", "example/patch"))

class GeneratePatchTest {
    private val action = createAction()
    private val patch = openFile(project, "example/patch/demo/Greeter.java")

    @Test
    fun offeredOnlyForClassWithTwin() {
        assertTrue(action.isValidForFile(patch))
        assertFalse(action.isValidForFile(openFile(project, "example/src/demo/Lonely.java")))
        // package-info declares no class, so the validity check is handed null.
        assertFalse(action.isValidForFile(openFile(project, "example/src/demo/package-info.java")))
    }

    @Test
    fun targetOfClassNotAmongResultsIsFirstAndOfLocalClassNone() {
        val found = JavaPsiFacade.getInstance(project).findClasses("demo.Greeter", GlobalSearchScope.allScope(project))
        // The copy is not among the search results, so the first result should be the target.
        assertSame(found[0], findTargetClass((patch.copy() as PsiClassOwner).classes[0]))
        val dummy = JavaPsiFacade.getElementFactory(project).createClassFromText("void f() { class Greeter {} }", null)
        // A local class has no qualified name, so no target is expected.
        assertNull(findTargetClass(PsiTreeUtil.findChildOfType(dummy, PsiClass::class.java)!!))
    }

    @Test
    fun listsFieldsThenConstructorsThenMethodsOnce() {
        var offered = listOf<String?>()
        action.handler.invoke(patch.classes[0]) { members ->
            offered = members.map { ((it as? PsiFieldMember)?.element ?: (it as PsiMethodMember).element).name }
            // Choosing nothing leaves the patch untouched; the chooser only records the offered
            // names.
            emptyList()
        }
        assertEquals(listOf("HELLO", "names", "Greeter", "greet", "count"), offered)
    }

    @Test
    fun generatesShadowsOfEachKind() {
        val shadows = action.handler.invoke(patch.classes[0]) { it.toList() } as PsiClassOwner
        val (shadow, final) = listOf("@${Annotations.SHADOW}", "@${Annotations.FINAL}")
        val body = "{\n    throw new UnsupportedOperationException();\n}"
        // The constant is expected without final or initializer and with FINAL before SHADOW; the
        // other field gets SHADOW only.
        assertEquals(listOf("$final$shadow\npublic static String HELLO;", "$shadow protected List<String> names;"),
            shadows.classes[0].fields.map { it.text })
        // Each constructor and method is expected with a throwing body, keeping annotations like
        // Deprecated after the added ones.
        assertEquals(listOf("$shadow public Greeter(List<String> names, int times)throws IOException $body",
            "$final$shadow@Deprecated\n    public final String greet(String name)throws IOException $body",
            "$shadow static int count() $body"), shadows.classes[0].methods.map { it.text })
    }
}
