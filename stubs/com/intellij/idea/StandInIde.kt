// Stand-in for the IDE's start: opens the roots with IntelliJ's core Java environment and runs the action.
package com.intellij.idea

import com.intellij.codeInsight.generation.actions.BaseGenerateAction
import com.intellij.core.CoreApplicationEnvironment
import com.intellij.core.JavaCoreApplicationEnvironment
import com.intellij.core.JavaCoreProjectEnvironment
import com.intellij.lang.ASTNode
import com.intellij.lang.jvm.facade.JvmElementProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.pom.PomModel
import com.intellij.pom.PomModelAspect
import com.intellij.pom.PomTransaction
import com.intellij.pom.java.InternalPersistentJavaLanguageLevelReaderService
import com.intellij.pom.tree.TreeAspect
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiElementFinder
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.augment.PsiAugmentProvider
import com.intellij.psi.impl.DebugUtil
import com.intellij.psi.impl.PsiElementFinderImpl
import com.intellij.psi.impl.source.codeStyle.IndentHelper
import com.intellij.psi.impl.source.tree.TreeCopyHandler
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

fun openProject(roots: List<String>): Project {
    System.setProperty("idea.home.path", System.getProperty("java.io.tmpdir"))
    val disposable = Disposer.newDisposable()
    val app = JavaCoreApplicationEnvironment(disposable)
    app.application.registerService(
        InternalPersistentJavaLanguageLevelReaderService::class.java,
        InternalPersistentJavaLanguageLevelReaderService.DefaultImpl())
    app.application.registerService(IndentHelper::class.java, object : IndentHelper() {
        // Every indent is 0 in this stub, whereas IntelliJ's own helper measures it from the
        // element's position and code style.
        override fun getIndent(file: PsiFile, element: ASTNode) = 0
        override fun getIndent(file: PsiFile, element: ASTNode, includeNonSpace: Boolean) = 0
    })
    CoreApplicationEnvironment.registerApplicationExtensionPoint(PsiAugmentProvider.EP_NAME, PsiAugmentProvider::class.java)
    CoreApplicationEnvironment.registerApplicationExtensionPoint(TreeCopyHandler.EP_NAME, TreeCopyHandler::class.java)
    val env = JavaCoreProjectEnvironment(disposable, app)
    val project = env.project
    CoreApplicationEnvironment.registerExtensionPoint(project.extensionArea, JvmElementProvider.EP_NAME, JvmElementProvider::class.java)
    CoreApplicationEnvironment.registerExtensionPoint(project.extensionArea, PsiElementFinder.EP.name, PsiElementFinder::class.java)
    PsiElementFinder.EP.getPoint(project).registerExtension(PsiElementFinderImpl(project), disposable)
    project.registerService(PomModel::class.java, object : UserDataHolderBase(), PomModel {
        // Any aspect asked for gets a new TreeAspect here, whereas IntelliJ's PomModel hands out
        // the one aspect registered for that class.
        override fun <T : PomModelAspect> getModelAspect(aClass: Class<T>): T = aClass.cast(TreeAspect())
        override fun runTransaction(transaction: PomTransaction) = DebugUtil.performPsiModification<Throwable>(null) { transaction.run() }
    })
    for (root in roots) env.addSourcesToClasspath(StandardFileSystems.local().findFileByPath(File(root).absolutePath)!!)
    return project
}

fun openFile(project: Project, path: String) =
    PsiManager.getInstance(project).findFile(StandardFileSystems.local().findFileByPath(File(path).absolutePath)!!) as PsiClassOwner

fun createAction(): BaseGenerateAction {
    val descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(BaseGenerateAction::class.java.getResourceAsStream("/META-INF/plugin.xml"))
    val className = descriptor.getElementsByTagName("action").item(0).attributes.getNamedItem("class").nodeValue
    return Class.forName(className).getDeclaredConstructor().newInstance() as BaseGenerateAction
}

fun main(args: Array<String>) {
    val file = openFile(openProject(args.drop(1)), args[0])
    val action = createAction()
    if (!action.isValidForFile(file)) return println("The action is not offered for ${args[0]}")
    println(action.handler.invoke(file.classes[0]) { it.toList() }.text)
}
