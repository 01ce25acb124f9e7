/*
 * Shows the notes screen as navigation content. notesScreen wraps the controller in a
 * NotesDestination and runs its content lambda with its own scope and the entry returned by
 * currentEntry().
 */
package com.solneno.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solneno.app.ui.screens.notes.NotesScreen

/**
 * Destination content of [SolneNoAppContent] that shows the notes screen.
 */
internal class NotesDestination(
  private val navController: NavHostController
) {
  /**
   * Back is the only exit, and it pops the top entry off the controller's stack, returning to the
   * screen that pushed notes.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    NotesScreen(onBack = { navController.popBackStack() })
  }
}

/** The "notes" route of [SolneNoAppContent]. */
@Composable
internal fun AnimatedContentScope.notesScreen(navController: NavHostController) =
    NotesDestination(navController).content(this, currentEntry())
