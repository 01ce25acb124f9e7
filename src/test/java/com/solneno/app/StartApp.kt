package com.solneno.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (README): MainActivity under Robolectric against the stub server; prints
 * the text the screen shows and writes target/screen.png. With -Dsolneno.phone (and
 * -Dsolneno.password) it first registers that shop on the stub and signs in through the login
 * screen. Run by name only (`mvn test -Dtest=StartApp`), not by CI.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppHarness() {
    @Test fun start() {
        val phone = System.getProperty("solneno.phone")
        if (phone != null) signIn(phone, System.getProperty("solneno.password") ?: PASSWORD) else waitForText("Log in")
        compose.waitForIdle()
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("=== SCREEN ===\n" + texts.joinToString("\n") + "\n=== END ===")
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }
}
